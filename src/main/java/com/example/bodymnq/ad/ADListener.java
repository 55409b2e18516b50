/*
 * Two outcomes a reward ad reports: a verified reward or a failure.
 */
package com.example.bodymnq.ad;

public interface ADListener {
    void onRewardVerify();
    void onFailed();
}
