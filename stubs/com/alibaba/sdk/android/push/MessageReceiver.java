// Stand-in for Aliyun mobile push (com.alibaba.sdk.android.push.MessageReceiver): receives push broadcasts and calls the matching callback.
package com.alibaba.sdk.android.push;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.alibaba.sdk.android.push.notification.CPushMessage;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Broadcast actions and extras:
 * {@link #ACTION_RECEIVE} with "type" = "notification" (title, summary, extraMap as JSON text,
 * or with "inApp" true plus openType/openActivity/openUrl) or "message" (messageId, title, content);
 * {@link #ACTION_NOTIFICATION_OPENED} (title, summary, extraMap; "noAction" true for a click
 * without action); {@link #ACTION_NOTIFICATION_REMOVED} (messageId).
 */
public abstract class MessageReceiver extends BroadcastReceiver {
    public static final String ACTION_RECEIVE = "com.alibaba.sdk.android.push.RECEIVE";
    public static final String ACTION_NOTIFICATION_OPENED = "com.alibaba.push2.action.NOTIFICATION_OPENED";
    public static final String ACTION_NOTIFICATION_REMOVED = "com.alibaba.push2.action.NOTIFICATION_REMOVED";

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent == null || intent.getAction() == null) return;
        String title = str(intent, "title");
        String summary = str(intent, "summary");
        String extra = intent.getStringExtra("extraMap");
        switch (intent.getAction()) {
            case ACTION_RECEIVE:
                if ("message".equals(intent.getStringExtra("type"))) {
                    CPushMessage message = new CPushMessage();
                    message.setMessageId(str(intent, "messageId"));
                    message.setAppId(str(intent, "appId"));
                    message.setTitle(title);
                    message.setContent(str(intent, "content"));
                    onMessage(context, message);
                } else if (intent.getBooleanExtra("inApp", false)) {
                    onNotificationReceivedInApp(context, title, summary, toMap(extra), intent.getIntExtra("openType", 0),
                            str(intent, "openActivity"), str(intent, "openUrl"));
                } else {
                    onNotification(context, title, summary, toMap(extra));
                }
                break;
            case ACTION_NOTIFICATION_OPENED:
                if (intent.getBooleanExtra("noAction", false)) {
                    onNotificationClickedWithNoAction(context, title, summary, extra == null ? "{}" : extra);
                } else {
                    onNotificationOpened(context, title, summary, extra == null ? "{}" : extra);
                }
                break;
            case ACTION_NOTIFICATION_REMOVED:
                onNotificationRemoved(context, str(intent, "messageId"));
                break;
            default:
                break;
        }
    }

    private static String str(Intent intent, String key) {
        String v = intent.getStringExtra(key);
        return v == null ? "" : v;
    }

    private static Map<String, String> toMap(String json) {
        Map<String, String> map = new HashMap<>();
        if (json == null || json.isEmpty()) return map;
        try {
            JSONObject o = new JSONObject(json);
            Iterator<String> keys = o.keys();
            while (keys.hasNext()) {
                String k = keys.next();
                map.put(k, o.optString(k));
            }
        } catch (JSONException ignored) {
            // not JSON: no extras
        }
        return map;
    }

    protected void onNotification(Context context, String title, String summary, Map<String, String> extraMap) {
    }

    protected void onMessage(Context context, CPushMessage cPushMessage) {
    }

    protected void onNotificationOpened(Context context, String title, String summary, String extraMap) {
    }

    protected void onNotificationClickedWithNoAction(Context context, String title, String summary, String extraMap) {
    }

    protected void onNotificationRemoved(Context context, String messageId) {
    }

    protected void onNotificationReceivedInApp(Context context, String title, String summary, Map<String, String> extraMap,
                                               int openType, String openActivity, String openUrl) {
    }
}
