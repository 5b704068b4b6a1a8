/*
 * Shows one local file as an image: newInstance packs a LocalFileIm into the arguments under
 * "data", and initView reads it back and loads its path into mImageView.
 */
package com.eldatro.riskconsult.ui.online.release.check

import android.os.Bundle
import com.eldatro.riskconsult.base.mvp.loadImage
import android.view.View
import androidx.fragment.app.Fragment
import com.eldatro.riskconsult.R
import com.eldatro.riskconsult.base.fragment.BaseFragment
import com.eldatro.riskconsult.ui.localfile.entity.LocalFileIm
import kotlinx.android.synthetic.main.fragment_check_pdf.*

class CheckPicFragment : BaseFragment() {

    companion object {
        /**
         * Use this factory rather than the constructor, so that the file travels in the arguments
         * bundle.
         */
        fun newInstance(data: LocalFileIm): Fragment {
            val fragment = CheckPicFragment()
            val bundle = Bundle()
            bundle.putParcelable("data", data)
            fragment.arguments = bundle
            return fragment
        }
    }

    // Read once, on first use. It stays null when the fragment was built without newInstance, and
    // then initView shows nothing.
    private val localFile by lazy { arguments?.getParcelable<LocalFileIm>("data") }

    override fun initView(view: View) {
        localFile?.let { file ->
            // shows the file at its path in the image view
            mImageView.loadImage(file.path, true)
        }
    }

    override fun initListener() {}

    override fun getLayoutId(): Int = R.layout.fragment_check_pdf
}
