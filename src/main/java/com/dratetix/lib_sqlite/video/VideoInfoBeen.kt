/*
 * One learn_video row held as strings defaulting to "0", plus its mix_id key.
 */
package com.dratetix.lib_sqlite.video

data class VideoInfoBeen(
    var id: String = "0",
    var examId: String = "0",
    var playPosition: String = "0",
    var maxValue: String = "0"
) {

    fun getMixId(): String {
        return "${examId}_$id"
    }


}
