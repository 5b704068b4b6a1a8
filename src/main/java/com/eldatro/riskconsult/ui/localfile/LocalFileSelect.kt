/*
 * Holds weak references to the activity and optional fragment that launch the local file picker,
 * so the picker does not keep them alive. The companion factories build it from either host.
 * createSelectionCreator hands it to SelectionCreator, which configures and launches the picker,
 * and getResultFiles reads the chosen files back out of the result intent.
 */
package com.eldatro.riskconsult.ui.localfile

import android.app.Activity
import android.content.Intent
import androidx.fragment.app.Fragment
import com.eldatro.riskconsult.ui.localfile.entity.LocalFileIm
import java.lang.ref.WeakReference

/**
 * 本地文件选择
 */
class LocalFileSelect {

    /**
     * Weak references: get() returns null once the host is collected.
     */
    private var activityRef: WeakReference<Activity>? = null
    private var fragmentRef: WeakReference<Fragment>? = null

    constructor(activity: Activity?, fragment: Fragment?) {
        activity?.let {
            activityRef = WeakReference(it)
        }
        fragment?.let {
            fragmentRef = WeakReference(it)
        }
    }

    fun getActivity() = activityRef?.get()

    fun getFragment() = fragmentRef?.get()

    companion object {

        /**
         * 在想要开始图片选择的活动里面开始的本地选择
         * 请注意：请在 onActivityResult（） 中使用 {@link LocalFileSelect}.getResultFiles（Intent） 来获取结果图像。
         */
        fun fromActivity(activity: Activity): LocalFileSelect {
            return LocalFileSelect(activity, null)
        }

        /**
         * 在碎片中开始本地文件选择。
         */
        fun fromFragment(fragment: Fragment): LocalFileSelect {
            // If the fragment is not attached, activity is null and no picker will start later.
            return LocalFileSelect(fragment.activity, fragment)
        }

        /**
         * 获取本地选择结果。
         * 在 {@link Activity#onActivityResult（int， int， Intent）} 或
         * {@link Fragment#onActivityResult（int， int， Intent）} 方法。
         */
        fun getResultFiles(data: Intent): ArrayList<LocalFileIm>? {
            // Returns null when the intent carries no list under this key.
            return data.getParcelableArrayListExtra("extra_result_selection")
        }

    }

    fun createSelectionCreator() = SelectionCreator(this)

}
