// Stand-in for Aliyun mobile push (com.alibaba.sdk.android.push.noonesdk.PushServiceFactory): entry point to the push service.
package com.alibaba.sdk.android.push.noonesdk;

import android.content.Context;

import com.alibaba.sdk.android.push.CloudPushService;
import com.alibaba.sdk.android.push.impl.j;

public class PushServiceFactory {
    private PushServiceFactory() {
    }

    public static void init(Context context) {
        j.b.init(context);
    }

    public static CloudPushService getCloudPushService() {
        return j.b;
    }
}
