/*
 * Connects the level screen to its model and sends results back to the view. The depth is captured
 * by the observer, so each response is shown at the depth it was requested for.
 */
package com.eldatro.riskconsult.ui.college.level

import com.eldatro.riskconsult.base.mvp.BasePresenterImpl
import com.eldatro.riskconsult.ui.college.entity.LevelBeen

class LevelPresenterImpl(view: LevelContract.View) : BasePresenterImpl<LevelContract.View, LevelContract.Model>(view), LevelContract.Presenter {

    private val mModel: LevelContract.Model by lazy { LevelModelImpl() }

    override val model: LevelContract.Model get() = mModel

    override fun loadLevels(typeId: String, deep: Int) {
        model.loadLevels(object : CommonObserver<List<LevelBeen>>() {
            override fun onSuccess(t: List<LevelBeen>) {
                // deep is captured from this call, not from the response data.
                view.showLevels(t, deep)
            }

            override fun onFailure(error: String?) {
            }
        }, typeId)
    }
}
