// Stand-in for zhaolewei's ZlwAudioRecorder (com.zlw.main.recorderlib.recorder.RecordHelper): records from the microphone with AudioRecord into a file.
package com.zlw.main.recorderlib.recorder;

import android.annotation.SuppressLint;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.os.Handler;
import android.os.Looper;

import com.zlw.main.recorderlib.recorder.listener.RecordResultListener;
import com.zlw.main.recorderlib.recorder.listener.RecordStateListener;

import de.sciss.jump3r.lowlevel.LameEncoder;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.RandomAccessFile;

/**
 * PCM samples go straight to the file; for WAV a RIFF header is put in front when recording stops;
 * MP3 records the PCM into a side file that jump3r (a Java port of LAME) then encodes.
 */
public class RecordHelper {
    public enum RecordState { IDLE, RECORDING, PAUSE, STOP, FINISH }

    private static volatile RecordHelper instance;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private volatile RecordState state = RecordState.IDLE;
    private RecordStateListener stateListener;
    private RecordResultListener resultListener;
    private RecordConfig currentConfig;
    private Thread worker;
    private File resultFile;

    private RecordHelper() {
    }

    public static RecordHelper getInstance() {
        if (instance == null) {
            synchronized (RecordHelper.class) {
                if (instance == null) instance = new RecordHelper();
            }
        }
        return instance;
    }

    public RecordState getState() {
        return state;
    }

    public void setRecordStateListener(RecordStateListener listener) {
        stateListener = listener;
    }

    public void setRecordResultListener(RecordResultListener listener) {
        resultListener = listener;
    }

    public void start(String filePath, RecordConfig config) {
        if (state != RecordState.IDLE && state != RecordState.STOP && state != RecordState.FINISH) return;
        currentConfig = config;
        resultFile = new File(filePath);
        File dir = resultFile.getParentFile();
        if (dir != null && !dir.exists() && !dir.mkdirs()) {
            notifyError("cannot create " + dir);
            return;
        }
        worker = new Thread(this::record, "RecordHelper");
        setState(RecordState.RECORDING);
        worker.start();
    }

    public void pause() {
        if (state == RecordState.RECORDING) setState(RecordState.PAUSE);
    }

    public void resume() {
        if (state == RecordState.PAUSE) setState(RecordState.RECORDING);
    }

    /** Ends the recording; the result listener then gets the file. */
    public void stop() {
        if (state == RecordState.IDLE || state == RecordState.STOP || state == RecordState.FINISH) return;
        setState(RecordState.STOP);
    }

    @SuppressLint("MissingPermission")
    private void record() {
        RecordConfig config = currentConfig;
        int minSize = AudioRecord.getMinBufferSize(config.getSampleRate(), config.getChannelConfig(), config.getEncodingConfig());
        int bufferSize = Math.max(minSize, 2048);
        AudioRecord audioRecord;
        try {
            audioRecord = new AudioRecord(MediaRecorder.AudioSource.MIC, config.getSampleRate(),
                    config.getChannelConfig(), config.getEncodingConfig(), bufferSize);
        } catch (Exception e) {
            notifyError("AudioRecord: " + e.getMessage());
            setState(RecordState.IDLE);
            return;
        }
        if (audioRecord.getState() != AudioRecord.STATE_INITIALIZED) {
            audioRecord.release();
            notifyError("AudioRecord not initialized (RECORD_AUDIO permission?)");
            setState(RecordState.IDLE);
            return;
        }
        long dataLength = 0;
        boolean mp3 = config.getFormat() == RecordConfig.RecordFormat.MP3;
        // Here MP3 is encoded only after recording stops, from this side PCM file; the library
        // encodes while it records.
        File pcm = mp3 ? new File(resultFile.getPath() + ".pcm") : resultFile;
        try (FileOutputStream out = new FileOutputStream(pcm)) {
            boolean withHeader = config.getFormat() == RecordConfig.RecordFormat.WAV;
            if (withHeader) out.write(new byte[44]);
            byte[] buffer = new byte[bufferSize];
            audioRecord.startRecording();
            while (state == RecordState.RECORDING || state == RecordState.PAUSE) {
                int read = audioRecord.read(buffer, 0, buffer.length);
                if (read > 0 && state == RecordState.RECORDING) {
                    out.write(buffer, 0, read);
                    dataLength += read;
                }
                if (read <= 0) Thread.sleep(10);
            }
            audioRecord.stop();
        } catch (IOException | InterruptedException | IllegalStateException e) {
            notifyError("record: " + e.getMessage());
        } finally {
            audioRecord.release();
        }
        if (config.getFormat() == RecordConfig.RecordFormat.WAV) {
            try {
                writeWavHeader(resultFile, dataLength, config);
            } catch (IOException e) {
                notifyError("wav header: " + e.getMessage());
            }
        } else if (mp3) {
            try {
                encodeMp3(pcm, resultFile, config);
            } catch (IOException | RuntimeException e) {
                notifyError("mp3: " + e.getMessage());
            }
            pcm.delete();
        }
        final File file = resultFile;
        setState(RecordState.FINISH);
        mainHandler.post(() -> {
            if (resultListener != null) resultListener.onResult(file);
        });
        setState(RecordState.IDLE);
    }

