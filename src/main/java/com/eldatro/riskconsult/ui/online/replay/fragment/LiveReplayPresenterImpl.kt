/*
 * Connects the fragment to the model. Each loadReplays call passes the type id, page number and
 * size to the model. The reply goes to showReplayList, and an error message goes to showError.
 */
package com.eldatro.riskconsult.ui.online.replay.fragment

import com.eldatro.riskconsult.base.mvp.BasePresenterImpl
import com.eldatro.riskconsult.ui.online.entity.LiveListBeen
import com.eldatro.riskconsult.ui.online.entity.LiveReplayBeen

class LiveReplayPresenterImpl constructor(view: LiveReplayContract.View):
	BasePresenterImpl<LiveReplayContract.View, LiveReplayContract.Model>(view),
	LiveReplayContract.Presenter {
	/**
	 * The model is created on the first request, not when the presenter is constructed.
	 */
	override val model: LiveReplayContract.Model by lazy { LiveReplayModelImpl() }

	override fun loadReplays(replayTypeId: String, current: Int, size: Int) {
		// A new observer per request.
		model.loadReplayList(object : CommonObserver<LiveListBeen<LiveReplayBeen>>() {
			override fun onSuccess(been: LiveListBeen<LiveReplayBeen>) {
				view.showReplayList(been)
			}
			// A failure shows the server's message.
			override fun onFailure(msg: String?) { view.showError(msg) }
		}, replayTypeId, current, size)
	}
}
