package com.obrivex.lib_im;

import android.app.Application;

/**
 * What the IM module needs from the app, given once to IMManager.init (again to switch, e.g. a test
 * pointing at a local socket: the next IMService connection reads getUrl() afresh).
 */
public interface IMRequiredInfo {

    /** The application, used to bind IMService and send its broadcasts. */
    Application getApplicationContext();

    /** Channel and version ("channel_version"), sent as "pf" with register, heartbeat and messages. */
    String getChannelVersion();

    /** WebSocket address of the IM server (ws:// or wss://). */
    String getUrl();
}
