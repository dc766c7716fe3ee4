// Stand-in for the Douyin open SDK (com.bytedance.sdk.open, not served): keeps the config given at
// start and makes the API object of an activity (null before init, as nothing can be asked then).
package com.bytedance.sdk.open.douyin;

import android.app.Activity;
import com.bytedance.sdk.open.douyin.api.DouYinOpenApi;

public class DouYinOpenApiFactory {
    private static DouYinOpenConfig config;

    public static boolean init(DouYinOpenConfig douYinOpenConfig) {
        if (douYinOpenConfig == null || douYinOpenConfig.clientKey == null || douYinOpenConfig.clientKey.isEmpty()) {
            return false;
        }
        config = douYinOpenConfig;
        return true;
    }

    public static DouYinOpenApi create(Activity activity) {
        return config == null ? null : new DouYinOpenApiImpl(activity, config);
    }
}
