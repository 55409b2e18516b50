package com.example.bodymnq.net;

/**
 * Callback for Send.SendMessage: it gets the reply body on HTTP success, and onFailed otherwise.
 */
public interface SendListener {
    void onSuccess(String str);
    void onFailed();
}
