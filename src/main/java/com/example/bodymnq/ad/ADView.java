/*
 * Full-screen host that loads a reward ad on creation with itself as listener, then finishes with
 * AD_SUCCESS or AD_FAILED as the caller's result.
 */
package com.example.bodymnq.ad;

import android.app.Activity;
import android.os.Bundle;

import com.example.bodymnq.R;

public class ADView extends Activity implements ADListener {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ad);
        ADCreate.CreateRewardAd(this,this);
    }

    /**
     * Back is swallowed, so only an ad callback closes this screen.
     */
    @Override
    public void onBackPressed() {

    }

    private void forResult(int code){
        setResult(code);
        finish();
    }
    @Override
    public void onRewardVerify() {
        forResult(ADUnit.AD_SUCCESS);
    }

    @Override
    public void onFailed() {
        forResult(ADUnit.AD_FAILED);
    }
}
