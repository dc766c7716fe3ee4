// Stand-in for the Douyin open SDK (com.bytedance.sdk.open, not served). There is no Douyin app here,
// so authorize() plays its part: it grants the request and answers the caller's entry activity with
// an auth code, the account of this device (made once, kept in the stand-in's preferences).
// handleIntent() reads such an answer back into the response types.
package com.bytedance.sdk.open.douyin;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import com.bytedance.sdk.open.aweme.authorize.model.Authorization;
import com.bytedance.sdk.open.aweme.common.handler.IApiEventHandler;
import com.bytedance.sdk.open.aweme.common.model.BaseResp;
import com.bytedance.sdk.open.aweme.share.Share;
import com.bytedance.sdk.open.douyin.api.DouYinOpenApi;
import java.util.UUID;

class DouYinOpenApiImpl implements DouYinOpenApi {
    private final Activity activity;
    private final DouYinOpenConfig config;

    DouYinOpenApiImpl(Activity activity, DouYinOpenConfig config) {
        this.activity = activity;
        this.config = config;
    }

    @Override
    public boolean authorize(Authorization.Request request) {
        if (request == null || request.callerLocalEntry == null) {
            return false;
        }
        Authorization.Response response = new Authorization.Response();
        response.errorCode = BaseResp.ERROR_OK;
        response.authCode = account();
        response.state = request.state;
        response.grantedPermissions = request.scope;
        Bundle extras = new Bundle();
        response.toBundle(extras);
        activity.startActivity(new Intent().setClassName(activity.getPackageName(), request.callerLocalEntry)
                .putExtras(extras));
        return true;
    }

    @Override
    public boolean handleIntent(Intent intent, IApiEventHandler handler) {
        if (handler == null) {
            return false;
        }
        Bundle extras = intent == null ? null : intent.getExtras();
        int type = extras == null ? 0 : extras.getInt(BaseResp.KEY_TYPE, 0);
        BaseResp response;
        if (type == Authorization.TYPE_AUTH) {
            response = new Authorization.Response();
        } else if (type == Share.TYPE_SHARE) {
            response = new Share.Response();
        } else {
            handler.onErrorIntent(intent);
            return false;
        }
        response.fromBundle(extras);
        handler.onResp(response);
        return true;
    }

    private String account() {
        SharedPreferences preferences = activity.getSharedPreferences("douyin_open_stub", Context.MODE_PRIVATE);
        String account = preferences.getString(config.clientKey, null);
        if (account == null) {
            account = UUID.randomUUID().toString();
            preferences.edit().putString(config.clientKey, account).apply();
        }
        return account;
    }
}
