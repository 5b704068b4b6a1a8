/*
 * Saves and restores a video's play position and max value in the learn_video table, keyed by exam
 * id and video id joined with an underscore. Each operation is a cold Observable whose body runs
 * under a lock on this manager, so two subscriptions never touch the database at once. Every
 * operation closes the database afterward and calls closeInstance; the next call's
 * writableDatabase reopens it.
 */
package com.dratetix.lib_sqlite.video

import android.content.ContentValues
import android.content.Context
import com.dratetix.lib_common.utils.LogUtils
import io.reactivex.Observable

class LearVideoDBManager private constructor(mContext: Context) {

    companion object {

        @Volatile
        private var instance: LearVideoDBManager? = null

        fun getInstance(context: Context): LearVideoDBManager =
            instance ?: synchronized(this) {
                instance ?: LearVideoDBManager(context).also { instance = it }
            }
    }

    private val dbHelper: Lazy<LearnVideoOpenHelper> = lazy {
        LearnVideoOpenHelper.getInstance(mContext.applicationContext)
    }

    fun getVideoInfo(id: String, examId: String): Observable<VideoInfoBeen> {

        return Observable.create { emitter ->
            synchronized(this@LearVideoDBManager) {
            val db = dbHelper.value.writableDatabase
            if (db.isOpen) {
                // The key is built the same way as VideoInfoBeen.getMixId, e.g. exam "7" and video
                // "12" give "7_12".
                val cursor = db.query("learn_video", null, "mix_id=?", arrayOf("${examId}_$id"), null, null, null)
                // If no row matches, the bean keeps its "0" defaults and is still emitted.
                val videoInfoBeen = VideoInfoBeen()
                try {
                    // mix_id is the primary key, so at most one row matches and moveToLast reads
                    // it.
                    if (cursor.moveToLast()) {

                        videoInfoBeen.id = cursor.getString(cursor.getColumnIndex(VideoInfoDao.ID))

                        videoInfoBeen.examId = cursor.getString(cursor.getColumnIndex(VideoInfoDao.EXAM_ID))

                        videoInfoBeen.playPosition = cursor.getString(cursor.getColumnIndex(VideoInfoDao.PLAY_POSITION))
                        LogUtils.e(videoInfoBeen.playPosition, "LearVideoDBManager")

                        videoInfoBeen.maxValue = cursor.getString(cursor.getColumnIndex(VideoInfoDao.MAX_VALUE))


                    }
                } finally {
                    // finally runs even if a column read throws, so the database is closed either
                    // way.
                    db.close()
                    dbHelper.value.closeInstance()
                    cursor.close()
                }
                emitter.onNext(videoInfoBeen)
                emitter.onComplete()

            }
            }
        }
    }


    fun save(data: VideoInfoBeen): Observable<Boolean> {
        LogUtils.e("save->${data.playPosition}", "LearVideoDBManager")
        return Observable.create { emitter ->
            synchronized(this@LearVideoDBManager) {
            val db = dbHelper.value.writableDatabase

            if (db.isOpen) {

                try {
                    val values = ContentValues().apply {
                        put(VideoInfoDao.ID, data.id)
                        put(VideoInfoDao.EXAM_ID, data.examId)
                        put(VideoInfoDao.PLAY_POSITION, data.playPosition)
                        put(VideoInfoDao.MAX_VALUE, data.maxValue)
                        // mix_id is the primary key that getVideoInfo looks up, so it must be
                        // written with the other columns.
                        put("mix_id", data.getMixId())
                    }
                    // replace removes any row with the same mix_id first, so a save overwrites the
                    // earlier position.
                    emitter.onNext(db.replace("learn_video", null, values) != -1L)
                } finally {
                    db.close()
                    dbHelper.value.closeInstance()
                }
                emitter.onComplete()

            }
            }

        }
    }

}
