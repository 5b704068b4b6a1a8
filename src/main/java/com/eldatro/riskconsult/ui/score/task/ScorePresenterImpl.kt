/*
 * Presenter for the score task screen: loadTasks asks the lazily built ScoreModelImpl for tasks
 * through a CommonObserver and passes a successful TaskAllBeen to the view's showTasks.
 */
package com.eldatro.riskconsult.ui.score.task

import android.annotation.SuppressLint
import com.eldatro.riskconsult.base.mvp.BasePresenterImpl
import com.eldatro.riskconsult.entity.commont.TaskAllBeen

@SuppressLint("CheckResult")
class ScorePresenterImpl(view : ScoreContract.View) : BasePresenterImpl<ScoreContract.View,ScoreContract.Model>(view), ScoreContract.Presenter{

    /**
     * The base class and loadTasks share this one lazily created model instance.
     */
    override val model get() = mModel
    private val mModel: ScoreContract.Model by lazy { ScoreModelImpl() }

    fun loadTasks(){
        mModel.loadTasks(object : CommonObserver<TaskAllBeen>(){
            override fun onSuccess(been: TaskAllBeen) {
                view.showTasks(been)
            }

            // A failure leaves the view unchanged, so nothing is shown to the user.
            override fun onFailure(msg: String?) {}
        })
    }
}
