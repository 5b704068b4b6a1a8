/*
 * Hosts a two-tab pager of LocalFileFragment pages and gathers the files picked in them into one
 * shared list, capped by the caller's "maxNum" extra, or 9 when it is absent. canSelectMore
 * reports whether the cap allows another pick. updateSelection must follow each change of an
 * item's isSelect so that the list and the title stay in step. Tapping tvSend returns the list
 * with RESULT_OK and finishes, while back and tvRight leave without setting a result here.
 */
package com.eldatro.riskconsult.ui.localfile.ui

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.tabs.TabLayoutMediator
import com.eldatro.riskconsult.R
import com.eldatro.riskconsult.ui.localfile.adapter.PagerAdapter
import com.eldatro.riskconsult.ui.localfile.entity.LocalFileIm

class LocalFileActivity : AppCompatActivity() {

    private val titleArray by lazy {
        arrayOf("图片","文档")
    }
    // load types for the image tab and the document tab, in titleArray order
    private val fragmentList by lazy {
        listOf(
            LocalFileFragment.newInstance(9997),
            LocalFileFragment.newInstance(9996)
        )
    }
    private val pagerAdapter by lazy {
        PagerAdapter(this,fragmentList)
    }

    val maxNum by lazy {
        intent.getIntExtra("maxNum",9)
    }

    val selectDataList: ArrayList<LocalFileIm> by lazy { ArrayList() }

    /**
     * With the default cap of 9, this returns false once the ninth item is in the list.
     */
    fun canSelectMore():Boolean{
        return selectDataList.size < maxNum
    }

    override fun onCreate(savedInstanceState: Bundle?){
        super.onCreate(savedInstanceState)

        setContentView(R.layout.local_file_activity_local_file)

        findViewById<TextView>(R.id.tvSend).setOnClickListener {
            val intent = Intent().apply {
                // Passing the list here requires LocalFileIm to be Parcelable.
                putParcelableArrayListExtra("extra_result_selection", selectDataList)
            }
            setResult(Activity.RESULT_OK, intent)
            finish()
        }

        findViewById<Toolbar>(R.id.mToolbar).run {
            title = ""
            setSupportActionBar(findViewById(R.id.mToolbar))
            supportActionBar?.run {
                setHomeButtonEnabled(true)
                setDisplayHomeAsUpEnabled(true)
            }
            setNavigationOnClickListener { onBackPressed() }
        }

        findViewById<TextView>(R.id.tvRight).setOnClickListener {
            onBackPressed()
        }

        findViewById<ViewPager2>(R.id.mViewPager).apply {
            adapter = pagerAdapter
            this.adapter = pagerAdapter
            // A limit equal to the page count keeps both pages alive, so switching tabs does not
            // rebuild them.
            offscreenPageLimit = titleArray.size
        }

        TabLayoutMediator(
            findViewById(R.id.mTabLayout),
            findViewById(R.id.mViewPager)
        ) { tab, position ->
            tab.text = titleArray[position]
        }.attach()
    }

    /**
     * There is no duplicate check, and remove drops only the first equal entry.
     */
    fun updateSelection(im:LocalFileIm){
        if (im.isSelect){
            selectDataList.add(im)
        }else{
            selectDataList.remove(im)
        }
        findViewById<TextView>(R.id.tvTitle).text =
            if (selectDataList.isEmpty())
                "选择文件"
            else
                "已选${selectDataList.size}个"
    }
}
