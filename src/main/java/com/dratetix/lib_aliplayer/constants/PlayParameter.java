package com.dratetix.lib_aliplayer.constants;

/**
 * Shared play settings read by AliyunVodPlayerView when a source is set.
 */
public class PlayParameter {

    /**
     * Kind of the next source; "localSource" (a URL or local path in a UrlSource) is the kind the
     * player plays.
     */
    public static String PLAY_PARAM_TYPE = "localSource";
}
