/*
 * Holds two lists of uploaded-file entries: one for images, one for voice recordings.
 */
package com.eldatro.riskconsult.ui.college.entity

import com.dratetix.lib_common.entity.UpLoadFielBeen

data class HelperBeen(
    var imageList:List<UpLoadFielBeen>, var voiceList:List<UpLoadFielBeen>
)
