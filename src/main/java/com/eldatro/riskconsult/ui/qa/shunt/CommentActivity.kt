/*
 * Hosts a question-and-answer details screen: start builds an intent carrying id, type and title,
 * and initView reads them back to set the title bar and choose the content. Only the default type,
 * 9999, has content, putting a QADetailsFragment into flContent; any other type leaves the
 * container empty. currentFragment records the visible fragment so the transaction can hide the
 * previous one before showing or adding the next. The presenter is created lazily with this
 * activity as its view.
 */
package com.eldatro.riskconsult.ui.qa.shunt

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.fragment.app.Fragment
import com.eldatro.riskconsult.R
import com.eldatro.riskconsult.base.activity.BaseMVPActivity
import com.eldatro.riskconsult.ui.qa.details.QADetailsFragment

class CommentActivity : BaseMVPActivity<CommentPresenterImpl>(), CommentContract.View{

    companion object{
        fun start(context: Context,id : String,type : Int,title :String){
            val intent = Intent(context.applicationContext,CommentActivity::class.java)
                .apply {
                    // Needed because context may not be an Activity, and starting an activity from
                    // a non-Activity context requires a new task.
                    flags = Intent.FLAG_ACTIVITY_NEW_TASK
                    putExtra("id",id)
                    putExtra("type",type)
                    putExtra("title",title)
                    context.startActivity(this)
                }
        }
    }
    override fun getLayoutId(): Int = R.layout.activity_comment
    override fun getPresenter() = mPresenter
    private val mPresenter: CommentPresenterImpl by lazy { CommentPresenterImpl(this) }
    fun onInitialized() {}

    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)
        intent?.run {
            getTitleView()?.run {
                text = getStringExtra("title")
            }
            // A missing id falls back to "0" rather than passing null to the fragment.
            val id = getStringExtra("id")?:"0"
            // A missing type reads as 9999, so callers that omit it still get the details
            // fragment.
            when (getIntExtra("type",9999)) {
                9999 -> {
                    // After recreation the fragment manager already holds the fragment in
                    // flContent, so reusing it avoids a second copy; on first launch this is null
                    // and a new fragment is built for id.
                    val fragment = supportFragmentManager.findFragmentById(R.id.flContent)
                        ?: QADetailsFragment.newInstance(id)
                    supportFragmentManager.beginTransaction().run {
                        // A fragment restored by the fragment manager is already added, so this
                        // branch shows it instead of adding another.
                        if (fragment.isAdded) {
                            currentFragment?.let {
                                hide(it).show(fragment)
                            } ?: run {
                                show(fragment)
                            }
                        } else {
                            // On a fresh instance currentFragment is null, so the first fragment
                            // is added straight into the container without hiding anything.
                            currentFragment?.let {
                                hide(it).add(R.id.flContent, fragment)
                            } ?: run {
                                add(R.id.flContent, fragment)
                            }
                        }
                        currentFragment = fragment
                        commit()
                    }
                }
                else->{}
            }
        }
    }
    private var currentFragment: Fragment? = null
}
