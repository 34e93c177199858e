/* Stand-in for Tencent's TLS sign-in SDK (not served by any registry here): the helper that
   says whether a user still needs to sign in. It keeps no tickets, so every user does. */
package tencent.tls.platform;

import android.content.Context;

public class TLSLoginHelper {
    private static TLSLoginHelper instance;

    private TLSLoginHelper() {
    }

    public static synchronized TLSLoginHelper getInstance() {
        if (instance == null) {
            instance = new TLSLoginHelper();
        }
        return instance;
    }

    public TLSLoginHelper init(Context context, long sdkAppId, int accountType, String appVersion) {
        return this;
    }

    /** True while identifier holds no ticket; this stand-in stores none, so always true. */
    public boolean needLogin(String identifier) {
        return true;
    }
}
