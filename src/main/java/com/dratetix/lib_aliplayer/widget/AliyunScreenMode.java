/*
 * Tracked by the player view and switched by its full-screen button and by rotation handling.
 */
package com.dratetix.lib_aliplayer.widget;

/**
 * Player size: Small (inside the page, portrait) or Full (whole screen, landscape).
 */
public enum AliyunScreenMode {
    Small,
    Full
}
