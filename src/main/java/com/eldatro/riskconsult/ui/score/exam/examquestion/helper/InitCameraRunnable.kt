/*
 * Runs after the preview view is attached and reads the display size and rotation on the calling
 * thread. It then waits for the camera provider and, on the main thread, builds preview, capture
 * and analysis use cases with the same ratio and rotation. It stores the provider and capture use
 * case in ExamQuestionCameraHelper and binds all three to the activity's lifecycle on the lens
 * that lensFacing selects. Ratio and rotation are read once per run, so they do not follow later
 * display changes.
 */
package com.eldatro.riskconsult.ui.score.exam.examquestion.helper

import android.util.DisplayMetrics
import androidx.appcompat.app.AppCompatActivity
import androidx.camera.core.CameraSelector
import androidx.camera.core.ImageAnalysis
import androidx.camera.core.ImageCapture
import androidx.camera.core.Preview
import androidx.camera.lifecycle.ProcessCameraProvider
import androidx.camera.view.PreviewView
import androidx.core.content.ContextCompat
import com.dratetix.lib_common.utils.LogUtils

class InitCameraRunnable(private val previewView: PreviewView,
                         private val activity: AppCompatActivity): Runnable{
    override fun run() {
        // 获取设备真实尺寸
        val metrics = DisplayMetrics().also { previewView.display.getRealMetrics(it) }
        // Real metrics include system bars, so the ratio reflects the full panel rather than the
        // app window.
        val screenAspectRatio = ExamQuestionCameraHelper.aspectRatioIndex(metrics.widthPixels,
            metrics.heightPixels)
        //获取旋转角度
        val rotation = previewView.display.rotation
        //摄像头选择器
        val cameraSelector = CameraSelector.Builder().requireLensFacing(ExamQuestionCameraHelper.lensFacing).build()
        //摄像头管理者
        val cameraProviderFuture = ProcessCameraProvider.getInstance(activity)
        // The listener fires only after the future completes, so get() returns without blocking
        // the main executor.
        cameraProviderFuture.addListener(Runnable {
            //摄像头管理者
            ExamQuestionCameraHelper.cameraProvider = cameraProviderFuture.get()
            //预览界面
            val preview = Preview.Builder()
                .setTargetAspectRatio(screenAspectRatio)
                .setTargetRotation(rotation)
                .build()
                .also {
                    // Without a surface provider the preview use case has nowhere to draw.
                    it.setSurfaceProvider(previewView.surfaceProvider)
                }
            //拍照
            ExamQuestionCameraHelper.imageCapture = ImageCapture.Builder()
                .setCaptureMode(ImageCapture.CAPTURE_MODE_MINIMIZE_LATENCY)
                .setTargetAspectRatio(screenAspectRatio)
                .setTargetRotation(rotation)
                .build()

            //视频获取分析
            val imageAnalyzer = ImageAnalysis.Builder()
                .setTargetAspectRatio(screenAspectRatio)
                .setTargetRotation(rotation)
                .build()

            //取消任何旧的绑定
            ExamQuestionCameraHelper.cameraProvider?.unbindAll()
            // Unbinding first lets a repeated run replace the earlier use cases instead of adding
            // to them.
            try {
                //将用例绑定到摄像机
                ExamQuestionCameraHelper.cameraProvider?.bindToLifecycle(activity, cameraSelector,
                    preview, ExamQuestionCameraHelper.imageCapture, imageAnalyzer)
            } catch (exc: Exception) {
                LogUtils.e("Use case binding failed", "ExamQuestionActivity")
            }
        }, ContextCompat.getMainExecutor(activity))
    }
}
