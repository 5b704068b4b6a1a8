// Stand-in for zhaolewei's ZlwAudioRecorder (com.zlw.main.recorderlib.recorder.RecordConfig): format, sample rate, channel and encoding of a recording.
package com.zlw.main.recorderlib.recorder;

import android.media.AudioFormat;

import java.io.Serializable;

public class RecordConfig implements Serializable {
    public enum RecordFormat {
        MP3(".mp3"), WAV(".wav"), PCM(".pcm");

        private final String extension;

        RecordFormat(String extension) {
            this.extension = extension;
        }

        public String getExtension() {
            return extension;
        }
    }

    private RecordFormat format = RecordFormat.WAV;
    private int channelConfig = AudioFormat.CHANNEL_IN_MONO;
    private int encodingConfig = AudioFormat.ENCODING_PCM_16BIT;
    private int sampleRate = 16000;
    /**
     * Starts null here, while the library's RecordConfig starts with a Record folder under
     * external storage.
     */
    private String recordDir;

    public RecordConfig() {
    }

    public RecordConfig(RecordFormat format) {
        this.format = format;
    }

    public RecordFormat getFormat() {
        return format;
    }

    public RecordConfig setFormat(RecordFormat format) {
        this.format = format;
        return this;
    }

    /** AudioFormat.CHANNEL_IN_MONO or CHANNEL_IN_STEREO. */
    public int getChannelConfig() {
        return channelConfig;
    }

    public RecordConfig setChannelConfig(int channelConfig) {
        this.channelConfig = channelConfig;
        return this;
    }

    /** AudioFormat.ENCODING_PCM_16BIT (2) or ENCODING_PCM_8BIT (3). */
    public int getEncodingConfig() {
        // Returned as set even for MP3, for which the library always reports 16-bit PCM.
        return encodingConfig;
    }

    public RecordConfig setEncodingConfig(int encodingConfig) {
        this.encodingConfig = encodingConfig;
        return this;
    }

    public int getSampleRate() {
        return sampleRate;
    }

    public RecordConfig setSampleRate(int sampleRate) {
        this.sampleRate = sampleRate;
        return this;
    }

    public String getRecordDir() {
        return recordDir;
    }

    public RecordConfig setRecordDir(String recordDir) {
        this.recordDir = recordDir;
        return this;
    }

    public int getChannelCount() {
        // Any setting other than stereo counts as one channel here, where the library answers 0
        // for unknown ones.
        return channelConfig == AudioFormat.CHANNEL_IN_STEREO ? 2 : 1;
    }

    public int getRealEncoding() {
        return encodingConfig == AudioFormat.ENCODING_PCM_8BIT ? 8 : 16;
    }

    @Override
    public String toString() {
        return "RecordConfig{format=" + format + ", channels=" + getChannelCount() + ", bits=" + getRealEncoding()
                + ", sampleRate=" + sampleRate + '}';
    }
}
