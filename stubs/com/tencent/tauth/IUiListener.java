// Stand-in for the QQ SDK (com.tencent.tauth.IUiListener), which is not served. The outcome of a
// QQ request: exactly these three callbacks.
package com.tencent.tauth;

public interface IUiListener {
    void onComplete(Object response);

    void onError(UiError error);

    void onCancel();
}
