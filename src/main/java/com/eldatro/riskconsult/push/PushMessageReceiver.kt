/*
 * Handles Alibaba push callbacks. For each incoming notification it posts a PUSH_NOTIFI event on
 * RxBus, stores the title in the system-message database, and then builds and shows its own
 * notification, whose tap broadcasts back to this receiver. When that notification is opened, the
 * JSON extras are parsed into a PushMsgBeen, and messType picks which screen to start. Data
 * messages are parsed as BannerBeen, and only messType 10 is reposted on RxBus as PUSH_MSG. The
 * remaining callbacks only log.
 */
package com.eldatro.riskconsult.push

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.graphics.BitmapFactory

import androidx.core.app.NotificationCompat

import com.alibaba.sdk.android.push.MessageReceiver
import com.alibaba.sdk.android.push.notification.CPushMessage
import com.google.gson.Gson
import com.dratetix.lib_common.utils.LogUtils
import com.dratetix.lib_common.utils.RxBus
import com.dratetix.lib_sqlite.msg.SystemMsgDBManager
import com.eldatro.riskconsult.R
import com.eldatro.riskconsult.entity.commont.BannerBeen
import com.eldatro.riskconsult.entity.commont.MsgEvent
import com.eldatro.riskconsult.entity.commont.PushMsgBeen
import com.eldatro.riskconsult.ui.activity.DynamicDetailsActivity
import com.eldatro.riskconsult.ui.activity.RichTextActivity
import com.eldatro.riskconsult.ui.consultation.home.ConsultationHomeActivity
import com.eldatro.riskconsult.ui.consultation.review.ReviewListActivity
import com.eldatro.riskconsult.ui.qa.shunt.CommentActivity
import com.eldatro.riskconsult.ui.qa.special.home.MeetProfessorHomeActivity
import com.eldatro.riskconsult.ui.score.exam.MyExamActivity
import com.eldatro.riskconsult.ui.video.details.TVDetailsActivity

import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

import java.util.Random

