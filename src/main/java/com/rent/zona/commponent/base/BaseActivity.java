/*
 * Base activity offering one RxJava helper that splits server responses into success and failure
 * by their status field.
 */
package com.rent.zona.commponent.base;

import android.support.v7.app.AppCompatActivity;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

public class BaseActivity extends AppCompatActivity {

    /**
     * 在 io 线程请求，主线程回调；status 不是 "y" 时以 msg 为信息交给 onError
     */
    public <T extends BaseResponse<?>> Disposable sendRequest(Observable<T> observable, final Consumer<T> onNext,
                                                              final Consumer<Throwable> onError) {
        return observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<T>() {
                    @Override
                    public void accept(T r) throws Exception {
                        // "y".equals(...) treats a null status as failure; the message passed on
                        // may then be null.
                        if ("y".equals(r.status)) {
                            onNext.accept(r);
                        } else {
                            onError.accept(new Exception(r.msg));
                        }
                    }
                }, onError);
    }
}