    /** The recorded PCM (little-endian) to a 128 kbit/s MP3. */
    private static void encodeMp3(File pcm, File mp3, RecordConfig config) throws IOException {
        int bits = config.getRealEncoding();
        LameEncoder encoder = new LameEncoder(new javax.sound.sampled.AudioFormat(config.getSampleRate(), bits,
                config.getChannelCount(), bits == 16, false), 128, LameEncoder.CHANNEL_MODE_AUTO, LameEncoder.QUALITY_MIDDLE, false);
        byte[] in = new byte[encoder.getPCMBufferSize()], out = new byte[encoder.getMP3BufferSize()];
        try (FileInputStream is = new FileInputStream(pcm); FileOutputStream os = new FileOutputStream(mp3)) {
            int n;
            while ((n = is.read(in)) > 0) os.write(out, 0, encoder.encodeBuffer(in, 0, n, out));
            os.write(out, 0, encoder.encodeFinish(out));
        } finally {
            encoder.close();
        }
    }

    private static void writeWavHeader(File file, long dataLength, RecordConfig config) throws IOException {
        int channels = config.getChannelCount();
        int bits = config.getRealEncoding();
        int sampleRate = config.getSampleRate();
        int byteRate = sampleRate * channels * bits / 8;
        byte[] h = new byte[44];
        putString(h, 0, "RIFF");
        putInt(h, 4, (int) (dataLength + 36));
        putString(h, 8, "WAVE");
        putString(h, 12, "fmt ");
        putInt(h, 16, 16);
        putShort(h, 20, 1);
        putShort(h, 22, channels);
        putInt(h, 24, sampleRate);
        putInt(h, 28, byteRate);
        putShort(h, 32, channels * bits / 8);
        putShort(h, 34, bits);
        putString(h, 36, "data");
        putInt(h, 40, (int) dataLength);
        try (RandomAccessFile raf = new RandomAccessFile(file, "rw")) {
            raf.seek(0);
            raf.write(h);
        }
    }

    private static void putString(byte[] b, int at, String s) {
        for (int i = 0; i < 4; i++) b[at + i] = (byte) s.charAt(i);
    }

    private static void putInt(byte[] b, int at, int v) {
        for (int i = 0; i < 4; i++) b[at + i] = (byte) (v >> (8 * i));
    }

    private static void putShort(byte[] b, int at, int v) {
        b[at] = (byte) v;
        b[at + 1] = (byte) (v >> 8);
    }

    private void setState(RecordState s) {
        state = s;
        mainHandler.post(() -> {
            if (stateListener != null) stateListener.onStateChange(s);
        });
    }

    private void notifyError(String error) {
        mainHandler.post(() -> {
            if (stateListener != null) stateListener.onError(error);
        });
    }
}
