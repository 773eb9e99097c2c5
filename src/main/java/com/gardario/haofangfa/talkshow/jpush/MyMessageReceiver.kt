/*
 * Handles callbacks from the Alibaba push SDK's MessageReceiver. A plain message is rebroadcast
 * inside the app as a MESSAGE_ACTION intent. An opened notification carries a JSON payload, which
 * Gson parses into a JPushBean whose numeric type selects a screen. When the activity stack is
 * empty, the bean is stored on the application and the user goes to login or to the main page.
 * Otherwise the push key is marked with status 1, the matching screen opens, and a RefreshEvent is
 * posted on EventBus. The other callbacks only log or do nothing.
 */
package com.gardario.haofangfa.talkshow.jpush

import android.content.Context
import android.content.Intent

import androidx.localbroadcastmanager.content.LocalBroadcastManager

import com.gardario.haofangfa.bean.JPushBean
import com.gardario.haofangfa.event.RefreshEvent
import com.gardario.haofangfa.talkshow.ECApplication
import com.gardario.haofangfa.talkshow.config.Navigator
import com.gardario.haofangfa.talkshow.event.KeyedEvent
import com.gardario.haofangfa.talkshow.store.UserStore
import com.gardario.haofangfa.talkshow.utils.LogUtils2
import com.gardario.haofangfa.talkshow.view.activity.AnswerToIntegralActivity
import com.gardario.haofangfa.talkshow.view.activity.ClassDetailsActivity
import com.gardario.haofangfa.talkshow.view.activity.CouponActivity
import com.gardario.haofangfa.talkshow.view.activity.PromotionCenterInComeActivity
import com.gardario.haofangfa.talkshow.view.activity.PromotionCenterInvitePeopleActivity
import com.gardario.haofangfa.talkshow.view.activity.TaskLineCompositionActivity
import com.gardario.haofangfa.talkshow.web.WebViewActivity
import com.alibaba.sdk.android.push.MessageReceiver
import com.alibaba.sdk.android.push.notification.CPushMessage
import com.google.gson.Gson

import org.greenrobot.eventbus.EventBus

/**
 * 自定义推送Receiver
 */
class MyMessageReceiver : MessageReceiver() {
    /**
     * 消息接收
     *
     * @param context    上下文
     * @param cPushMessage CPushMessage 消息体
     */
    override fun onMessage(context: Context?,  cPushMessage: CPushMessage?) {

        // Both values are needed: LocalBroadcastManager needs the context, and the extras come
        // from the message. If either is null, the broadcast is skipped, but the log below still
        // runs.
        if (context != null && cPushMessage != null) {
            val localIntent = Intent("MESSAGE_ACTION")
            localIntent.putExtra("MESSAGE_TITLE", cPushMessage.title)
            localIntent.putExtra("MESSAGE_CONTENT", cPushMessage.content)
            localIntent.putExtra("messageId", cPushMessage.messageId)
            localIntent.putExtra("MESSAGE_TRACE_INFO", cPushMessage.traceInfo)
            // Only receivers registered in this process for MESSAGE_ACTION get this intent; it is
            // not sent system-wide.
            LocalBroadcastManager.getInstance(context).sendBroadcast(localIntent)
        }

        // The ?. call yields null when no message arrived, so the log then reads "onMessage =
        // null".
        LogUtils2.log("onMessage = " + (cPushMessage?.title))
    }
    /**
     * 通知到达[默认]回调函数
     *
     * @param context  上下文
     * @param title    推送整题
     * @param content  摘要
     * @param extraMap 扩展字段
     */
    override fun onNotification(context: Context?, title: String?, content: String?, extraMap: Map<String, String>?) {

        LogUtils2.log("onNotification = " + title)
    }

    /**
     * 通知打开
     *
     * @param context  上下文
     * @param title    推送整题
     * @param content 摘要
     * @param extraMap 扩展字段
     */
    override fun onNotificationOpened(context: Context?, title: String?, content: String?, extraMap: String?) {

    }

