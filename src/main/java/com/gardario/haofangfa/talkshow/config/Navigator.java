/*
 * Static launchers that each build an explicit Intent for one screen, attach their arguments as
 * extras under fixed string keys, and start that screen from the caller's context. Calls are
 * independent: nothing is shared between them, and no call order is needed. The string keys are a
 * contract with the receiving activity, which reads them back by the same spelling, so renaming a
 * key here without changing the reader silently yields defaults or nulls there. Several methods
 * store a parameter under a key that differs from the parameter's name. The methods that take an
 * Activity start the screen for a result, so the answer returns to that Activity's
 * onActivityResult.
 */
package com.gardario.haofangfa.talkshow.config;

import static android.content.Intent.FLAG_ACTIVITY_NEW_TASK;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.gardario.haofangfa.talkshow.bean.BootcampPayBean;
import com.gardario.haofangfa.talkshow.bean.param.CateToClassParamBean;
import com.gardario.haofangfa.talkshow.view.activity.AboutUsActivity;
import com.gardario.haofangfa.talkshow.view.activity.AccountBindingStatusActivity;
import com.gardario.haofangfa.talkshow.view.activity.AddClassToCateActivity;
import com.gardario.haofangfa.talkshow.view.activity.AddressManageActivity;
import com.gardario.haofangfa.talkshow.view.activity.AddressManageEditActivity;
import com.gardario.haofangfa.talkshow.view.activity.AdminCommentActivity;
import com.gardario.haofangfa.talkshow.view.activity.AiExActivity;
import com.gardario.haofangfa.talkshow.view.activity.AlreadyDownloadListActivity;
import com.gardario.haofangfa.talkshow.view.activity.AnswerOpenXiangActivity;
import com.gardario.haofangfa.talkshow.view.activity.AnswerRuleActivity;
import com.gardario.haofangfa.talkshow.view.activity.AnswerToChannelNumListActivity;
import com.gardario.haofangfa.talkshow.view.activity.AnswerToIntegralActivity;
import com.gardario.haofangfa.talkshow.view.activity.AnswerToIntegralListActivity;
import com.gardario.haofangfa.talkshow.view.activity.AnswerToTaskActivity;
import com.gardario.haofangfa.talkshow.view.activity.BackgroundPlayMP3Activity;
import com.gardario.haofangfa.talkshow.view.activity.BindPhoneCodeActivity;
import com.gardario.haofangfa.talkshow.view.activity.BindingPhoneActivity;
import com.gardario.haofangfa.talkshow.view.activity.BindingPhoneOneActivity;
import com.gardario.haofangfa.talkshow.view.activity.BrowseImageActivity;
import com.gardario.haofangfa.talkshow.view.activity.CannelAccountActivity;
import com.gardario.haofangfa.talkshow.view.activity.CannelAccountSureActivity;
import com.gardario.haofangfa.talkshow.view.activity.ChangePhoneActivity;
import com.gardario.haofangfa.talkshow.view.activity.ChapterActivity;
import com.gardario.haofangfa.talkshow.view.activity.CheckedPhoneActivity;
import com.gardario.haofangfa.talkshow.view.activity.ClassAllOrderActivity;
import com.gardario.haofangfa.talkshow.view.activity.ClassDetailVideoActivity;
import com.gardario.haofangfa.talkshow.view.activity.ClassDetailsActivity;
import com.gardario.haofangfa.talkshow.view.activity.ClassExchangeActivity;
import com.gardario.haofangfa.talkshow.view.activity.ClassExchangeRecordActivity;
import com.gardario.haofangfa.talkshow.view.activity.ClassExchangeSuccessActivity;
import com.gardario.haofangfa.talkshow.view.activity.ComputerDownActivity;
import com.gardario.haofangfa.talkshow.view.activity.CouponActivity;
import com.gardario.haofangfa.talkshow.view.activity.DownloadActivity;
import com.gardario.haofangfa.talkshow.view.activity.DownloadBatchDeleteActivity;
import com.gardario.haofangfa.talkshow.view.activity.DownloadBatchDownActivity;
import com.gardario.haofangfa.talkshow.view.activity.DownloadHandOrderActivity;
import com.gardario.haofangfa.talkshow.view.activity.DrawableActivity;
import com.gardario.haofangfa.talkshow.view.activity.ForgetPassWordActivity;
import com.gardario.haofangfa.talkshow.view.activity.GoodClassListActivity;
import com.gardario.haofangfa.talkshow.view.activity.HaoFangFaBootcampActivity;
import com.gardario.haofangfa.talkshow.view.activity.HaoFangFaBootcampDetailActivity;
import com.gardario.haofangfa.talkshow.view.activity.HaoFangFaBootcampMyActivity;
import com.gardario.haofangfa.talkshow.view.activity.HaoFangFaBootcampSuccessActivity;
import com.gardario.haofangfa.talkshow.view.activity.HaoFangFaBootcampSureActivity;
import com.gardario.haofangfa.talkshow.view.activity.HaoFangFaPayBootcampActivity;
import com.gardario.haofangfa.talkshow.view.activity.HeadRessListActivity;
import com.gardario.haofangfa.talkshow.view.activity.HomeMoreActivity;
import com.gardario.haofangfa.talkshow.view.activity.HtmlActivity;
import com.gardario.haofangfa.talkshow.view.activity.IntegralRecordAndOrderActivity;
import com.gardario.haofangfa.talkshow.view.activity.IntegralShoppingClassMoreActivity;
import com.gardario.haofangfa.talkshow.view.activity.IntegralShoppingClassMoreSearchResultActivity;
import com.gardario.haofangfa.talkshow.view.activity.IntegralShoppingDetailActivity;
import com.gardario.haofangfa.talkshow.view.activity.IntegralShoppingOrderRecordActivity;
import com.gardario.haofangfa.talkshow.view.activity.IntegralShoppingOrderSuccessActivity;
import com.gardario.haofangfa.talkshow.view.activity.IntegralShoppingOrderSureActivity;
import com.gardario.haofangfa.talkshow.view.activity.IntegralShoppingOrderTrackInfoActivity;
import com.gardario.haofangfa.talkshow.view.activity.LimitSettingActivity;
import com.gardario.haofangfa.talkshow.view.activity.LivePlayBackActivity;
import com.gardario.haofangfa.talkshow.view.activity.LoginActivity;
import com.gardario.haofangfa.talkshow.view.activity.LoginOneActivity;
import com.gardario.haofangfa.talkshow.view.activity.ModifyPassWordActivity;
import com.gardario.haofangfa.talkshow.view.activity.MonthListenRankingActivity;
import com.gardario.haofangfa.talkshow.view.activity.MyClassActivity;
import com.gardario.haofangfa.talkshow.view.activity.MyClassListActivity;
import com.gardario.haofangfa.talkshow.view.activity.MyClassListPageActivity;
import com.gardario.haofangfa.talkshow.view.activity.MyClassListPageTalkActivity;
import com.gardario.haofangfa.talkshow.view.activity.MyClassSearchActivity;
import com.gardario.haofangfa.talkshow.view.activity.MyCoinsActivity;
import com.gardario.haofangfa.talkshow.view.activity.MyCollectionActivity;
import com.gardario.haofangfa.talkshow.view.activity.MyIntegralActivity;
import com.gardario.haofangfa.talkshow.view.activity.MyOrderActivity;
import com.gardario.haofangfa.talkshow.view.activity.OrderNewActivity;
import com.gardario.haofangfa.talkshow.view.activity.PDFListActivity;
import com.gardario.haofangfa.talkshow.view.activity.PDFListSearchActivity;
import com.gardario.haofangfa.talkshow.view.activity.PayByFriendActivity;
import com.gardario.haofangfa.talkshow.view.activity.PaySuccessGiftCardActivity;
import com.gardario.haofangfa.talkshow.view.activity.PaySuccessMemberActivity;
import com.gardario.haofangfa.talkshow.view.activity.PaySuccessNewActivity;
import com.gardario.haofangfa.talkshow.view.activity.PdfReaderActivity;
import com.gardario.haofangfa.talkshow.view.activity.PlayLogListActivity;
import com.gardario.haofangfa.talkshow.view.activity.PromotionCenterActivity;
import com.gardario.haofangfa.talkshow.view.activity.PromotionCenterGetMoneyActivity;
import com.gardario.haofangfa.talkshow.view.activity.PromotionCenterInComeActivity;
import com.gardario.haofangfa.talkshow.view.activity.PromotionCenterInvitePeopleActivity;
import com.gardario.haofangfa.talkshow.view.activity.PromotionCenterRankingActivity;
import com.gardario.haofangfa.talkshow.view.activity.SearchActivity;
import com.gardario.haofangfa.talkshow.view.activity.SearchCardChapterActivity;
import com.gardario.haofangfa.talkshow.view.activity.SearchChapterActivity;
import com.gardario.haofangfa.talkshow.view.activity.SearchResultActivity;
import com.gardario.haofangfa.talkshow.view.activity.SetPassWordActivity;
import com.gardario.haofangfa.talkshow.view.activity.SharePosterActivityActivity;
import com.gardario.haofangfa.talkshow.view.activity.SharePosterClassDetailActivity;
import com.gardario.haofangfa.talkshow.view.activity.SharePosterInviteMemberActivity;
import com.gardario.haofangfa.talkshow.view.activity.SharePosterOnlyActivity;
import com.gardario.haofangfa.talkshow.view.activity.SharePosterTaskActivity;
import com.gardario.haofangfa.talkshow.view.activity.SplashActivity;
import com.gardario.haofangfa.talkshow.view.activity.StudyRankingActivity;
import com.gardario.haofangfa.talkshow.view.activity.StudyReportActivity;
import com.gardario.haofangfa.talkshow.view.activity.SubmitOpinionActivity;
import com.gardario.haofangfa.talkshow.view.activity.SystemSettingActivity;
import com.gardario.haofangfa.talkshow.view.activity.TalkMemberOpenOrderActivity;
import com.gardario.haofangfa.talkshow.view.activity.TalkMemberOpenRecordActivity;
import com.gardario.haofangfa.talkshow.view.activity.TalkMemberOpeningActivity;
import com.gardario.haofangfa.talkshow.view.activity.TalkShowGiftCardActivity;
import com.gardario.haofangfa.talkshow.view.activity.TalkShowGiftCardExchangeActivity;
import com.gardario.haofangfa.talkshow.view.activity.TalkShowGiftCardExchangeRecordActivity;
import com.gardario.haofangfa.talkshow.view.activity.TalkShowGiftCardOrderActivity;
import com.gardario.haofangfa.talkshow.view.activity.TalkShowGiftCardSendFriendActivity;
import com.gardario.haofangfa.talkshow.view.activity.TalkShowMemberMp3CommentActivity;
import com.gardario.haofangfa.talkshow.view.activity.TaskChapterActivity;
import com.gardario.haofangfa.talkshow.view.activity.TaskLineCompositionActivity;
import com.gardario.haofangfa.talkshow.view.activity.TaskLineSelectActivity;
import com.gardario.haofangfa.talkshow.view.activity.TaskListNewActivity;
import com.gardario.haofangfa.talkshow.view.activity.TaskShowDetailActivity;
import com.gardario.haofangfa.talkshow.view.activity.TaskShowMoreActivity;
import com.gardario.haofangfa.talkshow.view.activity.TeacherActivity;
import com.gardario.haofangfa.talkshow.view.activity.TestQuestionsActivity;
import com.gardario.haofangfa.talkshow.view.activity.ThinkActivity;
import com.gardario.haofangfa.talkshow.view.activity.TransactionInfoNewActivity;
import com.gardario.haofangfa.talkshow.view.activity.UnBindingPhoneActivity;
import com.gardario.haofangfa.talkshow.view.activity.UserAgreementAcitivty;
import com.gardario.haofangfa.talkshow.view.activity.UserBlackListActivity;
import com.gardario.haofangfa.talkshow.view.activity.UserNameEditActivity;
import com.gardario.haofangfa.talkshow.view.activity.UserNewInfoEditActivity;
import com.gardario.haofangfa.talkshow.view.activity.UserSettingActivity;
import com.gardario.haofangfa.talkshow.view.activity.VersionActivity;
import com.gardario.haofangfa.talkshow.view.activity.VolSettingActivity;
import com.gardario.haofangfa.talkshow.view.activity.WriteCommentActivity;
import com.gardario.haofangfa.talkshow.view.activity.WrongQuestionActivity;
import com.gardario.haofangfa.talkshow.view.activity.WrongQuestionDetailActivity;
import com.gardario.haofangfa.talkshow.view.activity.YearReportActivity;
import com.gardario.haofangfa.talkshow.view.fragment.MainFragmentActivity;
import com.gardario.haofangfa.talkshow.web.WebViewActivity;

