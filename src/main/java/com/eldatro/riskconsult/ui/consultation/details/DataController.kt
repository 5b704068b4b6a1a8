/*
 * Loads four file sections of a consultation detail view (MRI, check, ultrasound, case) and opens
 * a tapped file in CheckFileActivity. Each section pairs a mutable list with a DataAdapter built
 * on that same list, so setData edits the list in place and then notifies its adapter. The view
 * passed in must contain the four RecyclerViews and the four empty-hint TextViews looked up here.
 * setData clears every list, refills each one from its url field if that field is not empty, then
 * calls setEmpty.
 */
package com.eldatro.riskconsult.ui.consultation.details

import android.content.Context
import android.text.TextUtils
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.eldatro.riskconsult.R
import com.eldatro.riskconsult.ui.consultation.entity.ConsultationApplyInfoBeen
import com.eldatro.riskconsult.ui.consultation.entity.NetDataBeen
import com.eldatro.riskconsult.ui.localfile.entity.LocalFileIm
import com.eldatro.riskconsult.ui.online.release.check.CheckFileActivity

class DataController(val mView: View) {
    /**
     * Lazy, but the adapter initializers below read it, so it is resolved while the object is
     * being constructed.
     */
    val mContext by lazy { mView.context }

    val mriList = mutableListOf<NetDataBeen>()
    /**
     * On a tap, the entry's path and office flag are wrapped in a LocalFileIm with an empty second
     * argument. The other three sections use the same handler.
     */
    val mriAdapter = DataAdapter(mContext, mriList) {
        CheckFileActivity.start(
            mContext,
            LocalFileIm(it.path, "", isOfficeFile = it.isOfficeFile)
        )
    }

    val checkList = mutableListOf<NetDataBeen>()
    val checkAdapter = DataAdapter(mContext, checkList) {
        CheckFileActivity.start(
            mContext,
            LocalFileIm(it.path, "", isOfficeFile = it.isOfficeFile)
        )
    }

    val ultrasoundList = mutableListOf<NetDataBeen>()
    val ultrasoundAdapter = DataAdapter(mContext, ultrasoundList) {
        CheckFileActivity.start(
            mContext,
            LocalFileIm(it.path, "", isOfficeFile = it.isOfficeFile)
        )
    }

    val caseList = mutableListOf<NetDataBeen>()
    val caseAdapter = DataAdapter(mContext, caseList) {
        CheckFileActivity.start(
            mContext,
            LocalFileIm(it.path, "", isOfficeFile = it.isOfficeFile)
        )
    }

    /**
     * Property initializers and init blocks run in declaration order, so all four adapters exist
     * by this point. Moving this block above them would attach unset adapters.
     */
    init {
        mView.findViewById<RecyclerView>(R.id.rcvMRI).adapter = mriAdapter
        mView.findViewById<RecyclerView>(R.id.rcvCheck).adapter = checkAdapter
        mView.findViewById<RecyclerView>(R.id.rcvUltrasound).adapter = ultrasoundAdapter
        mView.findViewById<RecyclerView>(R.id.rcvCase).adapter = caseAdapter
    }

    // The suffix runs from the last dot of the file name to the end, so "files/scan.v2.pdf" gives
    // ".pdf". An entry with no dot gets an empty suffix.
    private fun suffixOf(path: String): String =
        path.substringAfterLast("/").let { n -> if (n.contains(".")) n.substring(n.lastIndexOf(".")) else "" }

    fun setData(been: ConsultationApplyInfoBeen) {
        // Clearing first makes a repeated call replace the earlier entries instead of appending to
        // them.
        mriList.clear()
        checkList.clear()
        ultrasoundList.clear()
        caseList.clear()

        // Each url field holds comma-separated file paths; the suffix starts at the dot
        if (!TextUtils.isEmpty(been.mriUrl)) {
            // For example, "a.pdf,b.jpg" gives two entries. A trailing comma adds one more entry
            // with an empty path and an empty suffix.
            been.mriUrl.split(",").forEach {
                val suffix = suffixOf(it)
                mriList.add(NetDataBeen(it, suffix))
            }
            mriAdapter.notifyDataSetChanged()
        }

        // The laboratory url feeds the check section.
        if (!TextUtils.isEmpty(been.laboratoryUrl)) {
            been.laboratoryUrl.split(",").forEach {
                val suffix = suffixOf(it)
                checkList.add(NetDataBeen(it, suffix))
            }
            checkAdapter.notifyDataSetChanged()
        }

        if (!TextUtils.isEmpty(been.ultrasoundUrl)) {
            been.ultrasoundUrl.split(",").forEach {
                val suffix = suffixOf(it)
                ultrasoundList.add(NetDataBeen(it, suffix))
            }
            ultrasoundAdapter.notifyDataSetChanged()
        }

        if (!TextUtils.isEmpty(been.caseUrl)) {
            been.caseUrl.split(",").forEach {
                val suffix = suffixOf(it)
                caseList.add(NetDataBeen(it, suffix))
            }
            caseAdapter.notifyDataSetChanged()
        }

        // Runs only after all four lists are refilled, so each hint reflects the new data.
        setEmpty()
    }

    // Shows each empty hint only while its list has no entries
    fun setEmpty() {
        // The hints are numbered in section order: 1 is MRI, 2 is check, 3 is ultrasound and 4 is
        // case.
        mView.findViewById<TextView>(R.id.tvEmpty1).visibility =
            if (mriList.isNotEmpty()) View.GONE else View.VISIBLE
        mView.findViewById<TextView>(R.id.tvEmpty2).visibility =
            if (checkList.isNotEmpty()) View.GONE else View.VISIBLE
        mView.findViewById<TextView>(R.id.tvEmpty3).visibility =
            if (ultrasoundList.isNotEmpty()) View.GONE else View.VISIBLE
        mView.findViewById<TextView>(R.id.tvEmpty4).visibility =
            if (caseList.isNotEmpty()) View.GONE else View.VISIBLE
    }
}