class PushMessageReceiver : MessageReceiver() {
    /**
     * Counter for channel ids. Each onNotification decrements it before use, so the first
     * notification on an instance gets channel 9998, the next 9997, and so on.
     */
    private var id = 9999
    override fun onNotification(
        context: Context,
        title: String,
        summary: String,
        extraMap: Map<String, String>?
    ) {
        LogUtils.e("onNotification==title->${title},summary->${summary},extraMap->${extraMap}", "PushMessageReceiver")
        // The event is posted before the database save below is subscribed, so listeners cannot
        // assume the new message is already stored.
        RxBus.getInstance()
            .post(MsgEvent(MsgEvent.PUSH_NOTIFI))
        // Only the title goes into the stored PushMsgBeen. The save runs on the io scheduler, and
        // every observer callback is empty, so its result and any error go unreported.
        SystemMsgDBManager.getInstance(context.applicationContext)
            .saveMsg(
                PushMsgBeen(
                    title = title
                )
            )
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Observer<Any>{
                override fun onComplete() {
                }

                override fun onSubscribe(d: Disposable) {
                }

                override fun onNext(t: Any) {
                }

                override fun onError(e: Throwable) {
                }
            })
        id--
        val channelId = id.toString()
        val notificationManager =
            context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        // A new channel is registered for each notification, named after the current counter value
        // and given default importance.
        val notificationChannels =
            listOf(
                NotificationChannel(
                    channelId,
                    "Importance events",
                    NotificationManager.IMPORTANCE_DEFAULT
                )
            )
        notificationManager.createNotificationChannels(notificationChannels)
        // 创建启动通知的 Intent
        val notifyIntent = Intent()
        // The tap intent targets this receiver class with the push SDK's opened action and carries
        // the title, summary and extras.
        notifyIntent.setClass(
            context,
            PushMessageReceiver::class.java
        )
        notifyIntent.action = "com.alibaba.push2.action.NOTIFICATION_OPENED"
        notifyIntent.putExtra("content", "")
        notifyIntent.putExtra("title", title)
        notifyIntent.putExtra("summary", summary)
        // The map goes as JSON text (a null map as "{}"), which onNotificationOpened parses
        // with Gson.
        notifyIntent.putExtra("extraMap", Gson().toJson(extraMap ?: emptyMap<String, String>()))
        // A random request code keeps each PendingIntent distinct. With a shared code and an
        // otherwise equal intent, FLAG_UPDATE_CURRENT would overwrite an earlier notification's
        // extras with the newest ones.
        val requestCode = Random().nextInt()
        LogUtils.e("num->${requestCode}", "PushMessageReceiver")
        val notifyPendingIntent = PendingIntent.getBroadcast(
            context,
            requestCode,
            notifyIntent,
            PendingIntent.FLAG_UPDATE_CURRENT
        )
        //设置Notification
        val notification = NotificationCompat
            .Builder(
                context,
                channelId
            )
            .setAutoCancel(true)
            .setContentTitle(title)
            .setContentText(summary)
            .setContentIntent(notifyPendingIntent)
            .setDefaults(Notification.DEFAULT_ALL)
            .setLargeIcon(
                BitmapFactory.decodeResource(
                    context.resources,
                    R.mipmap.ic_logo
                )
            )
            .setSmallIcon(R.mipmap.ic_logo).build()
        // The notification id is the current epoch millis truncated to Int. Successive
        // notifications therefore get different ids and stack instead of replacing each other.
        notificationManager.notify(
            System.currentTimeMillis().toInt(),
            notification
        )
    }

    override fun onNotificationOpened(context: Context, title: String, summary: String, extraMap: String) {
        LogUtils.e("onNotificationOpened==title->${title},summary->${summary},extraMap->${extraMap}", "PushMessageReceiver")
        // The extras are read back from the JSON object written in onNotification. Title and
        // summary are then overwritten with this callback's values.
        val been = Gson().fromJson(extraMap, PushMsgBeen::class.java)
        been.title = title
        been.summary = summary
        // messType selects the target: 1 opens TVDetailsActivity or RichTextActivity, 5
        // DynamicDetailsActivity for talkId, 7 CommentActivity for questionId, 9
        // MeetProfessorHomeActivity for userId, 11 and 12 MyExamActivity, 14
        // ConsultationHomeActivity and 15 ReviewListActivity. Type 10 and any other value start
        // nothing.
        when (been.messType) {
            1 ->{
                // 将 atcType 转换为页面类型
                val pageType = when (been.atcType) {
                    // atcType maps to a page type mostly one to one, with some exceptions. 5 and 7
                    // swap, 14 to 17 become 10, 13, 11 and 12, and unlisted values such as 10 give
                    // 0.
                    1 -> 1
                    2 -> 2
                    3 -> 3
                    4 -> 4
                    5 -> 7
                    6 -> 6
                    7 -> 5
                    8 -> 8
                    9 -> 9 //视频
                    14 -> 10
                    15 -> 13
                    16 -> 11
                    17 -> 12
                    18 -> 18
                    else -> 0
                }
                when {
                    // Page type 9 (from atcType 9) opens the video screen; every other type
                    // opens rich text.
                    pageType == 9 -> {
                        val intent = Intent(context.applicationContext, TVDetailsActivity::class.java)
                        // The context here is not an activity, so the activity is started in a new
                        // task.
                        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                        intent.putExtra("id", been.indexId)
                        context.startActivity(intent)
                    }
                    else ->
                        RichTextActivity.start(
                            context,
                            been.indexId,
                            when (been.atcType) {
                                // This repeats the mapping above, so RichTextActivity receives the
                                // same value as pageType; for example, atcType 15 passes 13.
                                1 -> 1
                                2 -> 2
                                3 -> 3
                                4 -> 4
                                5 -> 7
                                6 -> 6
                                7 -> 5
                                8 -> 8
                                9 -> 9 //视频
                                14 -> 10
                                15 -> 13
                                16 -> 11
                                17 -> 12
                                18 -> 18
                                else -> 0
                            },
                            been.paragraphType
                        )
                }
            }
            5 -> DynamicDetailsActivity.start(context, been.talkId, 0, false)
            7 -> CommentActivity.start(context, been.questionId, 9999, "问题详情")
            9 -> MeetProfessorHomeActivity.start(context, been.userId)
            10 -> LogUtils.e("", "")
            11, 12 -> MyExamActivity.start(context)
            14 -> ConsultationHomeActivity.start(context)
            15 -> ReviewListActivity.start(context)
        }
        // The parsed bean is logged after any screen start, including for types with no branch.
        LogUtils.e(been.toString(), "PushMessageReceiver")
    }

    override fun onMessage(context: Context, cPushMessage: CPushMessage) {
        LogUtils.e("onMessage==messageId->${cPushMessage.messageId},title->${cPushMessage.title},content->${cPushMessage.content}", "PushMessageReceiver")
        // The message content is parsed as JSON into BannerBeen. Only messType 10 is reposted,
        // with the bean stored under the key adData on a PUSH_MSG event, and other types are
        // ignored.
        val bean = Gson().fromJson(cPushMessage.content, BannerBeen::class.java)
        when (bean.messType) {
            10 -> RxBus.getInstance().post(MsgEvent(MsgEvent.PUSH_MSG).apply {
                put("adData", bean)
            })
        }
    }

    /**
     * This callback and the click-without-action and removal callbacks below only log their
     * arguments.
     */
    override fun onNotificationReceivedInApp(
        context: Context,
        title: String,
        summary: String,
        extraMap: Map<String, String>,
        openType: Int,
        openActivity: String,
        openUrl: String
    ) {
        LogUtils.e("onNotificationReceivedInApp==title->${title},summary->${summary},extraMap->${extraMap},openType->${openType},openActivity->${openActivity},openUrl->${openUrl}", "PushMessageReceiver")
    }

    override fun onNotificationClickedWithNoAction(
        context: Context,
        title: String,
        summary: String,
        extraMap: String
    ) {
        LogUtils.e("onNotificationClickedWithNoAction==title->${title},summary->${summary},extraMap->${extraMap}", "PushMessageReceiver")
    }

    override fun onNotificationRemoved(context: Context, messageId: String) {
        LogUtils.e("onNotificationRemoved==messageId->${messageId}", "PushMessageReceiver")
    }
}