    /**
     * 通知打开, 按推送内容中的 type 跳转到对应页面
     *
     * @param context  上下文
     * @param title    推送整题
     * @param summary  摘要
     * @param info     推送内容(JSON)
     * @param openType 打开类型
     */
    override fun onNotificationOpened(context: Context?, title: String?, summary: String?, info: String?, openType: Int) {

        LogUtils2.log("onNotificationOpened p1 = " + title + " , onNotificationOpened p2 = " + summary
                + " , onNotificationOpened info = " + info + " , onNotificationOpened p4 = " + openType)
        // If the payload is null, nothing is parsed, opened or posted.
        if (info != null) {
            val gson = Gson()
            // Gson maps the JSON payload onto JPushBean. Its type and param fields are used as
            // strings and converted with toInt wherever a number is needed.
            val jPushBean: JPushBean = gson.fromJson(info, JPushBean::class.java)
            LogUtils2.log("[MyReceiver] 点击推送: " + info + "==type==" + jPushBean.type + "==param==" + jPushBean.param)
            // An empty activity stack is treated as the app not running. In this branch no screen
            // for the push type opens, no status is updated and no RefreshEvent is posted.
            if (ECApplication.getInstance().activityStack.size == 0) {
                // 应用未运行: 先保存推送内容, 再启动
                ECApplication.getInstance().setPushBean(jPushBean)
                // An empty token means no user is logged in, so the login screen opens instead of
                // the main page.
                if (UserStore.getInstance().token.isEmpty()) {
                    Navigator.toOtherLogin(context)
                } else {
                    openMainPage(context, 0)
                }
            } else {
                // Records status 1 for this push's key in UserStore before any navigation.
                UserStore.getInstance().updateStatus(jPushBean.key, 1)
                if (jPushBean.type.isEmpty()) {
                    openMainPage(context, 0)
                } else {
                    // Example: type "3" with param "57" opens ClassDetailsActivity with classType
                    // 2 and classId 57, while type "1" uses classType 0. A type not listed, such
                    // as "11", matches no branch and opens nothing. A non-numeric type makes toInt
                    // throw NumberFormatException.
                    when (jPushBean.type.toInt()) {
                        1 -> openClassDetails(context, 0, jPushBean.param.toInt())
                        2 -> handleType2(context, jPushBean.param.toInt())
                        3 -> openClassDetails(context, 2, jPushBean.param.toInt())
                        // Type 4 passes param unconverted, as the URL string.
                        4 -> openWebView(context, jPushBean.param)
                        5 -> handleType5(context, jPushBean.param.toInt())
                        6 -> openCoupon(context)
                        7 -> openInvitePeople(context)
                        8 -> openIncome(context)
                        9 -> openMainPage(context, 0)
                        10 -> handleType10(context, jPushBean.param.toInt())
                        12 -> handleType12(context, jPushBean.param.toInt())
                        13 -> openTaskLineComposition(context, jPushBean.param.toInt())
                        20 -> handleType20(context)
                        21 -> handleType21(context)
                        43 -> openAnswerToIntegral(context)
                    }
                }
                // Posted after every dispatch in the running-app branch, including when no branch
                // matched or the type was empty.
                EventBus.getDefault().post(RefreshEvent())
            }
        }
    }

    /**
     * 自定义打开行为通知打开
     * @param context  上下文
     * @param title    推送整题
     * @param summary  摘要
     * @param extra 扩展字段
     */
    override fun onNotificationClickedWithNoAction(context: Context?, title: String?, summary: String?, extra: String?) {

        LogUtils2.log("onNotificationClickedWithNoAction = " + title)
    }

    /**
     * 应用内接收通知
     * @param context  上下文
     * @param title    推送整题
     * @param query  查询
     * @param extraMap 扩展字段
     * @param openType  打开类型
     * @param openActivity openActivity
     * @param openUrl 打开网址
     */
    override fun onNotificationReceivedInApp(context: Context?, title: String?, query: String?, extraMap: Map<String, String>?, openType: Int, openActivity: String?, openUrl: String?) {

        LogUtils2.log("onNotificationReceivedInApp = " + title)
    }

    /**
     * 通知删除回调
     *
     * @param context  上下文
     * @param messageId
     */
    override fun onNotificationRemoved(context: Context?, messageId: String?) {

    }

    /**
     * Opens the main page through Navigator, then posts a KeyedEvent with the index and null.
     * Every caller passes index 0.
     */
    private fun openMainPage(context: Context?, index: Int) {
        Navigator.openMain(context)
        EventBus.getDefault().post(KeyedEvent(index, null))
    }

    /**
     * classType separates type-1 pushes (0) from type-3 pushes (2). payOrFree is always -1 here.
     */
    private fun openClassDetails(context: Context?, classType: Int, classId: Int) {
        val intent = Intent(context, ClassDetailsActivity::class.java)
        intent.putExtra("payOrFree", -1)
        intent.putExtra("classType", classType)
        intent.putExtra("classId", classId)
        // NEW_TASK is needed because a receiver's context is not an Activity. CLEAR_TOP closes any
        // screens above an existing instance of the target.
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP
        context!!.startActivity(intent)
    }

    private fun openWebView(context: Context?, url: String) {
        val intent = Intent(context, WebViewActivity::class.java)
        // loadurl carries the raw push param, and the title extra is left empty.
        intent.putExtra("loadurl", url)
        intent.putExtra("title", "")
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP
        context!!.startActivity(intent)
    }

    private fun openCoupon(context: Context?) {
        val intent = Intent(context, CouponActivity::class.java)
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP
        context!!.startActivity(intent)
    }

    private fun openInvitePeople(context: Context?) {
        val intent = Intent(context, PromotionCenterInvitePeopleActivity::class.java)
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP
        context!!.startActivity(intent)
    }

    private fun openIncome(context: Context?) {
        val intent = Intent(context, PromotionCenterInComeActivity::class.java)
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP
        context!!.startActivity(intent)
    }

    private fun handleType12(context: Context?, id: Int) {
        openType12Page(context, id)
    }

    private fun openTaskLineComposition(context: Context?, chapterId: Int) {
        val intent = Intent(context, TaskLineCompositionActivity::class.java)
        // Access, courseId and status are fixed at -100, -1 and -1. Only chapterId varies, and it
        // comes from the push param.
        intent.putExtra("access", -100)
        intent.putExtra("courseId", -1)
        intent.putExtra("chapterId", chapterId)
        intent.putExtra("status", -1)
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP
        context!!.startActivity(intent)
    }

    private fun openAnswerToIntegral(context: Context?) {
        val intent = Intent(context, AnswerToIntegralActivity::class.java)
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP
        context!!.startActivity(intent)
    }

    private fun handleType2(context: Context?, id: Int) {}

    private fun handleType5(context: Context?, id: Int) {}

    private fun handleType10(context: Context?, id: Int) {}

    private fun handleType20(context: Context?) {}

    private fun handleType21(context: Context?) {}

    private fun openType12Page(context: Context?, id: Int) {}
}
