package com.example.bodymnq.ad;

import android.app.Activity;
import android.content.Intent;

public class ADUnit {
    /**
     * Result codes that ADView passes to setResult. Success is RESULT_OK, so a screen closed
     * without a result (RESULT_CANCELED) grants nothing.
     */
    public final static int AD_SUCCESS = Activity.RESULT_OK;
    public final static int AD_FAILED = 1;

    /**
     * Reward kinds. These are the request code of startActivityForResult and the argument to
     * ADInfo.addAdNum. They overlap the result codes in value only.
     */
    public final static int AD_PACK_NUM = 0;
    public final static int AD_GOLD = 1;
    public final static int AD_LEVEL_SPEED = 2;
    public final static int AD_CREATE_SPEED = 3;
    public final static int AD_GATHER = 4;
    public final static int AD_DIVINATION = 5;

    public static void ShowAd(Activity activity,int type){
        activity.startActivityForResult(new Intent(activity,ADView.class),type);
    }
}
