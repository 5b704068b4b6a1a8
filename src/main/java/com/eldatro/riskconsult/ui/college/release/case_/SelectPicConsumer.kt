package com.eldatro.riskconsult.ui.college.release.case_

import com.luck.picture.lib.PictureSelector
import io.reactivex.functions.Consumer

/**
 * 描述：选择图片
 */
class SelectPicConsumer constructor(
    private val controller: PictureController
): Consumer<Boolean> {
    /**
     * RxPermissions emits one combined Boolean, true only when both permissions are granted;
     * otherwise nothing opens.
     */
    override fun accept(accepted: Boolean) {
        if (accepted) {
            // Vi gets the free slots, e.g. 3 chosen leaves 6. Ti(9999) must match
            // PictureController.
            PictureSelector.create(controller.mActivity)
                .Yi(1)
                .Vi(9 - controller.pictures.size)
                .Ed(false)
                .Ad(true)
                .Wi(500)
                .Xi(2)
                .Ui(3)
                .Fd(false)
                .Dd(true)
                .ac(1,1)
                .Cd(false)
                .zd(false)
                .Id(false)
                .Jd(false)
                .Gd(false)
                .Hd(true)
                .Ti(9999)

        }
    }
}
