package com.dratetix.lib_camera;

import androidx.camera.core.Camera;
import androidx.camera.core.FocusMeteringAction;
import androidx.camera.core.FocusMeteringResult;
import androidx.camera.core.MeteringPoint;
import androidx.camera.view.PreviewView;
import androidx.core.content.ContextCompat;

import com.google.common.util.concurrent.ListenableFuture;

import org.jetbrains.annotations.NotNull;

/**
 * Camera operations shared by the camera screens (CameraX).
 */
public final class CameraInterface {

    private CameraInterface() {
    }

    /**
     * Told when a focus request has settled with the subject in focus.
     */
    public interface FocusCallback {
        void focusSuccess();
    }

    /**
     * Focuses (and meters) on the view point (x, y) of the preview; the callback runs on the main
     * thread, only when focusing succeeded.
     */
    public static void handleFocus(@NotNull Camera camera, @NotNull PreviewView previewView, float x, float y,
                                   @NotNull FocusCallback callback) {
        MeteringPoint point = previewView.getMeteringPointFactory().createPoint(x, y);
        FocusMeteringAction action = new FocusMeteringAction.Builder(point).build();
        ListenableFuture<FocusMeteringResult> result = camera.getCameraControl().startFocusAndMetering(action);
        result.addListener(() -> {
            try {
                if (result.get().isFocusSuccessful()) {
                    callback.focusSuccess();
                }
            } catch (Exception e) {
                // cancelled by a newer request or the camera closed: no focus to report
            }
        }, ContextCompat.getMainExecutor(previewView.getContext()));
    }
}
