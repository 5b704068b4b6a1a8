/*
 * Holds the camera state that InitCameraRunnable fills in and takePhoto reads: lensFacing picks
 * the lens, and cameraProvider and imageCapture are set once the provider future resolves.
 * initCamera must run, and its binding must finish, before takePhoto can capture anything. Photos
 * are saved as timestamped JPEGs in a package-named folder under the first external media
 * directory, or in internal files storage otherwise. The saved path is then handed to the caller's
 * callback.
 */
package com.eldatro.riskconsult.ui.score.exam.examquestion.helper

import android.content.Context
import androidx.camera.core.AspectRatio
import androidx.camera.core.CameraSelector
import androidx.camera.core.ImageCapture
import androidx.camera.core.ImageCaptureException
import androidx.camera.lifecycle.ProcessCameraProvider
import androidx.camera.view.PreviewView
import androidx.appcompat.app.AppCompatActivity
import com.dratetix.lib_common.utils.LogUtils
import java.io.File
import java.text.SimpleDateFormat
import java.util.Locale
import java.util.concurrent.ExecutorService
import kotlin.math.abs
import kotlin.math.max
import kotlin.math.min

object ExamQuestionCameraHelper {
    //变量
    var lensFacing: Int = CameraSelector.LENS_FACING_FRONT//当前摄像头
    /**
     * Stays null until the runnable's provider listener builds it, and takePhoto does nothing
     * while it is null.
     */
    var imageCapture: ImageCapture? = null
    var cameraProvider: ProcessCameraProvider? = null

    //方法

    /**
     * Starts the front preview of the exam screen: InitCameraRunnable needs previewView.display, so
     * it is posted to run once the view is attached. A device without a usable camera only logs.
     */
    fun initCamera(previewView: PreviewView, activity: AppCompatActivity) {
        previewView.post {
            try {
                InitCameraRunnable(previewView, activity).run()
            } catch (e: Exception) {
                LogUtils.e("相机启动失败->${e.message}", "ExamQuestionCameraHelper")
            }
        }
    }

    //照片输出目录
    fun getOutputDirectory(context: Context): File {
        val appContext = context.applicationContext
        // externalMediaDirs can be empty, and the result of mkdirs is ignored, so existence is
        // checked again below.
        val mediaDir = context.externalMediaDirs.firstOrNull()?.let {
            File(it, context.packageName).apply { mkdirs() }
        }
        return if (mediaDir != null && mediaDir.exists())
            mediaDir else appContext.filesDir
    }

    /**
     * With "yyyy-MM-dd-HH-mm-ss-SSS" and ".jpg", names are unique per millisecond. Locale.US keeps
     * the digits ASCII whatever the device language.
     */
    fun createImageFile(outputDirectory: File, format: String,
                                extension: String): File =
        File(
            outputDirectory,
            SimpleDateFormat(format, Locale.US
            ).format(System.currentTimeMillis()) + extension)

    //比例设置:4:3和16:9是常见用法
    fun aspectRatioIndex(width: Int, height: Int) :Int{
        // For 1080x2340 the ratio is about 2.17, which is 0.83 from 4:3 and 0.39 from 16:9, so
        // 16:9 is chosen. Exact ties go to 4:3.
        val previewRatio = max(width, height).toDouble() / min(width, height)
        return if (abs(previewRatio - 4.0 / 3.0) <= abs(previewRatio - 16.0 / 9.0)) {
            AspectRatio.RATIO_4_3
        } else {
            AspectRatio.RATIO_16_9
        }
    }

    /**
     * 拍照
     */
    fun takePhoto(context: Context, executor: ExecutorService, callback:(String) ->Unit){
        imageCapture?.let {
            //图片存储目录
            val file = createImageFile(getOutputDirectory(context),
                "yyyy-MM-dd-HH-mm-ss-SSS", ".jpg")
            //图片原数据
            val metadata = ImageCapture.Metadata()
            // The saved image is flagged as horizontally reversed only when the back lens is
            // selected.
            metadata.setReversedHorizontal(lensFacing == CameraSelector.LENS_FACING_BACK)
            //图片输出选项
            val outputOptions = ImageCapture.OutputFileOptions.Builder(file)
                .setMetadata(metadata).build()
            // Both callbacks run on the given executor, not the main thread. On error only a log
            // is written and callback is never invoked.
            it.takePicture(outputOptions, executor, object : ImageCapture.OnImageSavedCallback{
                override fun onImageSaved(outputFileResults: ImageCapture.OutputFileResults) {
                    callback(file.absolutePath)
                }

                override fun onError(exception: ImageCaptureException) {
                    LogUtils.e("拍照失败->${exception.message}", "ExamQuestionCameraHelper")
                }
            })
        }
    }
}
