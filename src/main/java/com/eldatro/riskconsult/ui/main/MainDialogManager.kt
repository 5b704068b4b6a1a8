/*
 * Queues the main screen's start-up dialogs (exam in progress, unfinished consultations, version
 * update, maturity hint, ad) and shows them one after another. The on* methods, the
 * notOverConsultations setter and addBanner/addBanners append DialogBeen entries to dialogList.
 * sortDialogs then orders the entries by level, and the first showDialog call starts the chain.
 * Each dialog receives showDialog as a callback, so each call moves on to the entry at position.
 * The stored updateInfo, overdue and examPaper values are read later, when their dialogs are shown
 * or acted on.
 */
package com.eldatro.riskconsult.ui.main

import androidx.fragment.app.FragmentManager
import com.dratetix.lib_base_version.entity.UpdateInfo
import com.dratetix.lib_common.utils.SharedPrefUtil
import com.dratetix.lib_common.utils.SharedPreferencesHelper
import com.dratetix.lib_common.utils.TimeUtils
import com.eldatro.riskconsult.entity.commont.BannerBeen
import com.eldatro.riskconsult.entity.commont.NotOverConsultation
import com.eldatro.riskconsult.entity.commont.OverdueBeen
import com.eldatro.riskconsult.ui.dialog.MaturityTimeDialog
import com.eldatro.riskconsult.ui.dialog.MeetProfessorDialog
import com.eldatro.riskconsult.ui.dialog.VersionInfoDialog
import com.eldatro.riskconsult.ui.score.exam.ExamIngDialog
import com.eldatro.riskconsult.ui.score.exam.entity.ExamPaperBeen

/**
 * The four lambdas go to the exam and consultation dialogs, which pass them the stored exam paper
 * or the consultation that dialog was built for.
 */
