/*
 * Opens a preview screen for one local file record passed in the launch intent and shows it in a
 * single container, through either an office-document fragment or a picture fragment chosen by the
 * record's isOfficeFile flag. The record is read lazily from the extras, so the screen must be
 * launched through start, and its title comes from the record's name.
 */
package com.eldatro.riskconsult.ui.online.release.check

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.fragment.app.Fragment
import com.eldatro.riskconsult.R
import com.eldatro.riskconsult.base.activity.BaseCenterActivity
import com.eldatro.riskconsult.ui.localfile.entity.LocalFileIm

class CheckFileActivity : BaseCenterActivity(){
    //获取传过来的文件信息
    private val data : LocalFileIm by lazy {
        intent?.extras?.getParcelable<LocalFileIm>("data")!!
    }

    companion object {
        fun start(context: Context, data : LocalFileIm){
            val intent = Intent(context.applicationContext, CheckFileActivity::class.java)
            val bundle =  Bundle()
            bundle.putParcelable("data", data)
            intent.putExtras(bundle)
            context.startActivity(intent)
        }
    }

    override fun getLayoutId(): Int = R.layout.activty_check_file

    override fun initView(savedInstanceState: Bundle?) {
        // After recreation the fragment manager has restored the fragment already.
        if (savedInstanceState != null) return
        if (data.isOfficeFile){
            switchFragment(R.id.flContent, CheckOfficeFragment.newInstance(data.path))
        }else{
            switchFragment(R.id.flContent, CheckPicFragment.newInstance(data))
        }
    }

    override fun getTitleText(): CharSequence? = data.name

    private var currentFragment: Fragment? = null

    /**
     * Hides the tracked fragment, then shows the target if it is already added or adds it to
     * containerId, and records it as current; on the first call only the add happens.
     */
    private fun switchFragment(containerId: Int, toFragment: Fragment) {
        val beginTransaction = supportFragmentManager
            .beginTransaction()
        if (toFragment.isAdded) {
            if (currentFragment != null) {
                beginTransaction.hide(currentFragment!!).show(toFragment)
            } else {
                beginTransaction.show(toFragment)
            }
        } else {
            if (currentFragment != null) {
                beginTransaction.hide(currentFragment!!).add(containerId, toFragment)
            } else {
                beginTransaction.add(containerId, toFragment)
            }
        }
        currentFragment = toFragment
        beginTransaction.commit()
    }
}
