// Stand-in for Aliyun mobile push's internal service object (com.alibaba.sdk.android.push.impl.j, singleton field b): a local CloudPushService.
package com.alibaba.sdk.android.push.impl;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import com.alibaba.sdk.android.push.CloudPushService;
import com.alibaba.sdk.android.push.CommonCallback;

import java.util.UUID;

/**
 * There is no push server here: register() gives this install a device id (a random id kept in
 * the app's preferences) and reports success; bind/unbind and the channel switch are kept locally.
 * Pushes reach the app as broadcasts to its MessageReceiver.
 */
public class j implements CloudPushService {
    public static final j b = new j();
    private static final String PREFS = "alicloud_push_standin";

    private final Handler handler = new Handler(Looper.getMainLooper());
    private Context context;
    private String deviceId;
    private String account;
    private boolean channelOn = true;
    private int logLevel = LOG_ERROR;

    private j() {
    }

    public void init(Context context) {
        this.context = context.getApplicationContext();
    }

    private SharedPreferences prefs() {
        return context == null ? null : context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    @Override
    public void register(Context ctx, CommonCallback callback) {
        if (context == null && ctx != null) init(ctx);
        if (context == null) {
            post(callback, false, "context is null");
            return;
        }
        SharedPreferences p = prefs();
        deviceId = p.getString("deviceId", null);
        if (deviceId == null) {
            deviceId = UUID.randomUUID().toString().replace("-", "");
            p.edit().putString("deviceId", deviceId).apply();
        }
        channelOn = p.getBoolean("channelOn", true);
        account = p.getString("account", null);
        post(callback, true, "success");
    }

    /** The id given at register(); "" before that. */
    @Override
    public String getDeviceId() {
        if (deviceId == null && context != null) deviceId = prefs().getString("deviceId", null);
        return deviceId == null ? "" : deviceId;
    }

    public String getAccount() {
        return account;
    }

    @Override
    public void bindAccount(String account, CommonCallback callback) {
        if (deviceId == null || account == null || account.isEmpty()) {
            post(callback, false, deviceId == null ? "not registered" : "account is empty");
            return;
        }
        this.account = account;
        prefs().edit().putString("account", account).apply();
        post(callback, true, "success");
    }

    @Override
    public void unbindAccount(CommonCallback callback) {
        account = null;
        if (context != null) prefs().edit().remove("account").apply();
        post(callback, true, "success");
    }

    @Override
    public void turnOnPushChannel(CommonCallback callback) {
        setChannel(true, callback);
    }

    @Override
    public void turnOffPushChannel(CommonCallback callback) {
        setChannel(false, callback);
    }

    private void setChannel(boolean on, CommonCallback callback) {
        channelOn = on;
        if (context != null) prefs().edit().putBoolean("channelOn", on).apply();
        post(callback, true, "success");
    }

    public boolean isPushChannelOn() {
        return channelOn;
    }

    @Override
    public void checkPushChannelStatus(CommonCallback callback) {
        post(callback, true, channelOn ? "on" : "off");
    }

    /**
     * The level is only stored and never read, so it changes no logging in this stub, while the
     * SDK sets its log output by it.
     */
    @Override
    public void setLogLevel(int level) {
        logLevel = level;
    }

    private void post(CommonCallback callback, boolean ok, String msg) {
        if (callback == null) return;
        handler.post(() -> {
            if (ok) callback.onSuccess(msg);
            else callback.onFailed("-1", msg);
        });
    }
}
