/*
 * Bridges JPush callbacks into the app. Custom messages are rebroadcast as local intents. Arriving
 * notifications are saved through UserStore as unread PushBeans. Opened notifications have their
 * JSON extras parsed into a PushBean and are routed to a screen by numeric type. ECApplication's
 * pushBeans list is the shared state: while it is empty, a tap only queues the bean and launches
 * the app. RefreshEvent on EventBus tells listeners that stored messages changed.
 */
package com.gardario.haofangfa.talkshow.jpush

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent

import cn.jpush.android.api.CustomMessage
import cn.jpush.android.api.NotificationMessage
import cn.jpush.android.service.JPushMessageReceiver

import com.gardario.haofangfa.bean.PushBean
import com.gardario.haofangfa.event.RefreshEvent
import com.gardario.haofangfa.talkshow.ECApplication
import com.gardario.haofangfa.talkshow.utils.LogUtils2
import com.gardario.haofangfa.talkshow.view.activity.BackgroundPlayMP3Activity
import com.gardario.haofangfa.talkshow.view.activity.ClassDetailsActivity
import com.gardario.haofangfa.talkshow.view.activity.CouponActivity
import com.gardario.haofangfa.talkshow.view.activity.MyIntegralActivity
import com.gardario.haofangfa.talkshow.view.activity.PromotionCenterInComeActivity
import com.gardario.haofangfa.talkshow.view.activity.PromotionCenterInvitePeopleActivity
import com.gardario.haofangfa.talkshow.view.activity.SplashActivity
import com.gardario.haofangfa.talkshow.view.activity.TaskLineCompositionActivity
import com.gardario.haofangfa.talkshow.view.fragment.MainFragmentActivity
import com.gardario.haofangfa.talkshow.store.UserStore
import com.gardario.haofangfa.talkshow.web.WebViewActivity
import com.google.gson.Gson

import org.greenrobot.eventbus.EventBus

class JPushReceiver: JPushMessageReceiver() {

    override fun onMessage(context: Context?, message: CustomMessage?) {
        LogUtils2.log("[onMessage] $message")
        // The custom message text travels as the "msg" extra on a broadcast with this action, so
        // only receivers registered for that action string see it.
        val notifiIntent = Intent("com.jiguang.demo.message")
        val bundle = message!!.message
        notifiIntent.putExtra("msg", bundle)
        context!!.sendBroadcast(notifiIntent)
    }


    override fun onNotifyMessageOpened(context: Context, message: NotificationMessage) {
        LogUtils2.log("[onNotifyMessageOpened] $message")
        // Notifications without extras are only logged; no message status changes and no screen
        // opens.
        if (message.notificationExtras != null) {
            // The extras JSON carries string fields type and param, e.g.
            // {"type":"1","param":"42"}.
            val bean = Gson().fromJson(message.notificationExtras,PushBean::class.java)
            LogUtils2.log("[MyReceiver] 点击推送: ${message.notificationExtras}==type==${bean.type}==param==${bean.param}")
            when {
                // With no queued beans, the bean is stored on the application instead of being
                // routed here. The app is launched instead: splash when the stored token is empty
                // (not logged in), the main screen otherwise.
                ECApplication.getInstance().pushBeans.size == 0 -> {
                    ECApplication.getInstance().addPushBean(bean)
                    val token = UserStore.getInstance().token
                    if (token.isEmpty()){//未登录
                        openSplashActivity(context)
                    }else{
                        openMainActivity(context,0)
                    }
                }
                else -> {

                    // Sets status 1 on the stored message with this notificationId, matching the
                    // status-0 entry saved in onNotifyMessageArrived.
                    UserStore.getInstance().updateStatus(message.notificationId,1)
                    // Each branch parses type again; param is parsed to Int everywhere except type
                    // 4, where it is a URL. Example: type "3", param "42" opens class details with
                    // classType 2 and classId 42. Unlisted numbers such as 11 open nothing. A
                    // non-numeric type or param makes parseInt throw before any screen opens.
                    when {
                        bean.type.isEmpty() -> openMainActivity(context,0)
                        Integer.parseInt(bean.type)==1 -> openClassDetails(context,0,Integer.parseInt(bean.param))
                        Integer.parseInt(bean.type)==2 -> onCategoryPlaceholder(context,Integer.parseInt(bean.param))
                        Integer.parseInt(bean.type)==3 -> openClassDetails(context,2,Integer.parseInt(bean.param))
                        Integer.parseInt(bean.type)==4 -> openWebView(context,bean.param)
                        Integer.parseInt(bean.type)==5 -> onCoursePlaceholder(context,Integer.parseInt(bean.param))
                        Integer.parseInt(bean.type)==6 -> openCoupon(context)
                        Integer.parseInt(bean.type)==7 -> openPromotionInvite(context)
                        Integer.parseInt(bean.type)==8 -> openPromotionIncome(context)
                        Integer.parseInt(bean.type)==9 -> openMainActivity(context,0)
                        Integer.parseInt(bean.type)==10 -> onOrderPlaceholder(context, Integer.parseInt(bean.param))
                        Integer.parseInt(bean.type)==12 -> selectChapter(context,Integer.parseInt(bean.param))
                        Integer.parseInt(bean.type)==13 -> openTaskLine(context,Integer.parseInt(bean.param))
                        Integer.parseInt(bean.type)==20 -> onIntegralPlaceholder(context)
                        Integer.parseInt(bean.type)==21 -> onRewardPlaceholder(context)
                        Integer.parseInt(bean.type)==22 -> openMyIntegral(context)
                        Integer.parseInt(bean.type)==30 -> openBackgroundPlay(context,Integer.parseInt(bean.param))
                    }
                    // Posted only on the routing path, after the status update, so RefreshEvent
                    // subscribers see the changed status.
                    EventBus.getDefault().post(RefreshEvent())
                }
            }
        }
    }

