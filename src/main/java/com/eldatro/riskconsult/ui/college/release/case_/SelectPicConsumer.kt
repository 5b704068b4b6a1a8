/*
 * Receives the RxPermissions result for the storage request made from PictureController's adapter.
 * A denial does nothing. A grant opens the gallery for images only, allowing as many picks as are
 * left of nine. It uses the controller's activity, so the result reaches
 * ReleaseCaseActivity.onActivityResult and from there the controller.
 */
package com.eldatro.riskconsult.ui.college.release.case_

import com.luck.picture.lib.PictureSelector
import io.reactivex.functions.Consumer

/**
 * 描述：选择图片
 */
class SelectPicConsumer constructor(
    private val controller: PictureController
): Consumer<Boolean> {
    override fun accept(accepted: Boolean) {
        if (accepted) {
            // maxSelectNum gets the free slots, e.g. 3 chosen leaves 6. forResult(9999) must match
            // PictureController.
            PictureSelector.create(controller.mActivity)
                .openGallery(1)
                .maxSelectNum(9 - controller.pictures.size)
                .isGif(false)
                .compress(true)
                .minimumCompressSize(500)
                .selectionMode(2)
                .imageSpanCount(3)
                .isZoomAnim(false)
                .isCamera(true)
                .withAspectRatio(1,1)
                .freeStyleCropEnabled(false)
                .circleDimmedLayer(false)
                .showCropFrame(false)
                .showCropGrid(false)
                .openClickSound(false)
                .previewEggs(true)
                .forResult(9999)

        }
    }
}
