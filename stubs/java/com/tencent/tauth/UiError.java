/* Stand-in for the QQ open SDK (sign-in service; not served by any registry here): the error a
   sign-in reports to IUiListener.onError. The app reads nothing of it. */
package com.tencent.tauth;

public class UiError {
}
