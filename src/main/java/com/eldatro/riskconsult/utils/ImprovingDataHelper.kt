/*
 * Keeps one process-wide helper that owns a single lazily created ImprovingDataDialog. showDialog
 * shows that dialog only while the dialogShowing flag is false. The callback passed to the dialog
 * clears the flag again, so a second show is ignored until that callback runs.
 */
package com.eldatro.riskconsult.utils

import androidx.fragment.app.FragmentManager
import com.eldatro.riskconsult.ui.dialog.ImprovingDataDialog

class ImprovingDataHelper private constructor() {

    companion object {
        @Volatile
        private var instance: ImprovingDataHelper? = null

        fun getInstance(): ImprovingDataHelper {
            // Double-checked locking: @Volatile makes a completed instance visible to other
            // threads, and the second null check inside synchronized stops two threads from each
            // creating one.
            return instance ?: synchronized(this) {
                instance ?: ImprovingDataHelper().also { instance = it }
            }
        }
    }

    /**
     * Only this class changes the flag, through showDialog and the dialog's callback.
     */
    var dialogShowing = false
        private set

    private val dialog: ImprovingDataDialog by lazy {
        ImprovingDataDialog {
            dialogShowing = false
        }
    }


    fun showDialog(manager: FragmentManager, tag: String,progressTip:String?) {
        if (!dialogShowing) {
            dialog.show(manager,tag,progressTip)
            dialogShowing = true
        }
    }

}
