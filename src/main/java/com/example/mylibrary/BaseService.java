/*
 * Bound service whose onBind returns one binder; a client in the same process casts it to
 * MainBinder and calls getService to reach this instance directly.
 */
package com.example.mylibrary;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

public class BaseService extends Service {

    private final MainBinder binder = new MainBinder();

    public class MainBinder extends Binder {
        public BaseService getService() {
            return BaseService.this;
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }
}
