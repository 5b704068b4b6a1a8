/*
 * Callback a camera screen implements to receive preview bitmaps, errors, status and saved
 * pictures, and to decide whether a touch may focus.
 */
package com.dratetix.lib_camera.view;

import android.graphics.Bitmap;

import org.jetbrains.annotations.Nullable;

public interface CameraView {
    void onPreviewCaptured(@Nullable Bitmap bitmap, boolean front);
    void onCameraError(int error);
    void onCameraStatus(int status);
    void onPictureSaved(@Nullable Bitmap bitmap, @Nullable String path);
    boolean isTouchFocusAccepted(float x, float y);
}