    override fun onMultiActionClicked(context: Context?, intent: Intent) {
        LogUtils2.log("[onMultiActionClicked] 用户点击了通知栏按钮")
        // Button actions only log which extra was set; none of them navigates.
        val nActionExtra = intent.extras!!.getString("cn.jpush.android.NOTIFIACATION_ACTION_EXTRA")
        //开发者根据不同 Action 携带的 extra 字段来分配不同的动作。
        when {
            nActionExtra == null -> LogUtils2.log("ACTION_NOTIFICATION_CLICK_ACTION nActionExtra is null")
            nActionExtra == "my_extra1" -> LogUtils2.log("[onMultiActionClicked] 用户点击通知栏按钮一")
            nActionExtra == "my_extra2" -> LogUtils2.log("[onMultiActionClicked] 用户点击通知栏按钮二")
            nActionExtra == "my_extra3" -> LogUtils2.log("[onMultiActionClicked] 用户点击通知栏按钮三")
            else -> LogUtils2.log("[onMultiActionClicked] 用户点击通知栏按钮未定义")
        }
    }

    override fun onNotifyMessageArrived(context: Context?, message: NotificationMessage) {
        LogUtils2.log("[onNotifyMessageArrived] $message")
        // Each arriving notification is saved as unread (status 0); content and message both take
        // notificationContent, and notificationId links it to the later status update on open.
        val pushBean = PushBean()
        pushBean.content = message.notificationContent
        pushBean.status = 0
        pushBean.title = message.inAppMsgTitle
        pushBean.message = message.notificationContent
        pushBean.notificationId = message.notificationId
        UserStore.getInstance().saveMessage(pushBean)
        EventBus.getDefault().post(RefreshEvent())
    }

    //打开首页
    private fun openMainActivity(context: Context,pos:Int){
        val intent = Intent(context, MainFragmentActivity::class.java)
        // NEW_TASK is required to start an activity from a receiver's non-activity context.
        // CLEAR_TOP reuses an existing instance and drops activities stacked above it; every
        // launcher here sets the same pair.
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP
        context.startActivity(intent)
    }

    private fun openSplashActivity(context: Context){
        // Chosen on first tap when the user has no token.
        val intent = Intent(context, SplashActivity::class.java)
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP
        context.startActivity(intent)
    }

    //课程详情
    private fun openClassDetails(context: Context, type: Int,id:Int){
        val intent = Intent(context, ClassDetailsActivity::class.java)
        // payOrFree is fixed at -1. classType is 0 for push type 1 and 2 for push type 3. classId
        // is the parsed param.
        intent.putExtra("payOrFree",-1)
        intent.putExtra("classType",type)
        intent.putExtra("classId",id)
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP
        context.startActivity(intent)
    }

    private fun onCategoryPlaceholder(context: Context,id:Int){
    }

    //跳转网页
    private fun openWebView(context: Context,url:String){
        val intent = Intent(context, WebViewActivity::class.java)
        // The URL is bean.param passed through unparsed, as is.
        intent.putExtra("loadurl", url)
        intent.putExtra("title", "")
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP
        context.startActivity(intent)
    }

    //章节id
    @SuppressLint("CheckResult")
    private fun onChapterSelected(context: Context,id:Int){
    }

    private fun onCoursePlaceholder(context: Context,id:Int){
    }

    //打开优惠券
    private fun openCoupon(context: Context){
        // Reached for push type 6; no extras are passed.
        val intent = Intent(context, CouponActivity::class.java)
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP
        context.startActivity(intent)
    }

    //打开我的推广,邀请好友
    private fun openPromotionInvite(context: Context){
        // Reached for push type 7.
        val intent = Intent(context, PromotionCenterInvitePeopleActivity::class.java)
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP
        context.startActivity(intent)
    }

    //打开我的推广,我的收益
    private fun openPromotionIncome(context: Context){
        // Reached for push type 8.
        val intent = Intent(context, PromotionCenterInComeActivity::class.java)
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP
        context.startActivity(intent)
    }

    private fun onOrderPlaceholder(context: Context,classId:Int){

    }

    //选中指定chaterId
    private fun selectChapter(context: Context,chapterId:Int){
        onChapterSelected(context,chapterId)
    }

    //打开任务安排
    private fun openTaskLine(context: Context,chapterId:Int){
        // Used for push type 13. Only chapterId comes from the push; access, courseId and status
        // are fixed values.
        val intent = Intent(context, TaskLineCompositionActivity::class.java)
        intent.putExtra("access",-100)
        intent.putExtra("courseId",-1)
        intent.putExtra("chapterId",chapterId)
        intent.putExtra("status",-1)
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP
        context.startActivity(intent)
    }

    private fun onIntegralPlaceholder(context: Context){

    }

    private fun onRewardPlaceholder(context: Context){

    }

    //打开我的积分/金币
    private fun openMyIntegral(context: Context){
        // Reached for push type 22; takes no extras.
        val intent = Intent(context, MyIntegralActivity::class.java)
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP
        context.startActivity(intent)
    }

    //打开播放界面
    private fun openBackgroundPlay(context: Context,id:Int){
        // For push type 30 the parsed param becomes the "id" extra.
        val intent = Intent(context, BackgroundPlayMP3Activity::class.java)
        intent.putExtra("id",id)
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP
        context.startActivity(intent)
    }

}
