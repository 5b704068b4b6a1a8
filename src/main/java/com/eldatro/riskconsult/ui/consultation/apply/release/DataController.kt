/*
 * Manages four separate file-attachment groups on the apply screen. Each group pairs a mutable
 * list of LocalFileIm with a PictureAdapter shown in a RecyclerView. Clicking a group's header
 * layout, or its adapter's first callback, asks for storage permissions and then opens
 * LocalFileSelect with that group's request code. onActivityResult sends the returned files back
 * into the matching list by that code and refreshes its adapter, so it must be called with the
 * fragment's results.
 */
package com.eldatro.riskconsult.ui.consultation.apply.release

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.LinearLayout
import androidx.recyclerview.widget.RecyclerView
import com.tbruyelle.rxpermissions2.RxPermissions
import com.eldatro.riskconsult.R
import com.eldatro.riskconsult.ui.localfile.LocalFileSelect
import com.eldatro.riskconsult.ui.localfile.entity.LocalFileIm
import com.eldatro.riskconsult.ui.online.release.PictureAdapter
import com.eldatro.riskconsult.ui.online.release.check.CheckFileActivity

class DataController(val fragment: ApplyFragment, val mView: View) {
    /**
     * Lazy, so RxPermissions is created only when a selection is first requested.
     */
    private val rxPermissions by lazy { RxPermissions(fragment) }

    /**
     * Each list must be declared before its adapter. Property initializers run in order, and the
     * adapter receives this list instance, which onActivityResult later appends to.
     */
    var caseImages: MutableList<LocalFileIm> = mutableListOf()
    /**
     * The first callback opens the picker only while fewer than 9 files are held. With 6 images, 3
     * free slots cap the picker at 3; at 9, nothing opens. The second callback opens the given
     * file.
     */
    private var caseAdapter = PictureAdapter(fragment.requireContext(), 9, caseImages, {
        val freeSlots = 9 - caseImages.size
        if (freeSlots >= 1) {
            chooseFile(freeSlots, CASE_CODE)
        }
    }, { pictureIm ->
        openFile(pictureIm)
    })

    var mriImages: MutableList<LocalFileIm> = mutableListOf()
    private var mriAdapter = PictureAdapter(fragment.requireContext(), 9, mriImages, {
        val freeSlots = 9 - mriImages.size
        if (freeSlots >= 1) {
            chooseFile(freeSlots, MRI_CODE)
        }
    }, {
        openFile(it)
    })

    var checkImages: MutableList<LocalFileIm> = mutableListOf()
    private var checkAdapter = PictureAdapter(fragment.requireContext(), 9, checkImages, {
        val freeSlots = 9 - checkImages.size
        if (freeSlots >= 1) {
            chooseFile(freeSlots, CHECK_CODE)
        }
    }, {
        openFile(it)
    })

    var ultrasoundImages: MutableList<LocalFileIm> = mutableListOf()
    private var ultrasoundAdapter = PictureAdapter(fragment.requireContext(), 9, ultrasoundImages, {
        val freeSlots = 9 - ultrasoundImages.size
        if (freeSlots >= 1) {
            chooseFile(freeSlots, ULTRASOUND_CODE)
        }
    }, {
        openFile(it)
    })

    /**
     * Each header layout repeats its adapter's free-slot check, so both entry points open the same
     * selection with the same cap and request code.
     */
    init {
        mView.findViewById<LinearLayout>(R.id.linearMRI).setOnClickListener {
            val freeSlots = 9 - mriImages.size
            if (freeSlots >= 1) {
                chooseFile(freeSlots, MRI_CODE)
            }
        }
        mView.findViewById<RecyclerView>(R.id.rcvMRI).adapter = mriAdapter

        mView.findViewById<LinearLayout>(R.id.linearCheck).setOnClickListener {
            val freeSlots = 9 - checkImages.size
            if (freeSlots >= 1) {
                chooseFile(freeSlots, CHECK_CODE)
            }
        }
        mView.findViewById<RecyclerView>(R.id.rcvCheck).adapter = checkAdapter

        mView.findViewById<LinearLayout>(R.id.linearUltrasound).setOnClickListener {
            val freeSlots = 9 - ultrasoundImages.size
            if (freeSlots >= 1) {
                chooseFile(freeSlots, ULTRASOUND_CODE)
            }
        }
        mView.findViewById<RecyclerView>(R.id.rcvUltrasound).adapter = ultrasoundAdapter

        mView.findViewById<LinearLayout>(R.id.linearCase).setOnClickListener {
            val freeSlots = 9 - caseImages.size
            if (freeSlots >= 1) {
                chooseFile(freeSlots, CASE_CODE)
            }
        }
        mView.findViewById<RecyclerView>(R.id.rcvCase).adapter = caseAdapter
    }

    /**
     * RxPermissions emits true only when both permissions are granted; otherwise nothing opens and
     * no message is shown. count becomes the picker's maximum selection, and requestCode later
     * decides which list receives the result.
     */
    private fun chooseFile(count: Int, requestCode: Int) {
        rxPermissions.request(
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
        )
            .subscribe {
                if (it)
                    LocalFileSelect.fromFragment(fragment)
                        .createSelectionCreator()
                        .setMaxSelectable(count)
                        .startForResult(requestCode)
            }
    }

    /**
     * requireContext throws if the fragment is no longer attached.
     */
    fun openFile(im: LocalFileIm) {
        CheckFileActivity.start(fragment.requireContext(), im)
    }

    /**
     * Cancelled or empty results are dropped, and request codes matching none of the four
     * constants are ignored. Returned files are appended without removing duplicates.
     */
    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (data == null) return
        if (resultCode != Activity.RESULT_OK) return
        when (requestCode) {
            MRI_CODE -> {
                LocalFileSelect.getResultFiles(data)?.apply {
                    mriImages.addAll(this)
                    mriAdapter.notifyDataSetChanged()
                }
            }
            CHECK_CODE -> {
                LocalFileSelect.getResultFiles(data)?.apply {
                    checkImages.addAll(this)
                    checkAdapter.notifyDataSetChanged()
                }
            }
            ULTRASOUND_CODE -> {
                LocalFileSelect.getResultFiles(data)?.apply {
                    ultrasoundImages.addAll(this)
                    ultrasoundAdapter.notifyDataSetChanged()
                }
            }
            CASE_CODE -> {
                LocalFileSelect.getResultFiles(data)?.apply {
                    caseImages.addAll(this)
                    caseAdapter.notifyDataSetChanged()
                }
            }
        }
    }

    /**
     * Distinct codes tell picker results apart. chooseFile and onActivityResult both read these
     * constants, so a value changes in one place.
     */
    companion object {
        const val MRI_CODE = 9999
        const val CHECK_CODE = 9998
        const val ULTRASOUND_CODE = 9997
        const val CASE_CODE = 9996
    }
}