class MainDialogManager(
        val fragmentManager: FragmentManager,
        val giveUpExam: (ExamPaperBeen) -> Unit,
        val continueExam: (ExamPaperBeen) -> Unit,
        val overConsultation: (NotOverConsultation) -> Unit,
        val continueConsultation: (NotOverConsultation) -> Unit
) {

    private var updateInfo: UpdateInfo? = null
    var examPaper: ExamPaperBeen? = null
        private set
    private var overdue: OverdueBeen? = null

    /**
     * Give-up and continue read examPaper with !!. This dialog is only queued by onExamPaper,
     * after examPaper has been set to a non-null paper.
     */
    val examDialog by lazy { ExamIngDialog({ showDialog() }, { giveUpExam.invoke(examPaper!!) }, { continueExam.invoke(examPaper!!) }) }
    val versionDialog by lazy { VersionInfoDialog({ showDialog() }) }
    val maturityTimeDialog by lazy { MaturityTimeDialog({ showDialog() }) }
    val adDialog by lazy { MeetProfessorDialog { showDialog() } }
    val adDialogBeen by lazy {
        // The level is read once, on first access. With no consultation list it is 3, after the
        // other fixed levels. With a list of two consultations it becomes 2.
        DialogBeen(adDialog, notOverConsultations?.size ?: 3)
    }
    fun addBanner(newData: BannerBeen) {
        adDialog.addBanner(newData)
        // The same adDialogBeen instance is always reused, so this check keeps the ad dialog in
        // the queue at most once, however many banners arrive.
        if (!dialogList.contains(adDialogBeen))
            dialogList.add(adDialogBeen)
    }

    fun addBanners(newData: List<BannerBeen>) {
        adDialog.addBanners(newData)
        if (!dialogList.contains(adDialogBeen))
            dialogList.add(adDialogBeen)
    }

    /**
     * Each non-null assignment appends one level-0 entry per item and removes nothing. A null
     * assignment adds nothing.
     */
    var notOverConsultations: List<NotOverConsultation>? = null
        set(value) {
            field = value
            // one hint per consultation still in diagnosis: left ends it, right continues it
            value?.forEach {
                dialogList.add(DialogBeen(NotOverConsultationDialog().apply {
                    setCallback(it, overConsultation, continueConsultation) { showDialog() }
                }, 0))
            }
        }

    /** An ad pushed while the app runs (RxBus MsgEvent.PUSH_MSG): added to the ad dialog, shown if it is not up. */
    fun showAd(newData: BannerBeen) {
        adDialog.addBanner(newData)
        // showNow commits at once, so isAdded is already true for later pushes while the dialog is
        // up. This path bypasses dialogList and position.
        if (!adDialog.isAdded)
            adDialog.showNow(fragmentManager, MeetProfessorDialog::class.java.simpleName)
    }

    fun onOverdue(overdue: OverdueBeen?) {
        this.overdue = overdue
        overdue?.apply {
            // A type of -1 queues nothing. Any other type queues the maturity dialog, although
            // showMaturityHint only acts on types 1 to 6.
            if (type != -1)
                dialogList.add(DialogBeen(maturityTimeDialog, notOverConsultations?.size ?: 2))
        }
    }

    fun onExamPaper(examPaper: ExamPaperBeen?) {
        this.examPaper = examPaper
        examPaper?.apply {
            if (!isNull)
                dialogList.add(DialogBeen(examDialog, 0))
        }
    }

    fun onUpdateInfo(updateInfo: UpdateInfo?) {
        this.updateInfo = updateInfo
        updateInfo?.apply {
            // Only an update whose version is above 563 is queued.
            if (version > 563)
                dialogList.add(DialogBeen(versionDialog, notOverConsultations?.size ?: 1))
        }
    }

    fun sortDialogs() {
        // Call this after all entries are queued and before the first showDialog, because position
        // indexes the sorted list. sortBy is stable, so equal levels keep their insertion order.
        // With no consultations the order is exam (0), version (1), maturity (2), ad (3).
        dialogList.takeIf { it.size > 1 }?.apply {
            sortBy { it.level }
        }
    }

    val dialogList by lazy { ArrayList<DialogBeen>() }

    private var position = 0
    /**
     * Shows dialogList[position], then advances. With three entries, calls show 0, 1 and 2. The
     * fourth call finds position 3 out of range, catches the exception and resets position to 0,
     * so a later call restarts from the top.
     */
    fun showDialog() {
        try {
            val dialog = dialogList[position].dialog
            when (dialog) {
                is ExamIngDialog -> {
                    dialog.show(fragmentManager, ExamIngDialog::class.java.simpleName)
                }
                is VersionInfoDialog -> {
                    // updateInfo is non-null here, because onUpdateInfo queues this dialog only
                    // after storing a non-null value.
                    dialog.showDialog(fragmentManager, VersionInfoDialog::class.java.simpleName, updateInfo!!)
                }
                is MaturityTimeDialog -> {
                    // This may show nothing. Position still advances, but no dialog is up to call
                    // back, so the queue pauses until showDialog is called again.
                    showMaturityHint(dialog)
                }
                is MeetProfessorDialog -> {
                    dialog.show(fragmentManager, MeetProfessorDialog::class.java.simpleName)
                }
                is NotOverConsultationDialog -> {
                    dialog.show(fragmentManager, NotOverConsultationDialog::class.java.simpleName)
                }
            }
            position++
        } catch (e: IndexOutOfBoundsException) {
            e.printStackTrace()
            position = 0
        }
    }

    private fun showMaturityHint(dialog: MaturityTimeDialog) {
        overdue!!.apply {
            when (type) {
                1 -> {
                    // Type 1 shows at most once per day. The stored day_hint ("0" if missing) is
                    // compared with today's formatted time, and today's value is saved after
                    // showing.
                    if (SharedPrefUtil.open("SharedPreferences_yszk").getString("day_hint") ?: "0" != TimeUtils.formatTime(System.currentTimeMillis())) {
                        dialog.show(fragmentManager, MaturityTimeDialog::class.java.simpleName, hintStr)
                        SharedPreferencesHelper.saveDayHint(TimeUtils.formatTime(System.currentTimeMillis()))
                    }
                }
                6 -> {
                    // Type 6 shows every time it is reached.
                    dialog.show(fragmentManager, MaturityTimeDialog::class.java.simpleName, hintStr)
                }
                2 -> {
                    // Types 2 to 5 each show once per stored flag. The flag is set true after
                    // showing, so later runs skip it.
                    if (!SharedPrefUtil.open("SharedPreferences_yszk").getBoolean("15_10")) {
                        dialog.show(fragmentManager, MaturityTimeDialog::class.java.simpleName, hintStr)
                        SharedPrefUtil.open("SharedPreferences_yszk").putBoolean("15_10", true)
                    }
                }
                3 -> {
                    if (!SharedPrefUtil.open("SharedPreferences_yszk").getBoolean("30_15")) {
                        dialog.show(fragmentManager, MaturityTimeDialog::class.java.simpleName, hintStr)
                        SharedPrefUtil.open("SharedPreferences_yszk").putBoolean("30_15", true)
                    }
                }
                4 -> {
                    if (!SharedPrefUtil.open("SharedPreferences_yszk").getBoolean("60_30")) {
                        dialog.show(fragmentManager, MaturityTimeDialog::class.java.simpleName, hintStr)
                        SharedPrefUtil.open("SharedPreferences_yszk").putBoolean("60_30", true)
                    }
                }
                5 -> {
                    if (!SharedPrefUtil.open("SharedPreferences_yszk").getBoolean("180_60")) {
                        dialog.show(fragmentManager, MaturityTimeDialog::class.java.simpleName, hintStr)
                        SharedPrefUtil.open("SharedPreferences_yszk").putBoolean("180_60", true)
                    }
                }
            }
        }
    }
}
