// Stand-in for the TapTap login SDK's request callback type.
package com.taptap.sdk.net;

public class Api {
    public interface ApiCallback<T> {
        void onSuccess(T data);

        void onError(Throwable error);
    }
}
