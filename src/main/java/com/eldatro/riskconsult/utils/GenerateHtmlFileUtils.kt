/*
 * Writes an HTML string to a new file under the app's files directory in BYTE_HTML and returns the
 * file's full path. generateHtmlFile sets outputDir and passes the text through a Single into
 * HtmlFileWriter. That writer stores the file name back on the outer instance and builds the path
 * from both fields. blockingGet makes the whole call synchronous on the caller's thread.
 */
package com.eldatro.riskconsult.utils

import com.dratetix.lib_common.GlobalApplication
import io.reactivex.Single
import io.reactivex.functions.Function
import java.io.File
import java.io.FileWriter

class GenerateHtmlFileUtils() {
    private lateinit var outputDir: String
    private lateinit var fileName: String

    fun generateHtmlFile(mHtmlString: String): String {
        outputDir = GlobalApplication.getContext().filesDir.toString() + "/BYTE_HTML/"
        // The file is named after the current time in milliseconds, with ".html" added.
        val htmlFileName = System.currentTimeMillis()
        return Single.just(mHtmlString).map(HtmlFileWriter(mHtmlString, htmlFileName, this)).blockingGet()
    }

    private class HtmlFileWriter(
        private val mHtmlString: String,
        private val htmlFileName: Long,
        private val cxt: GenerateHtmlFileUtils
    ) : Function<String, String> {
        /**
         * Writes mHtmlString, which is the same string the Single emits as t. Exceptions are
         * printed rather than rethrown, so the path is returned even when the write failed.
         */
        override fun apply(t: String): String {
            var fileWriter: FileWriter? = null
            try {
                cxt.fileName = "$htmlFileName.html"
                val dir = File(cxt.outputDir)
                // The directory is created on first use, together with any missing parents.
                if (!dir.exists()) dir.mkdirs()
                val htmlFile = File(cxt.outputDir + cxt.fileName)
                if (!htmlFile.exists()) htmlFile.createNewFile()
                fileWriter = FileWriter(htmlFile)
                fileWriter.write(mHtmlString)
            } catch (e: Exception) {
                e.printStackTrace()
            } finally {
                try {
                    if (fileWriter != null) {
                        fileWriter.close()
                    }
                } catch (ignore: Exception) {
                }
            }
            return cxt.outputDir + cxt.fileName
        }
    }

    companion object

}
