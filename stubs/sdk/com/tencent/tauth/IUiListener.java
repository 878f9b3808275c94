/*
 * Stand-in for the QQ open SDK (com.tencent.tauth.IUiListener), which is not served here.
 * Written from this app's callers only.
 */
package com.tencent.tauth;

/**
 * The outcome of a QQ request: exactly one of the three methods is called.
 */
public interface IUiListener {

    void onComplete(Object response);

    void onError(UiError error);

    void onCancel();
}
