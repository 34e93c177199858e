/* Stand-in for the QQ open SDK (sign-in service; not served by any registry here): receives the
   outcome of a QQ sign-in. */
package com.tencent.tauth;

public interface IUiListener {
    /** Called with the authorization response, an org.json.JSONObject. */
    void onComplete(Object response);

    void onError(UiError error);

    void onCancel();
}
