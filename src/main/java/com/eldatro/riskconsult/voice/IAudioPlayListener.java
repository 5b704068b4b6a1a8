/*
 * Playback callbacks for start, stop and error, each receiving the audio's Uri.
 */
package com.eldatro.riskconsult.voice;

import android.net.Uri;

public interface IAudioPlayListener {
    void onPlayStart(Uri uri);

    void onPlayStop(Uri uri);

    void onPlayError(Uri uri);
}
