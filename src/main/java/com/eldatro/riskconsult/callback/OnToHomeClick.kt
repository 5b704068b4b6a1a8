/*
 * Starts the home screen from any context, passing the id in the "userId" extra.
 */
package com.eldatro.riskconsult.callback

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import com.eldatro.riskconsult.ui.activity.ExpertHomeActivity

/**
 * Click listener that opens the home page of the user [userId] (ExpertHomeActivity decides
 * between the expert and the plain user page). Does nothing for an empty id.
 */
class OnToHomeClick(private val context: Context, private val userId: String?) : View.OnClickListener {
    override fun onClick(v: View?) {
        // isEmpty also returns true for a null id.
        if (TextUtils.isEmpty(userId)) return
        val intent = Intent(context.applicationContext, ExpertHomeActivity::class.java)
        intent.putExtras(Bundle().apply { putString("userId", userId) })
        // A context that is not an activity has no task to join, so startActivity would throw
        // without FLAG_ACTIVITY_NEW_TASK.
        if (context !is android.app.Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        context.startActivity(intent)
    }
}
