/*
 * Defines the operations a camera state object must answer. They cover the preview lifecycle on a
 * SurfaceHolder, zoom and touch focus, surface scaling, the output path and confirmation. Callers
 * hold one implementation and forward user and surface events to it. Focus results come back
 * through CameraInterface.FocusCallback.
 */
package com.dratetix.lib_camera.state;

import android.view.Surface;
import android.view.SurfaceHolder;

import com.dratetix.lib_camera.CameraInterface;

import org.jetbrains.annotations.NotNull;

public interface State {

    /**
     * 缩放焦距
     */
    void zoom( float zoom, int type);

    /***
     * 打开相机
     */
    void openCamera(@NotNull SurfaceHolder holder, float screenProp);

    /***
     * 重新打开相机
     */
    void restartCamera(@NotNull SurfaceHolder holder, float screenProp);

    /**
     * 对焦
     */
    void handleFocus(float x, float y, @NotNull CameraInterface.FocusCallback callback);

    /**
     * 设置保存路径
     */
    void setSavePath(@NotNull String path);

    /**
     * 缩放surface
     */
    void scaleSurface(@NotNull Surface surface, float r);

    /**
     * 缩放surfaceholder
     */
    void scaleSurface(@NotNull SurfaceHolder holder, float r);

    /**
     * 退出相机
     */
    void releaseCamera();

    void confirm();

    void setTypeAndNotifyViewStart(boolean state, long recordTime);
}
