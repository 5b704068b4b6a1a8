/*
 * Forwards each Boolean delete result to draftIm.onDraftDeleted; draftIm must be assigned before
 * accept runs.
 */
package com.eldatro.riskconsult.widget.input

import io.reactivex.functions.Consumer

class DraftDeleteConsumer : Consumer<Boolean> {

    lateinit var draftIm: DraftController.DraftIm

    override fun accept(t: Boolean) {
        draftIm.onDraftDeleted(t)
    }

}
