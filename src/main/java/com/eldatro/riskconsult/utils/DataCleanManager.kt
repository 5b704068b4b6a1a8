/*
 * Reports and clears the app's internal and external cache directories. The external cache is
 * included only while external storage is mounted. getAppCacheSize sums file lengths recursively
 * through calculateFileSize and formats the total with formatFileSize. clearAppCache removes the
 * cache trees, including the directories themselves, through deleteFileRecursively.
 */
package com.eldatro.riskconsult.utils

import android.content.Context
import android.os.Environment
import java.io.File
import java.math.BigDecimal

object DataCleanManager {

    // 清除app缓存
    fun clearAppCache(context: Context) {
        //清除数据缓存
        val cacheDir = context.cacheDir
        deleteFileRecursively(cacheDir)
        //清除外部缓存
        if (Environment.getExternalStorageState() == Environment.MEDIA_MOUNTED) {
            deleteFileRecursively(context.externalCacheDir)
        }
    }

    // 获取缓存大小
    fun getAppCacheSize(context: Context): String {
        val cacheDir = context.cacheDir
        var cacheSize = calculateFileSize(cacheDir)
        if (Environment.getExternalStorageState() == Environment.MEDIA_MOUNTED) {
            cacheSize += calculateFileSize(context.externalCacheDir)
        }
        return formatFileSize(cacheSize.toDouble())
    }

    /**
     * Divides by 1024 at each unit step and stops at the first unit whose value is below 1,
     * keeping the previous unit's string, with two decimals rounded half up. For example, 1536
     * bytes gives "1.50K", 3145728 bytes gives "3.00M", and anything under 1024 bytes gives "0K".
     */
    fun formatFileSize(fileS: Double): String {//转换文件大小
        var fileSizeString = ""
        var ff = fileS / 1024
        if (ff < 1) return "0K"
        else fileSizeString = BigDecimal(ff.toString()).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "K"
        ff = ff / 1024
        if (ff < 1) return fileSizeString
        else fileSizeString = BigDecimal(ff.toString()).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "M"
        ff = ff / 1024
        if (ff < 1) return fileSizeString
        else fileSizeString = BigDecimal(ff.toString()).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "GB"
        ff = ff / 1024
        fileSizeString = BigDecimal(ff).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "TB"
        return fileSizeString
    }

    // 递归删除文件夹及文件
    private fun deleteFileRecursively(file: File): Boolean {
        // File.delete removes only empty directories, so the children are deleted first. The first
        // child that fails to delete stops the walk and returns false, which leaves the parent in
        // place.
        if (file.isDirectory) {
            for (childFile in file.listFiles()) {
                if (!deleteFileRecursively(childFile)) return false
            }
        }
        return file.delete()
    }

    /**
     * Sums file lengths through all subdirectories. If anything throws, the exception is printed
     * and the sum gathered so far is returned.
     */
    fun calculateFileSize(file: File): Long {
        var size: Long = 0
        try {
            val files = file.listFiles()
            files.forEach {
                size += if (it.isDirectory) {
                    calculateFileSize(it)
                } else {
                    it.length()
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return size
    }

}
