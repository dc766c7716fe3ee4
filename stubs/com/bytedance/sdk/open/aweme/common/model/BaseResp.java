// Stand-in for the Douyin open SDK (com.bytedance.sdk.open, not served): an answer from Douyin,
// carried in the extras of the intent that starts the caller's entry activity.
package com.bytedance.sdk.open.aweme.common.model;

import android.os.Bundle;

public abstract class BaseResp {
    public static final int ERROR_OK = 0;
    public static final String KEY_TYPE = "douyin.type";

    public int errorCode;
    public String errorMsg;

    public abstract int getType();

    public boolean isSuccess() {
        return errorCode == ERROR_OK;
    }

    public void toBundle(Bundle bundle) {
        bundle.putInt(KEY_TYPE, getType());
        bundle.putInt("douyin.errorCode", errorCode);
        bundle.putString("douyin.errorMsg", errorMsg);
    }

    public void fromBundle(Bundle bundle) {
        errorCode = bundle.getInt("douyin.errorCode", ERROR_OK);
        errorMsg = bundle.getString("douyin.errorMsg");
    }
}
