// Stand-in for adrielcafe's AndroidAudioConverter (cafe.adriel.androidaudioconverter.AndroidAudioConverter): load() prepares the converter and reports through the callback.
package cafe.adriel.androidaudioconverter;

import android.content.Context;

import cafe.adriel.androidaudioconverter.callback.ILoadCallback;

/**
 * The original loads an FFmpeg binary; this stand-in has none to load. load() checks that it was
 * given a context, marks the converter loaded and calls onSuccess, or onFailure without a context.
 */
public class AndroidAudioConverter {
    private static boolean loaded;

    private AndroidAudioConverter() {
    }

    public static boolean isLoaded() {
        return loaded;
    }

    public static void load(Context context, ILoadCallback callback) {
        if (context == null) {
            loaded = false;
            if (callback != null) callback.onFailure(new IllegalArgumentException("context is null"));
            return;
        }
        loaded = true;
        if (callback != null) callback.onSuccess();
    }
}
