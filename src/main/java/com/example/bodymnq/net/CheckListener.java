/*
 * Callbacks used by CheckVersion for the overall check, the per-table hash pass and each resource
 * download.
 */
package com.example.bodymnq.net;

public interface CheckListener {
    public interface Check{
        public void onSuccess();
        public void onFailed();
    }

    public interface Md5Listener {
        public void onOver();
        public void onFailed();
    }

    public interface ResListener{
        public void onSuccess();
        public void onFailed();
    }
}
