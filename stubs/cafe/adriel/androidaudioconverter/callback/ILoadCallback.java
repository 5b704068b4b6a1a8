// Stand-in for adrielcafe's AndroidAudioConverter (cafe.adriel.androidaudioconverter.callback.ILoadCallback): result of load().
package cafe.adriel.androidaudioconverter.callback;

public interface ILoadCallback {
    void onSuccess();

    void onFailure(Exception error);
}
