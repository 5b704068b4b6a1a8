/*
 * Bridges the directory screen and its model: loadDirectory asks for one page by type id and page
 * number, and the records of a successful response are handed to the view's showAspectAxisList.
 */
package com.eldatro.riskconsult.ui.college.aspect.directory

import com.dratetix.lib_common.entity.BaseListBeen
import com.eldatro.riskconsult.base.mvp.BasePresenterImpl
import com.eldatro.riskconsult.ui.college.entity.CollegeDetailsBeen

class DirectoryPresenterImpl(view: DirectoryContract.View):
    BasePresenterImpl<DirectoryContract.View, DirectoryContract.Model>(view)
    ,DirectoryContract.Presenter{
    /**
     * Created on first access, so a presenter that never loads builds no model.
     */
    override val model: DirectoryContract.Model by lazy { DirectoryModelImpl() }

    override fun loadDirectory(typeId: String, current: Int){
        model.loadAspectAxisPage(
            object:
                BasePresenterImpl<DirectoryContract.View, DirectoryContract.Model>.CommonObserver<BaseListBeen<CollegeDetailsBeen.AspectAxisBeen>>() {
                override fun onSuccess(been: BaseListBeen<CollegeDetailsBeen.AspectAxisBeen>) {
                    // The page number is not tracked here; the view advances it when these records
                    // arrive.
                    view.showAspectAxisList(been.records)
                }

                // Failures are ignored here
                override fun onFailure(message: String?) {}
            },
            typeId, current
        )
    }
}