import java.util.ArrayList;

/**
 * Holds no fields and only static methods, so it keeps no state; every method can be called from
 * any thread that may start activities.
 */
public class Navigator {
    /**
     * 打开主界面
     *
     * @param context context
     */
    public static void openMain(Context context){
       // A context that is no Activity (a push receiver's) starts it in a new task.
       Intent intent = new Intent(context, MainFragmentActivity.class);
       if (!(context instanceof Activity)) intent.addFlags(FLAG_ACTIVITY_NEW_TASK);
       // From an Activity context no flag is added, so the main screen is pushed onto the caller's
       // own back stack and Back returns to the caller.
       context.startActivity(intent);
    }
    /**
     * Unlike openMain, this sets FLAG_ACTIVITY_NEW_TASK even when the context is an Activity, and
     * it passes an int under "flag" for MainFragmentActivity to read.
     */
    public static void openMainTab(Context context,int flag){
        Intent intent = new Intent(context, MainFragmentActivity.class);
        // The intent is freshly built, so setFlags discards nothing here; extras live apart from
        // flags, so the putExtra after it is unaffected by the order.
        intent.setFlags(FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("flag",flag);
        context.startActivity(intent);
    }
    /**
     * Starts without FLAG_ACTIVITY_NEW_TASK, so the context should be an Activity; the platform
     * rejects a plain startActivity from a non-Activity context without that flag. The same
     * precondition holds for every launcher below that neither adds the flag nor takes an
     * Activity.
     */
    public static void openUserAgreement(Context context){
        Intent intent = new Intent(context, UserAgreementAcitivty.class);
        context.startActivity(intent);
    }
    /**
     * Applies openMain's task rule to the login screen. Screens already on the stack stay there,
     * so Back from login returns to the caller, unlike openLoginClearTask.
     */
    public static void toOtherLogin(Context context){
       Intent intent = new Intent(context, LoginActivity.class);
       if (!(context instanceof Activity)) intent.addFlags(FLAG_ACTIVITY_NEW_TASK);
       context.startActivity(intent);
    }

    /**
     * FLAG_ACTIVITY_CLEAR_TASK only takes effect together with FLAG_ACTIVITY_NEW_TASK, so both
     * bits are set; the task's existing activities are finished and login becomes its root, so
     * Back from login leaves the task.
     */
    public static void openLoginClearTask(Context context){
        Intent intent = new Intent(context, LoginActivity.class);
        // The login opens over a cleared task. setFlags replaces any flags already on the intent
        // instead of adding to them, so any other launch flag has to go into this same call.
        intent.setFlags(FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        context.startActivity(intent);
    }
    public static void openLoginOne(Context context){
        Intent intent = new Intent(context, LoginOneActivity.class);
        context.startActivity(intent);
    }
    /**
     * The url travels under "loadurl", not under a key matching the parameter name. A null url or
     * title is stored as a null extra and read back as null by getStringExtra.
     */
    public static void openWebView(Context context,String url,String title){
      Intent intent = new Intent(context, WebViewActivity.class);
      intent.putExtra("loadurl",url);
      intent.putExtra("title",title);
      context.startActivity(intent);
    }
    /**
     * No flags are set, so the splash is stacked on the caller according to its manifest launch
     * mode alone rather than restarting the app's task.
     */
    public static void openSplash(Context context) {
         Intent intent = new Intent(context, SplashActivity.class);
        context.startActivity(intent);
    }
    /**
     * The three identifiers pass through unchanged, each under a key spelled like its parameter;
     * the receiver must read the same three keys.
     */
    public static void openBindingPhone(Context context,String unionid,String accessToken,String openId) {
         Intent intent = new Intent(context, BindingPhoneActivity.class);
        intent.putExtra("unionid", unionid);
        intent.putExtra("accessToken",accessToken);
        intent.putExtra("openId",openId);
        context.startActivity(intent);
    }

    /**
     * Puts exactly the same three keys as openBindingPhone, so both receiving screens share one
     * extras contract and only the target class differs.
     */
    public static void openBindingPhoneOne(Context context,String unionid,String accessToken,String openId) {
        Intent intent = new Intent(context, BindingPhoneOneActivity.class);
        intent.putExtra("unionid", unionid);
        intent.putExtra("accessToken",accessToken);
        intent.putExtra("openId",openId);
        context.startActivity(intent);
    }

    /**
     * Extends the binding extras with "phone" and the boolean "isInternationalPhone"; both are
     * always present, so the receiver's getBooleanExtra default never applies for intents built
     * here.
     */
    public static void openBindPhoneCode(Context context,String unionid,String accessToken,String openId,String phone,boolean isInternationalPhone) {
         Intent intent = new Intent(context, BindPhoneCodeActivity.class);
        intent.putExtra("unionid", unionid);
        intent.putExtra("accessToken",accessToken);
        intent.putExtra("openId",openId);
        intent.putExtra("phone",phone);
        intent.putExtra("isInternationalPhone",isInternationalPhone);
        context.startActivity(intent);
    }

    /**
     * The number travels under "tel", so a reader looking for "phone", the key used by
     * openBindPhoneCode, finds nothing.
     */
    public static void openUnbindPhone(Context context,String tel) {
        Intent intent = new Intent(context, UnBindingPhoneActivity.class);
        intent.putExtra("tel", tel);
        context.startActivity(intent);
    }
    /**
     * The list goes in through putStringArrayListExtra under "imgs", so the receiver must use
     * getStringArrayListExtra with that key; the int possion is stored under "position".
     */
    public static void openImageBrowser(Context context,int possion, ArrayList<String> imgsPathList) {
         Intent intent = new Intent(context, BrowseImageActivity.class);
        intent.putStringArrayListExtra("imgs", imgsPathList);
        intent.putExtra("position", possion);
        context.startActivity(intent);
    }
    /**
     * Same two extras as openImageBrowser plus "id" and "type"; a receiver can only tell the two
     * launchers apart by whether those extra ints are present, since getIntExtra otherwise returns
     * its default.
     */
    public static void openImageBrowserWithType(Context context,int possion, ArrayList<String> imgsPathList,int id,int type) {
         Intent intent = new Intent(context, BrowseImageActivity.class);
        intent.putStringArrayListExtra("imgs", imgsPathList);
        intent.putExtra("position", possion);
        intent.putExtra("id",id);
        intent.putExtra("type",type);
        context.startActivity(intent);
    }
    /**
     * The screen gets a single int under "id" and nothing else.
     */
    public static void openMp3Comment(Context context,int id) {
         Intent intent = new Intent(context, TalkShowMemberMp3CommentActivity.class);
        intent.putExtra("id",id);
        context.startActivity(intent);
    }
    /**
     * flag is used as the request code, so the written comment comes back to activity's
     * onActivityResult tagged with that same value; per the platform, a negative flag starts the
     * screen but never delivers a result. No extras are passed.
     */
    public static void openWriteComment(Activity activity,int flag){
       Intent intent = new Intent(activity,WriteCommentActivity.class);

       activity.startActivityForResult(intent,flag);
    }
    /**
     * Sends two strings and the int "access"; the receiver reads access with getIntExtra, so an
     * absent value would fall back to its default, which cannot happen for intents built here.
     */
    public static void openThink(Context context,String title,String content,int access){
        Intent intent=new Intent(context,ThinkActivity.class);
        intent.putExtra("title",title);
        intent.putExtra("content",content);
        intent.putExtra("access",access);
        context.startActivity(intent);
    }
    /**
     * The whole content string rides in the intent; a very large one can exceed the binder
     * transaction size and make startActivity fail with TransactionTooLargeException.
     */
    public static void openHtml(Context context,String title,String content){
        Intent intent=new Intent(context,HtmlActivity.class);
        intent.putExtra("title",title);
        intent.putExtra("content",content);
        context.startActivity(intent);
    }
    /**
     * courseId is a String here, while openChapter and openWrongQuestionDetail put an int under
     * the same key name, so each receiver must use the getter that matches its own launcher.
     */
    public static void openPdfList(Context context,String courseId){
        Intent intent=new Intent(context,PDFListActivity.class);
        intent.putExtra("courseId",courseId);
        context.startActivity(intent);
    }

    /**
     * Uses the same String "courseId" contract as openPdfList, so one value can be handed from the
     * list screen to its search screen unchanged.
     */
    public static void openPdfListSearch(Context context,String courseId){
        Intent intent=new Intent(context,PDFListSearchActivity.class);
        intent.putExtra("courseId",courseId);
        context.startActivity(intent);
    }
    /**
     * fileSizeM is an int extra; the name, download name and download URL are strings, and all
     * four are set on every call.
     */
    public static void openPdfReader(Context context,String name,int fileSizeM,String downName,String downUrl){
        Intent intent=new Intent(context,PdfReaderActivity.class);
        intent.putExtra("name",name);
        intent.putExtra("fileSizeM",fileSizeM);
        intent.putExtra("downName",downName);
        intent.putExtra("downUrl",downUrl);
        context.startActivity(intent);
    }
    public static void noOpFirst(Context context){

    }
    public static void noOpSecond(Context context){

    }
    public static void noOpThird(Context context){

    }

    public static void openSharePosterInviteMember(Context context){
        Intent intent=new Intent(context,SharePosterInviteMemberActivity.class);
        context.startActivity(intent);
    }
    /**
     * Four int extras whose keys match the parameter names; openTaskLineSelect builds the
     * identical set for a different target class.
     */
    public static void openTaskLineComposition(Context context,int access,int  courseId,int chapterId,int status){
        Intent intent=new Intent(context,TaskLineCompositionActivity.class);
        intent.putExtra("access", access);
        intent.putExtra("courseId", courseId);
        intent.putExtra("chapterId", chapterId);
        intent.putExtra("status", status);
        context.startActivity(intent);
    }
    /**
     * Same extras and keys as openTaskLineComposition, so a caller can switch between the two
     * screens without changing arguments.
     */
    public static void openTaskLineSelect(Context context,int access,int  courseId,int chapterId,int status){
        Intent intent=new Intent(context,TaskLineSelectActivity.class);
        intent.putExtra("access", access);
        intent.putExtra("courseId", courseId);
        intent.putExtra("chapterId", chapterId);
        intent.putExtra("status", status);
        context.startActivity(intent);
    }
    /**
     * The keys do not follow the parameter names: taskTitle goes under "title", qrUrl under
     * "content", and sharePosterUrl under "qrCode"; the receiver reads them by these keys.
     */
    public static void openSharePosterTask(Context context, String taskTitle, String qrUrl, String sharePosterUrl) {
        Intent intent = new Intent(context, SharePosterTaskActivity.class);
        intent.putExtra("title", taskTitle);
        intent.putExtra("content", qrUrl);
        intent.putExtra("qrCode", sharePosterUrl);
        context.startActivity(intent);
    }
    public static void openUserSetting(Context context) {
        Intent intent = new Intent(context, UserSettingActivity.class);
        context.startActivity(intent);
    }

    public static void openAccountBindingStatus(Context context) {
        Intent intent = new Intent(context, AccountBindingStatusActivity.class);
        context.startActivity(intent);
    }
    /**
     * Always starts in a new task via setFlags, whatever kind of context is passed, the same as
     * openMainTab.
     */
    public static void openUserBlackList(Context context){
        Intent intent = new Intent(context, UserBlackListActivity.class);
        intent.setFlags(FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
    public static void openSetPassword(Context context) {
        Intent intent = new Intent(context, SetPassWordActivity.class);
        context.startActivity(intent);
    }
    public static void openForgetPassword(Context context) {
        Intent intent = new Intent(context, ForgetPassWordActivity.class);
        context.startActivity(intent);
    }
    public static void openCancelAccount(Context context) {
        Intent intent = new Intent(context, CannelAccountActivity.class);
        context.startActivity(intent);
    }
    public static void openCancelAccountConfirm(Context context) {
        Intent intent = new Intent(context, CannelAccountSureActivity.class);
        context.startActivity(intent);
    }

    public static void openModifyPassword(Context context) {
        Intent intent = new Intent(context, ModifyPassWordActivity.class);
        context.startActivity(intent);
    }

    /**
     * The int type is the only extra; the receiving screen decides its mode from it.
     */
    public static void openCheckedPhone(Context context, int type) {
        Intent intent = new Intent(context, CheckedPhoneActivity.class);
        intent.putExtra("type", type);
        context.startActivity(intent);
    }

    public static void openChangePhone(Context context) {
        Intent intent = new Intent(context, ChangePhoneActivity.class);
        context.startActivity(intent);
    }

    public static void openLimitSetting(Context context) {
        Intent intent = new Intent(context, LimitSettingActivity.class);
        context.startActivity(intent);
    }
    public static void openVolumeSetting(Context context) {
        Intent intent = new Intent(context, VolSettingActivity.class);
        context.startActivity(intent);
    }
    public static void openSubmitOpinion(Context context) {
        Intent intent = new Intent(context, SubmitOpinionActivity.class);
        context.startActivity(intent);
    }
    public static void openAboutUs(Context context) {
        Intent intent = new Intent(context, AboutUsActivity.class);
        context.startActivity(intent);
    }
    /**
     * The image address passes as a string under "imageUrl".
     */
    public static void openDrawable(Context context, String imageUrl) {
        Intent intent = new Intent(context, DrawableActivity.class);
        intent.putExtra("imageUrl", imageUrl);
        context.startActivity(intent);
    }
    public static void openTaskList(Context context) {
        Intent intent = new Intent(context, TaskListNewActivity.class);
        context.startActivity(intent);
    }
    /**
     * Both courseId and courseName are strings keyed by their parameter names.
     */
    public static void openTaskChapter(Context context, String courseId, String courseName) {
        Intent intent = new Intent(context, TaskChapterActivity.class);
        intent.putExtra("courseId", courseId);
        intent.putExtra("courseName", courseName);
        context.startActivity(intent);
    }
    public static void openCoupon(Context context) {
        Intent intent = new Intent(context, CouponActivity.class);
        context.startActivity(intent);
    }
    public static void openMyCoins(Context context) {
        Intent intent = new Intent(context, MyCoinsActivity.class);
        context.startActivity(intent);
    }
    public static void openTransactionInfo(Context context){
        Intent intent = new Intent(context, TransactionInfoNewActivity.class);
        context.startActivity(intent);
    }

   public static void openMyOrder(Context context) {
        Intent intent = new Intent(context, MyOrderActivity.class);
        context.startActivity(intent);
    }

    public static void openPromotionCenter(Context context) {
        Intent intent = new Intent(context, PromotionCenterActivity.class);
        context.startActivity(intent);
    }
   public static void openPromotionRanking(Context context) {
        Intent intent = new Intent(context, PromotionCenterRankingActivity.class);
        context.startActivity(intent);
    }
   public static void openPromotionIncome(Context context) {
        Intent intent = new Intent(context, PromotionCenterInComeActivity.class);
        context.startActivity(intent);
    }
    public static void openPromotionInvite(Context context) {
        Intent intent = new Intent(context, PromotionCenterInvitePeopleActivity.class);
        context.startActivity(intent);
    }
    public static void openPromotionWithdraw(Context context) {
        Intent intent = new Intent(context, PromotionCenterGetMoneyActivity.class);
        context.startActivity(intent);
    }

    /**
     * Carries one string under "shareUrl" and nothing else.
     */
    public static void openSharePosterOnly(Context context, String shareUrl) {
        Intent intent = new Intent(context, SharePosterOnlyActivity.class);
        intent.putExtra("shareUrl", shareUrl);
        context.startActivity(intent);
    }

    /**
     * Unlike the int "type" extras elsewhere in this class, type here is a String, so the receiver
     * must read it with getStringExtra.
     */
    public static void openSharePosterClassDetail(Context context, String type,String courseId,String title) {
        Intent intent = new Intent(context, SharePosterClassDetailActivity.class);
        intent.putExtra("type", type);
        intent.putExtra("courseId", courseId);
        intent.putExtra("title", title);
        context.startActivity(intent);
    }

    public static void openUserInfoEdit(Context context) {
        Intent intent = new Intent(context, UserNewInfoEditActivity.class);
        context.startActivity(intent);
    }

    /**
     * The request code picks the launch style, so the address screen either returns a chosen
     * address to this Activity or just opens for browsing.
     */
    public static void openAddressManage(Activity context, int requestCode) {
        Intent intent = new Intent(context, AddressManageActivity.class);
        // Any nonzero code starts for a result that returns to this Activity's onActivityResult
        // with the same code; a negative code is accepted here but, per the platform, produces no
        // result.
        if (requestCode!=0){
            context.startActivityForResult(intent,requestCode);
        }else {
            // Only reached when requestCode is 0, so the extra written is always 0; the forResult
            // branch never writes it, and a receiver reading it with a default of 0 sees 0 either
            // way.
            intent.putExtra("requestCode",requestCode);
            context.startActivity(intent);
        }

    }

    /**
     * The address id travels as a string under "aid".
     */
    public static void openAddressManageEdit(Context context, String aid) {
        Intent intent = new Intent(context, AddressManageEditActivity.class);
        intent.putExtra("aid", aid);
        context.startActivity(intent);
    }

    /**
     * A single int under "type" selects what MyClassActivity shows.
     */
    public static void openMyClass(Context context, int type) {
        Intent intent = new Intent(context, MyClassActivity.class);
        intent.putExtra("type", type);
        context.startActivity(intent);
    }

    /**
     * The int parameter named type is stored under "cateId", while oldCateId and cateName keep
     * keys matching their names.
     */
    public static void openClassAllOrder(Context context,int type,int oldCateId,String cateName) {
        Intent intent = new Intent(context, ClassAllOrderActivity.class);
        intent.putExtra("cateId", type);
        intent.putExtra("oldCateId", oldCateId);
        intent.putExtra("cateName", cateName);
        context.startActivity(intent);
    }

    /**
     * The bean must fit one of Intent.putExtra's object overloads (Parcelable or Serializable) for
     * this call to compile, and the receiver reads it back under "cateToClassParamBean" with the
     * matching getter.
     */
    public static void openAddClassToCate(Context context, CateToClassParamBean acData) {
        Intent intent = new Intent(context, AddClassToCateActivity.class);
        intent.putExtra("cateToClassParamBean", acData);
        context.startActivity(intent);
    }

    public static void openPlayLogList(Context context) {
        Intent intent = new Intent(context, PlayLogListActivity.class);
        context.startActivity(intent);
    }
    /**
     * Same target as openPlayLogList but always in a new task, so it can be called from a
     * non-Activity context.
     */
    public static void openPlayLogListNewTask(Context context) {
        Intent intent = new Intent(context, PlayLogListActivity.class);
        intent.setFlags(FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
    public static void openMyClassSearch(Context context) {
        Intent intent = new Intent(context, MyClassSearchActivity.class);
        context.startActivity(intent);
    }

    /**
     * The first of four launchers for BackgroundPlayMP3Activity; all of them put the id under
     * "id", and the others add different extras, so the receiver must cope with any of those being
     * absent.
     */
    public static void openBackgroundPlayMp3(Context context, int id) {
        Intent intent = new Intent(context, BackgroundPlayMP3Activity.class);
        intent.putExtra("id", id);
        context.startActivity(intent);
    }
    /**
     * Same single extra as openBackgroundPlayMp3, with FLAG_ACTIVITY_NEW_TASK set so a
     * non-Activity context can start the player.
     */
    public static void openBackgroundPlayMp3NewTask(Context context, int id) {
        Intent intent = new Intent(context, BackgroundPlayMP3Activity.class);
        intent.putExtra("id", id);
        intent.setFlags(FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * chapterId still goes under "id", and the int parameter type under "learnedType";
     * chapterCategoryId is a String extra.
     */
    public static void openBackgroundPlayMp3Chapter(Context context, int chapterId, String chapterCategoryId,int type) {
        Intent intent = new Intent(context, BackgroundPlayMP3Activity.class);
        intent.putExtra("id", chapterId);
        intent.putExtra("chapterCategoryId", chapterCategoryId);
        intent.putExtra("learnedType", type);
        context.startActivity(intent);
    }

    /**
     * Adds an int "courseId" next to the chapter id; it is only present when the player is opened
     * through this method.
     */
    public static void openAudioPlayer(Context context, int chapterId, int courseId) {
        Intent intent = new Intent(context, BackgroundPlayMP3Activity.class);
        intent.putExtra("id", chapterId);
        intent.putExtra("courseId", courseId);
        context.startActivity(intent);
    }
    /**
     * Keys differ from parameter names: vipId goes under "vipCardId", currentVipCardId under
     * "courseId", and vipCardName under "chapterListStr".
     */
    public static void openMyClassList(Context context, int vipId, int currentVipCardId, String vipCardName) {
        Intent intent = new Intent(context, MyClassListActivity.class);
        intent.putExtra("vipCardId", vipId);
        intent.putExtra("courseId", currentVipCardId);
        intent.putExtra("chapterListStr", vipCardName);
        context.startActivity(intent);
    }

    /**
     * The same two extras go to whichever class is chosen, so both list screens must read
     * "courseId" and "chapterListStr".
     */
    public static void openMyClassListPage(Context context, int currentVipCardId, String vipCardName) {
        Intent intent ;
        // Only the id 1000 selects MyClassListPageTalkActivity; every other value, including 0 and
        // negatives, opens MyClassListPageActivity.
        if (currentVipCardId==1000){
            intent = new Intent(context, MyClassListPageTalkActivity.class);
        }else {
            intent = new Intent(context, MyClassListPageActivity.class);
        }
        intent.putExtra("courseId", currentVipCardId);
        intent.putExtra("chapterListStr", vipCardName);
        context.startActivity(intent);
    }

    /**
     * Mixes a String courseId with an int type under keys named after the parameters.
     */
    public static void openSearchChapter(Context context, String courseId, int type) {
        Intent intent = new Intent(context, SearchChapterActivity.class);
        intent.putExtra("courseId", courseId);
        intent.putExtra("type", type);
        context.startActivity(intent);
    }

  /**
   * The parameter courseId is stored under "id", not "courseId", alongside the int "type".
   */
  public static void openTestQuestions(Context context, int courseId, int type) {
        Intent intent = new Intent(context, TestQuestionsActivity.class);
        intent.putExtra("id", courseId);
        intent.putExtra("type", type);
        context.startActivity(intent);
    }

    /**
     * Converts int arguments into the string form openClassDetails expects; access is not
     * forwarded.
     */
    public static void openClassDetailsByType(Context context, int access, int classType, int id) {
        // Only classType 0 gets the first title; any other value, including 1 or negative numbers,
        // gets the second.
        String title = classType == 0 ? "课程详情" : "课程包详情";
        // classType+1 is added as ints before the string join, so classType 0 with id 42 passes
        // "1" and "42", and classType 1 passes "2".
        openClassDetails(context, title, classType+1 + "", id + "");

    }

    /**
     * classType 1:课程 2:课程包
      */

    public static void openClassDetails(Context context, String title, String classType, String id) {
        // classType and id both travel as strings, so ClassDetailsActivity reads them with
        // getStringExtra; callers holding ints go through openClassDetailsByType.
        Intent intent = new Intent(context, ClassDetailsActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("classType", classType);
        intent.putExtra("id", id);
        context.startActivity(intent);
    }

    /**
     * The play position argument playPos is stored under "position"; the rest keep their parameter
     * names.
     */
    public static void openClassDetailVideo(Context context, int payOrFree, int classType, int classId,String info,int playPos) {
        Intent intent = new Intent(context, ClassDetailVideoActivity.class);
        intent.putExtra("payOrFree", payOrFree);
        intent.putExtra("classType", classType);
        intent.putExtra("classId", classId);
        intent.putExtra("info", info);
        intent.putExtra("position", playPos);
        context.startActivity(intent);
    }

    public static void openClassDetailVideoWithCourse(Context context,
                                                      int payOrFree,
                                                      int classType,
                                                      int classId,
                                                      String info,
                                                      int playPos,int courseId) {
        // Sets the same extras as openClassDetailVideo plus the int "courseId", so the video
        // screen can see which course the class belongs to when opened from here.
        Intent intent = new Intent(context, ClassDetailVideoActivity.class);
        intent.putExtra("payOrFree", payOrFree);
        intent.putExtra("classType", classType);
        intent.putExtra("classId", classId);
        intent.putExtra("info", info);
        intent.putExtra("position", playPos);
        intent.putExtra("classId", classId);
        intent.putExtra("courseId", courseId);
        context.startActivity(intent);
    }


    /**
     * Several keys differ from their parameters: goodsDesName goes under "type", goodsType under
     * "id", and goodsId under "activityId"; the prices and goodsStr stay strings and pageFrom is
     * an int.
     */
    public static void openOrderNew(Context context, String totalPrice, String price, String goodsDesName,String goodsType,String goodsId,int pageFrom,String goodsStr) {
        Intent intent = new Intent(context, OrderNewActivity.class);
        intent.putExtra("totalPrice", totalPrice);
        intent.putExtra("price", price);
        intent.putExtra("type", goodsDesName);
        intent.putExtra("id", goodsType);
        intent.putExtra("activityId", goodsId);
        intent.putExtra("pageFrom", pageFrom);
        intent.putExtra("goodsStr", goodsStr);
        context.startActivity(intent);
    }

    /**
     * courseId is an int extra here, unlike the String "courseId" passed to the PDF, task and
     * download screens.
     */
    public static void openChapter(Context context, int courseId) {
        Intent intent = new Intent(context, ChapterActivity.class);
        intent.putExtra("courseId", courseId);
        context.startActivity(intent);
    }

    /**
     * 下载页面
     */
    public static void openDownload(Context context) {
        Intent intent = new Intent(context, DownloadActivity.class);
        context.startActivity(intent);
    }

    /**
     * 已下载列表
     */
    public static void toDownloadedCourse(Context context, String courseId, String courseTitle, String courseImaUrl) {
        // Three strings identify the course and its cover image for the downloaded list, each
        // keyed by its parameter name.
        Intent intent = new Intent(context, AlreadyDownloadListActivity.class);
        intent.putExtra("courseId", courseId);
        intent.putExtra("courseTitle", courseTitle);
        intent.putExtra("courseImaUrl", courseImaUrl);
        context.startActivity(intent);
    }

    /**
     * The int parameter Code is stored under "type".
     */
    public static void openMyIntegral(Context context, int Code) {
        Intent intent = new Intent(context, MyIntegralActivity.class);
        intent.putExtra("type", Code);
        context.startActivity(intent);
    }
   /**
    * Same extra as openMyIntegral, plus FLAG_ACTIVITY_NEW_TASK so a non-Activity context can start
    * it.
    */
   public static void openMyIntegralNewTask(Context context, int Code) {
        Intent intent = new Intent(context, MyIntegralActivity.class);
       intent.setFlags(FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("type", Code);
        context.startActivity(intent);
    }

    /**
     * The int code is stored under "type", the key the record and order screen reads.
     */
    public static void openIntegralRecord(Context context, int code) {
        Intent intent = new Intent(context, IntegralRecordAndOrderActivity.class);
        intent.putExtra("type", code);
        context.startActivity(intent);
    }
    public static void openIntegralOrderRecord(Context context) {
        Intent intent = new Intent(context, IntegralShoppingOrderRecordActivity.class);
        context.startActivity(intent);
    }

    public static void openIntegralClassMore(Context context) {
        Intent intent = new Intent(context, IntegralShoppingClassMoreActivity.class);
        context.startActivity(intent);
    }

    /**
     * Always uses request code 1001, the same code as openSearchResult and
     * openSearchResultByKeyword, so an Activity that launches more than one of them cannot tell
     * their results apart by code alone.
     */
    public static void openIntegralSearchResult(Activity context, String keyWord) {
        Intent intent = new Intent(context, IntegralShoppingClassMoreSearchResultActivity.class);
        intent.putExtra("keyWord", keyWord);
        context.startActivityForResult(intent,1001);
    }

    /**
     * The item id is stored under "sid", the key openIntegralOrderSure also uses for the same kind
     * of id.
     */
    public static void openIntegralDetail(Context context, String id) {
        Intent intent = new Intent(context, IntegralShoppingDetailActivity.class);
        intent.putExtra("sid", id);
        context.startActivity(intent);
    }

    /**
     * The int type is the only extra; openSearchNewTask builds the same intent in a new task.
     */
    public static void openSearch(Context context, int type) {
        Intent intent = new Intent(context, SearchActivity.class);
        intent.putExtra("type", type);
        context.startActivity(intent);
    }
    public static void openSearchNewTask(Context context, int type) {
        Intent intent = new Intent(context, SearchActivity.class);
        intent.setFlags(FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("type", type);
        context.startActivity(intent);
    }

    /**
     * Three strings keyed "name", "num" and "com" describe the shipment to track.
     */
    public static void openIntegralOrderTrack(Context context, String name, String num,String com) {
        Intent intent = new Intent(context, IntegralShoppingOrderTrackInfoActivity.class);
        intent.putExtra("name", name);
        intent.putExtra("num", num);
        intent.putExtra("com", com);
        context.startActivity(intent);
    }

    /**
     * Despite its parameter name, the value is a String, so the receiver reads it with
     * getStringExtra rather than as an object.
     */
    public static void openIntegralOrderSuccess(Context context, String integralShoppingExchangeOrderSureBean) {
        Intent intent = new Intent(context, IntegralShoppingOrderSuccessActivity.class);
        intent.putExtra("integralShoppingExchangeOrderSureBean", integralShoppingExchangeOrderSureBean);
        context.startActivity(intent);
    }

    /**
     * Keys differ from parameters: foodSizeTitle goes under "specs", goodsStock under "num", and
     * joinExchangeScore under "pid"; sid keeps its name.
     */
    public static void openIntegralOrderSure(Context context,String sid, String foodSizeTitle, int goodsStock, int joinExchangeScore) {
        Intent intent = new Intent(context, IntegralShoppingOrderSureActivity.class);
        intent.putExtra("sid", sid);
        intent.putExtra("specs", foodSizeTitle);
        intent.putExtra("num", goodsStock);
        intent.putExtra("pid", joinExchangeScore);
        context.startActivity(intent);
    }

    /**
     * Starts for a result with the fixed code 1001, sending the search text under "keyWord" and an
     * int "type".
     */
    public static void openSearchResult(Activity context, String content, int type) {
        Intent intent = new Intent(context, SearchResultActivity.class);
        intent.putExtra("keyWord", content);
        intent.putExtra("type", type);
        context.startActivityForResult(intent,1001);
    }

    /**
     * Same as openSearchResult without "type", so the result screen sees its getIntExtra default
     * for type.
     */
    public static void openSearchResultByKeyword(Activity context, String content) {
        Intent intent = new Intent(context, SearchResultActivity.class);
        intent.putExtra("keyWord", content);
        context.startActivityForResult(intent,1001);
    }

    public static void openGiftCard(Context context) {
        Intent intent = new Intent(context, TalkShowGiftCardActivity.class);
        context.startActivity(intent);
    }

    /**
     * The int id is stored under "cardId".
     */
    public static void openGiftCardOrder(Context context, int id) {
        Intent intent = new Intent(context, TalkShowGiftCardOrderActivity.class);
        intent.putExtra("cardId", id);
        context.startActivity(intent);
    }

    /**
     * A single string "orderNum" identifies the purchased card to send.
     */
    public static void openGiftCardSendFriend(Context context, String orderNum) {
        Intent intent = new Intent(context, TalkShowGiftCardSendFriendActivity.class);
        intent.putExtra("orderNum", orderNum);
        context.startActivity(intent);
    }

    public static void openGiftCardExchange(Context context) {
        Intent intent = new Intent(context, TalkShowGiftCardExchangeActivity.class);
        context.startActivity(intent);
    }
    public static void openGiftCardExchangeRecord(Context context) {
        Intent intent = new Intent(context, TalkShowGiftCardExchangeRecordActivity.class);
        context.startActivity(intent);
    }
    /**
     * The Double arguments bind to putExtra's Serializable overload; a null stays a null extra, so
     * a getDoubleExtra read returns its default instead. The int scoreNum goes under
     * "scoreNumNew".
     */
    public static void openPaySuccessGiftCard(Context context,Double totalPrice,Double weixinPrice,Double totalCoin,String orderNum,int scoreNum) {
        Intent intent = new Intent(context, PaySuccessGiftCardActivity.class);
        intent.putExtra("totalPrice", totalPrice);
        intent.putExtra("weixinPrice", weixinPrice);
        intent.putExtra("totalCoin", totalCoin);
        intent.putExtra("orderNum", orderNum);
        intent.putExtra("scoreNumNew", scoreNum);
        context.startActivity(intent);
    }
    public static void openMyCollection(Context context) {
        Intent intent = new Intent(context, MyCollectionActivity.class);
        context.startActivity(intent);
    }

    /**
     * payStatus is stored under "payStr" and the int type under "pageFrom".
     */
    public static void openPaySuccess(Context context, String payStatus,int type) {
        Intent intent = new Intent(context, PaySuccessNewActivity.class);
        intent.putExtra("payStr", payStatus);
        intent.putExtra("pageFrom", type);
        context.startActivity(intent);
    }

    /**
     * avatar is stored under "shareImgUrl"; the other four strings keep their parameter names.
     */
    public static void openPayByFriend(Context context, String orderId, String avatar,String payPrice,String title,String url) {
        Intent intent = new Intent(context, PayByFriendActivity.class);
        intent.putExtra("shareImgUrl", avatar);
        intent.putExtra("payPrice", payPrice);
        intent.putExtra("orderId", orderId);
        intent.putExtra("title", title);
        intent.putExtra("url", url);
        context.startActivity(intent);
    }
    public static void openStudyReport(Context context) {
        Intent intent = new Intent(context, StudyReportActivity.class);
        context.startActivity(intent);
    }
   public static void openStudyRanking(Context context) {
        Intent intent = new Intent(context, StudyRankingActivity.class);
        context.startActivity(intent);
    }
    public static void openTalkMemberOpening(Context context) {
        Intent intent = new Intent(context, TalkMemberOpeningActivity.class);
        context.startActivity(intent);
    }
    /**
     * The int id is the only extra passed to the member order screen.
     */
    public static void openMemberPay(Context context,int id) {
        Intent intent = new Intent(context, TalkMemberOpenOrderActivity.class);
        intent.putExtra("id", id);
        context.startActivity(intent);
    }
    /**
     * Uses the key "scoreNumNew" for scoreNum, like openPaySuccessGiftCard; type and price are
     * strings here, not numbers.
     */
    public static void startPaySuccess(Context context,String type, String price, String url, int scoreNum) {
        Intent intent = new Intent(context, PaySuccessMemberActivity.class);
        intent.putExtra("type", type);
        intent.putExtra("price", price);
        intent.putExtra("url", url);
        intent.putExtra("scoreNumNew", scoreNum);
        context.startActivity(intent);
    }
    public static void openTalkMemberOpenRecord(Context context) {
        Intent intent = new Intent(context, TalkMemberOpenRecordActivity.class);
        context.startActivity(intent);
    }
    /**
     * The int type is the only extra.
     */
    public static void openGoodClassList(Context context,int type) {
        Intent intent = new Intent(context, GoodClassListActivity.class);
        intent.putExtra("type",type);
        context.startActivity(intent);
    }
    public static void openAnswerToIntegral(Context context) {
        Intent intent = new Intent(context, AnswerToIntegralActivity.class);
        context.startActivity(intent);
    }

   public static void openAnswerToIntegralList(Context context) {
        Intent intent = new Intent(context, AnswerToIntegralListActivity.class);
        context.startActivity(intent);
    }
    /**
     * Sends the int id and type for the task the answer screen loads.
     */
    public static void openAnswerToTask(Context context,int id,int type) {
        Intent intent = new Intent(context, AnswerToTaskActivity.class);
        intent.putExtra("id",id);
        intent.putExtra("type",type);
        context.startActivity(intent);
    }

    public static void openAdminComment(Context context) {
        Intent intent = new Intent(context, AdminCommentActivity.class);
        context.startActivity(intent);
    }
    public static void openSystemSetting(Context context) {
        Intent intent = new Intent(context, SystemSettingActivity.class);
        context.startActivity(intent);
    }
   public static void openYearReport(Context context) {
        Intent intent = new Intent(context, YearReportActivity.class);
        context.startActivity(intent);
    }

    /**
     * Keys differ from parameters: type goes under "title" and title under "url". The ArrayList
     * binds to the Serializable overload because putIntegerArrayListExtra is not used, so the
     * receiver reads "view" accordingly.
     */
    public static void openSharePosterActivity(Context context,String type, String title,ArrayList<Integer> viewList) {
        Intent intent = new Intent(context, SharePosterActivityActivity.class);
        intent.putExtra("title", type);
        intent.putExtra("url", title);
        intent.putExtra("view", viewList);
        context.startActivity(intent);
    }
    public static void openHomeMore(Context context) {
        Intent intent = new Intent(context, HomeMoreActivity.class);
        context.startActivity(intent);
    }
    /**
     * The string courseId is stored under "cardId".
     */
    public static void openSearchCardChapter(Context context,String courseId) {
        Intent intent = new Intent(context, SearchCardChapterActivity.class);
        intent.putExtra("cardId", courseId);
        context.startActivity(intent);
    }
    /**
     * The three download batch launchers each pass only a String "courseId", so they share one
     * contract.
     */
    public static void openDownloadBatchDelete(Context context, String courseId) {
        Intent intent = new Intent(context, DownloadBatchDeleteActivity.class);
        intent.putExtra("courseId", courseId);
        context.startActivity(intent);
    }
    public static void openDownloadBatchDown(Context context, String courseId) {
        Intent intent = new Intent(context, DownloadBatchDownActivity.class);
        intent.putExtra("courseId", courseId);
        context.startActivity(intent);
    }
    public static void openDownloadHandOrder(Context context, String courseId) {
        Intent intent = new Intent(context, DownloadHandOrderActivity.class);
        intent.putExtra("courseId", courseId);
        context.startActivity(intent);
    }
    public static void openAiEx(Context context) {
        Intent intent = new Intent(context, AiExActivity.class);
        context.startActivity(intent);
    }
    /**
     * The playback data arrives as a String under "bean", so the receiver gets text, not an
     * object.
     */
    public static void openLivePlayBack(Context context,String livePlayBackBean) {
        Intent intent = new Intent(context, LivePlayBackActivity.class);
        intent.putExtra("bean", livePlayBackBean);
        context.startActivity(intent);
    }
    /**
     * realName is stored under "name"; sex stays a string.
     */
    public static void openUserNameEdit(Context context, String realName, String sex) {
        Intent intent = new Intent(context, UserNameEditActivity.class);
        intent.putExtra("name", realName);
        intent.putExtra("sex", sex);
        context.startActivity(intent);
    }
    public static void openMonthListenRanking(Context context) {
        Intent intent = new Intent(context, MonthListenRankingActivity.class);
        context.startActivity(intent);
    }
    public static void openWrongQuestion(Context context) {
        Intent intent = new Intent(context, WrongQuestionActivity.class);
        context.startActivity(intent);
    }
   /**
    * courseId is an int extra here, read with getIntExtra by the detail screen.
    */
   public static void openWrongQuestionDetail(Context context,int courseId) {
        Intent intent = new Intent(context, WrongQuestionDetailActivity.class);
        intent.putExtra("courseId",courseId);
        context.startActivity(intent);
    }
    /**
     * The rule text travels under "content"; a very large text is subject to the same binder size
     * limit as any extra.
     */
    public static void openAnswerRule(Context context, String ruleContent) {
        Intent intent = new Intent(context, AnswerRuleActivity.class);
        intent.putExtra("content",ruleContent);
        context.startActivity(intent);
    }
    /**
     * useForDraw is stored under "score", beside the int "id".
     */
    public static void openAnswerOpenXiang(Context context, int id, int useForDraw) {
        Intent intent = new Intent(context, AnswerOpenXiangActivity.class);
        intent.putExtra("id",id);
        intent.putExtra("score",useForDraw);
        context.startActivity(intent);
    }
    public static void openAnswerChannelList(Context context) {
        Intent intent = new Intent(context, AnswerToChannelNumListActivity.class);
        context.startActivity(intent);
    }
    public static void openVersion(Context context) {
        Intent intent = new Intent(context, VersionActivity.class);
        context.startActivity(intent);
    }
    public static void openComputerDown(Context context) {
        Intent intent = new Intent(context, ComputerDownActivity.class);
        context.startActivity(intent);
    }

    public static void openBootcamp(Context context) {
        Intent intent = new Intent(context, HaoFangFaBootcampActivity.class);
        context.startActivity(intent);
    }

    /**
     * The bootcamp screens opened by id all read an int under "id".
     */
    public static void openBootcampSure(Context context, int id) {
        Intent intent = new Intent(context, HaoFangFaBootcampSureActivity.class);
        intent.putExtra("id", id);
        context.startActivity(intent);
    }

    public static void openBootcampDetail(Context context, int id) {
        Intent intent = new Intent(context, HaoFangFaBootcampDetailActivity.class);
        intent.putExtra("id", id);
        context.startActivity(intent);
    }
    /**
     * The parameter classId is stored under "id", matching the other bootcamp launchers.
     */
    public static void openBootcampPay(Context context, int classId) {
        Intent intent = new Intent(context, HaoFangFaPayBootcampActivity.class);
        intent.putExtra("id", classId);
        context.startActivity(intent);
    }

    public static void openBootcampMy(Context context) {
        Intent intent = new Intent(context, HaoFangFaBootcampMyActivity.class);
        context.startActivity(intent);
    }
    /**
     * The bean is put under "bootcampPayBean"; like the class bean above, it must fit one of
     * putExtra's object overloads, and the success screen reads it with the matching getter.
     */
    public static void openBootcampSuccess(Context context, BootcampPayBean openBootcampMsgBean) {
        Intent intent = new Intent(context, HaoFangFaBootcampSuccessActivity.class);
        intent.putExtra("bootcampPayBean", openBootcampMsgBean);
        context.startActivity(intent);
    }


    /**
     * taskShowBean is a String, so the detail screen reads it with getStringExtra.
     */
    public static void openTaskShowDetail(Context context, String taskShowBean) {
        Intent intent = new Intent(context, TaskShowDetailActivity.class);
        intent.putExtra("taskShowBean", taskShowBean);
        context.startActivity(intent);
    }

    public static void openTaskShowMore(Context context) {
        Intent intent = new Intent(context, TaskShowMoreActivity.class);
        context.startActivity(intent);
    }

    public static void openClassExchange(Context context) {
        Intent intent = new Intent(context, ClassExchangeActivity.class);
        context.startActivity(intent);
    }
    public static void openClassExchangeRecord(Context context) {
        Intent intent = new Intent(context, ClassExchangeRecordActivity.class);
        context.startActivity(intent);
    }
    /**
     * The teacher image is stored under the key "teraherImg" exactly as spelled, so the receiver
     * must use that same spelling.
     */
    public static void openClassExchangeSuccess(Context context,String teacherImg) {
        Intent intent = new Intent(context, ClassExchangeSuccessActivity.class);
        intent.putExtra("teraherImg", teacherImg);
        context.startActivity(intent);
    }

    public static void openTeacher(Context context) {
        Intent intent = new Intent(context, TeacherActivity.class);
        context.startActivity(intent);
    }
    public static void openHeadRessList(Context context) {
        Intent intent = new Intent(context, HeadRessListActivity.class);
        context.startActivity(intent);
    }
}
