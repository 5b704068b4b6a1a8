// Stand-in for zhaolewei's ZlwAudioRecorder (com.zlw.main.recorderlib.RecordManager): start/stop microphone recordings into files.
package com.zlw.main.recorderlib;

import android.content.Context;

import com.zlw.main.recorderlib.recorder.RecordConfig;
import com.zlw.main.recorderlib.recorder.RecordHelper;
import com.zlw.main.recorderlib.recorder.listener.RecordResultListener;
import com.zlw.main.recorderlib.recorder.listener.RecordStateListener;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class RecordManager {
    private static volatile RecordManager instance;
    private Context context;
    private boolean showLog;
    private RecordConfig currentConfig = new RecordConfig();

    private RecordManager() {
    }

    public static RecordManager getInstance() {
        if (instance == null) {
            synchronized (RecordManager.class) {
                if (instance == null) instance = new RecordManager();
            }
        }
        return instance;
    }

    /** Keeps the context for the default record folder (the app's files dir). */
    public void init(Context context, boolean showLog) {
        this.context = context.getApplicationContext();
        this.showLog = showLog;
    }

    /**
     * Unlike the library, which logs and returns when init() was not called and then records in
     * its own background service, this stub throws only when no record folder is set, and
     * otherwise hands the file straight to RecordHelper with no service.
     */
    public void start() {
        if (currentConfig.getRecordDir() == null) {
            if (context == null) throw new IllegalStateException("RecordManager.init() not called");
            File base = context.getExternalFilesDir(null);
            if (base == null) base = context.getFilesDir();
            currentConfig.setRecordDir(new File(base, "Record").getAbsolutePath() + File.separator);
        }
        String name = String.format(Locale.getDefault(), "record_%s",
                new SimpleDateFormat("yyyyMMdd_HH_mm_ss", Locale.SIMPLIFIED_CHINESE).format(new Date()));
        String ext = currentConfig.getFormat().getExtension();
        RecordHelper.getInstance().start(new File(currentConfig.getRecordDir(), name + ext).getAbsolutePath(), currentConfig);
    }

    public void pause() {
        RecordHelper.getInstance().pause();
    }

    public void resume() {
        RecordHelper.getInstance().resume();
    }

    public void stop() {
        RecordHelper.getInstance().stop();
    }

    public RecordHelper.RecordState getState() {
        return RecordHelper.getInstance().getState();
    }

    public void changeFormat(RecordConfig.RecordFormat recordFormat) {
        currentConfig.setFormat(recordFormat);
    }

    public RecordConfig getRecordConfig() {
        return currentConfig;
    }

    public void changeRecordConfig(RecordConfig recordConfig) {
        currentConfig = recordConfig;
    }

    public void changeRecordDir(String recordDir) {
        currentConfig.setRecordDir(recordDir);
    }

    public void setRecordStateListener(RecordStateListener listener) {
        RecordHelper.getInstance().setRecordStateListener(listener);
    }

    public void setRecordResultListener(RecordResultListener listener) {
        RecordHelper.getInstance().setRecordResultListener(listener);
    }
}
