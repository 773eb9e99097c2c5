/*
 * Declares the backend's HTTP endpoints as Retrofit service interfaces nested inside TalkShowApi,
 * so a caller creates only the one it needs. A request starts from the caller's String, int, List,
 * Map or RequestBody arguments. Retrofit turns each method's annotations into a form-encoded,
 * multipart, converter-written or query-string request and returns a Call whose reply is parsed
 * into the named bean type. The interfaces hold no state. Session values such as token, sign and
 * timestamp travel as ordinary form fields that each caller fills in itself. Several routes are
 * reached by two interfaces that send different field sets, so the interface a caller picks
 * decides what the server receives.
 */
package com.gardario.haofangfa.talkshow.http.retrofitInterface;

import com.gardario.haofangfa.talkshow.bean.ABean;
import com.gardario.haofangfa.talkshow.bean.AboutUsBean;
import com.gardario.haofangfa.talkshow.bean.AdPopupBean;
import com.gardario.haofangfa.talkshow.bean.AddClassToCateListBean;
import com.gardario.haofangfa.talkshow.bean.AddCollectionBean;
import com.gardario.haofangfa.talkshow.bean.AddressInfoBean;
import com.gardario.haofangfa.talkshow.bean.AddressManageBean;
import com.gardario.haofangfa.talkshow.bean.AddressManageEditBean;
import com.gardario.haofangfa.talkshow.bean.AiRobotFirstBean;
import com.gardario.haofangfa.talkshow.bean.AiRobotLogBean;
import com.gardario.haofangfa.talkshow.bean.AiRobotQuesBean;
import com.gardario.haofangfa.talkshow.bean.AliTokenBean;
import com.gardario.haofangfa.talkshow.bean.AnswerDayListBean;
import com.gardario.haofangfa.talkshow.bean.AnswerDoTaskBean;
import com.gardario.haofangfa.talkshow.bean.AnswerSignBean;
import com.gardario.haofangfa.talkshow.bean.AnswerSignListBean;
import com.gardario.haofangfa.talkshow.bean.AnswerToChannelNumListBean;
import com.gardario.haofangfa.talkshow.bean.BabyInfoBean;
import com.gardario.haofangfa.talkshow.bean.BaseBean;
import com.gardario.haofangfa.talkshow.bean.BaseDataBean;
import com.gardario.haofangfa.talkshow.bean.BootcampDetailBean;
import com.gardario.haofangfa.talkshow.bean.BootcampHomeBean;
import com.gardario.haofangfa.talkshow.bean.BootcampMyBean;
import com.gardario.haofangfa.talkshow.bean.BootcampPayBean;
import com.gardario.haofangfa.talkshow.bean.BootcampSureBean;
import com.gardario.haofangfa.talkshow.bean.BootcampSureSubmitBean;
import com.gardario.haofangfa.talkshow.bean.BootcampTitleBean;
import com.gardario.haofangfa.talkshow.bean.BuyGiftCardBean;
import com.gardario.haofangfa.talkshow.bean.ChapterDetailsBean;
import com.gardario.haofangfa.talkshow.bean.ChapterKeyPackageBean;
import com.gardario.haofangfa.talkshow.bean.ChapterKeyPackageRecordBean;
import com.gardario.haofangfa.talkshow.bean.ChapterNowBuyKeyPackageBean;
import com.gardario.haofangfa.talkshow.bean.ChapterPageBean;
import com.gardario.haofangfa.talkshow.bean.ChapterPlayBean;
import com.gardario.haofangfa.talkshow.bean.ChapterShareBean;
import com.gardario.haofangfa.talkshow.bean.ChapterSharePosterInfoBean;
import com.gardario.haofangfa.talkshow.bean.CheckPhoneBean;
import com.gardario.haofangfa.talkshow.bean.ClassExchangeOrdercodeBean;
import com.gardario.haofangfa.talkshow.bean.ClassKeyBean;
import com.gardario.haofangfa.talkshow.bean.ClassManagerCateListBean;
import com.gardario.haofangfa.talkshow.bean.ClassManagerListBean;
import com.gardario.haofangfa.talkshow.bean.CollectionBean;
import com.gardario.haofangfa.talkshow.bean.ComentReplayBean;
import com.gardario.haofangfa.talkshow.bean.CommentBean;
import com.gardario.haofangfa.talkshow.bean.CommentImageUploadBean;
import com.gardario.haofangfa.talkshow.bean.CommentOrLingduListBean;
import com.gardario.haofangfa.talkshow.bean.CommentTipsBean;
import com.gardario.haofangfa.talkshow.bean.CouponBean;
import com.gardario.haofangfa.talkshow.bean.CourseChapterListBean1;
import com.gardario.haofangfa.talkshow.bean.CourseChapterListPageBean;
import com.gardario.haofangfa.talkshow.bean.CourseDetailsBean;
import com.gardario.haofangfa.talkshow.bean.CoursePackageCourseListBean;
import com.gardario.haofangfa.talkshow.bean.CoursePackageDetailsBean;
import com.gardario.haofangfa.talkshow.bean.DoTaskBean;
import com.gardario.haofangfa.talkshow.bean.DouYinExchangeDataBean;
import com.gardario.haofangfa.talkshow.bean.DouyinExchangeOrdercodeNoticeBean;
import com.gardario.haofangfa.talkshow.bean.DouyinExchangeOrdercodeRecordBean;
import com.gardario.haofangfa.talkshow.bean.DownLoadPermissionBean;
import com.gardario.haofangfa.talkshow.bean.DownloadChapterMoreBean;
import com.gardario.haofangfa.talkshow.bean.DownloadChapterTotalBean;
import com.gardario.haofangfa.talkshow.bean.FilePDFPreviewBean;
import com.gardario.haofangfa.talkshow.bean.FilePDFPreviewCategoryBean;
import com.gardario.haofangfa.talkshow.bean.GiftCardDetailBean;
import com.gardario.haofangfa.talkshow.bean.GiftCardExchangeImageBean;
import com.gardario.haofangfa.talkshow.bean.GiftCardExchangeRecordBean;
import com.gardario.haofangfa.talkshow.bean.GiftCardNowBuyBean;
import com.gardario.haofangfa.talkshow.bean.GiftCardSendFriendBean;
import com.gardario.haofangfa.talkshow.bean.HasPassWordBean;
import com.gardario.haofangfa.talkshow.bean.HeadRessListBean;
import com.gardario.haofangfa.talkshow.bean.HistoryPlayBean;
import com.gardario.haofangfa.talkshow.bean.HomeRecommendBean;
import com.gardario.haofangfa.talkshow.bean.ImgBean;
import com.gardario.haofangfa.talkshow.bean.ImproveInfoShowBean;
import com.gardario.haofangfa.talkshow.bean.IntegralHeadRessBean;
import com.gardario.haofangfa.talkshow.bean.IntegralRecordBean;
import com.gardario.haofangfa.talkshow.bean.IntegralShoppingClassMoreSearchResultBean;
import com.gardario.haofangfa.talkshow.bean.IntegralShoppingClassMoretBean;
import com.gardario.haofangfa.talkshow.bean.IntegralShoppingDetailBean;
import com.gardario.haofangfa.talkshow.bean.IntegralShoppingExchangeOrderBean;
import com.gardario.haofangfa.talkshow.bean.IntegralShoppingExchangeOrderSureBean;
import com.gardario.haofangfa.talkshow.bean.IntegralShoppingExchangeOrderSurePayFreight;
import com.gardario.haofangfa.talkshow.bean.IntegralShoppingExpireShowBean;
import com.gardario.haofangfa.talkshow.bean.IntegralShoppingListBean;
import com.gardario.haofangfa.talkshow.bean.IntegralShoppingOrderRecordBean;
import com.gardario.haofangfa.talkshow.bean.IntegralShoppingOrderTrackInfoBean;
import com.gardario.haofangfa.talkshow.bean.IntegralSignBean;
import com.gardario.haofangfa.talkshow.bean.IntegralWardSimpleBean;
import com.gardario.haofangfa.talkshow.bean.MainUrlBean;
import com.gardario.haofangfa.talkshow.bean.MemberBelongBean;
import com.gardario.haofangfa.talkshow.bean.MemberClassBean;
import com.gardario.haofangfa.talkshow.bean.MemberClassGroupBean;
import com.gardario.haofangfa.talkshow.bean.MemberDiscountMoreBean;
import com.gardario.haofangfa.talkshow.bean.MemberExperienceBean;
import com.gardario.haofangfa.talkshow.bean.MemberGroupBean;
import com.gardario.haofangfa.talkshow.bean.MemberGuessYouLikeBean;
import com.gardario.haofangfa.talkshow.bean.MemberKeyBean;
import com.gardario.haofangfa.talkshow.bean.MemberKeyRecordBean;
import com.gardario.haofangfa.talkshow.bean.MemberModuleBean;
import com.gardario.haofangfa.talkshow.bean.MemberOpenRecordBean;
import com.gardario.haofangfa.talkshow.bean.MemberSearchBean;
import com.gardario.haofangfa.talkshow.bean.MemberSearchResultBean;
import com.gardario.haofangfa.talkshow.bean.MemberSetMealBean;
import com.gardario.haofangfa.talkshow.bean.MemberShareBean;
import com.gardario.haofangfa.talkshow.bean.MemberVipInfoBean;
import com.gardario.haofangfa.talkshow.bean.MemberVipPayBean;
import com.gardario.haofangfa.talkshow.bean.MemberVipPayInfoBean;
import com.gardario.haofangfa.talkshow.bean.MonthListenRankingListBean;
import com.gardario.haofangfa.talkshow.bean.MonthListenRankingRuleBean;
import com.gardario.haofangfa.talkshow.bean.MoreClassBean;
import com.gardario.haofangfa.talkshow.bean.MyBuyEdChapterCateBean;
import com.gardario.haofangfa.talkshow.bean.MyBuyEdTimeCateBean;
import com.gardario.haofangfa.talkshow.bean.MyClassBuyedBean;
import com.gardario.haofangfa.talkshow.bean.MyCoinBean;
import com.gardario.haofangfa.talkshow.bean.MyGiftCardBean;
import com.gardario.haofangfa.talkshow.bean.MyIntegralBean;
import com.gardario.haofangfa.talkshow.bean.MyOrderBean;
import com.gardario.haofangfa.talkshow.bean.MyPurchasedCourseBean;
import com.gardario.haofangfa.talkshow.bean.MyPurchasedCourseBean22;
import com.gardario.haofangfa.talkshow.bean.OrderBean;
import com.gardario.haofangfa.talkshow.bean.PayBean;
import com.gardario.haofangfa.talkshow.bean.PayCouponBean;
import com.gardario.haofangfa.talkshow.bean.PdfIsExitBean;
import com.gardario.haofangfa.talkshow.bean.PhoneLoginBean;
import com.gardario.haofangfa.talkshow.bean.PlayChapterPageListBean;
import com.gardario.haofangfa.talkshow.bean.PlayLogBean;
import com.gardario.haofangfa.talkshow.bean.PlayLogHeadBean;
import com.gardario.haofangfa.talkshow.bean.PlayLogListBean;
import com.gardario.haofangfa.talkshow.bean.PlayLogListPagerBean;
import com.gardario.haofangfa.talkshow.bean.PromotionBean;
import com.gardario.haofangfa.talkshow.bean.PromotionCenterAddIncomeMineRankingBean;
import com.gardario.haofangfa.talkshow.bean.PromotionCenterAddIncomeRankingBean;
import com.gardario.haofangfa.talkshow.bean.PromotionCenterInComeBean;
import com.gardario.haofangfa.talkshow.bean.PromotionCenterInvitePeopleBean;
import com.gardario.haofangfa.talkshow.bean.PromotionClientListBean;
import com.gardario.haofangfa.talkshow.bean.PromotionOrderListBean;
import com.gardario.haofangfa.talkshow.bean.ProvinceBean;
import com.gardario.haofangfa.talkshow.bean.PurchasedCourseCategroyBean;
import com.gardario.haofangfa.talkshow.bean.QueryOrderBean;
import com.gardario.haofangfa.talkshow.bean.QuestionBean;
import com.gardario.haofangfa.talkshow.bean.RechargeBean;
import com.gardario.haofangfa.talkshow.bean.RecommendBean;
import com.gardario.haofangfa.talkshow.bean.RecommendStudyBean;
import com.gardario.haofangfa.talkshow.bean.SaveStudyTimeBean;
import com.gardario.haofangfa.talkshow.bean.SearchCardIdChapterBean;
import com.gardario.haofangfa.talkshow.bean.SearchChapterBean;
import com.gardario.haofangfa.talkshow.bean.SearchClassBean;
import com.gardario.haofangfa.talkshow.bean.SearchHotAndRecordBean;
import com.gardario.haofangfa.talkshow.bean.SearchHotWordBean;
import com.gardario.haofangfa.talkshow.bean.SearchMathPrompMoreClassListBean;
import com.gardario.haofangfa.talkshow.bean.SearchMathPrompTalkListBean;
import com.gardario.haofangfa.talkshow.bean.SearchMathPromptWordBean;
import com.gardario.haofangfa.talkshow.bean.SelectCountryBean;
import com.gardario.haofangfa.talkshow.bean.ShareDetailBean;
import com.gardario.haofangfa.talkshow.bean.SharePosterRemarkBean;
import com.gardario.haofangfa.talkshow.bean.ShowAccountBean;
import com.gardario.haofangfa.talkshow.bean.SimpleBean;
import com.gardario.haofangfa.talkshow.bean.SplashBean;
import com.gardario.haofangfa.talkshow.bean.StudayCenterLiveCourseBean;
import com.gardario.haofangfa.talkshow.bean.StudyBean;
import com.gardario.haofangfa.talkshow.bean.StudyRankingBean;
import com.gardario.haofangfa.talkshow.bean.StudyTimeBean;
import com.gardario.haofangfa.talkshow.bean.SubmitOrderBean;
import com.gardario.haofangfa.talkshow.bean.TalkMemberClassCategoryBean;
import com.gardario.haofangfa.talkshow.bean.TalkMemberFreeClassBean;
import com.gardario.haofangfa.talkshow.bean.TalkShowBatchKeyBean;
import com.gardario.haofangfa.talkshow.bean.TalkShowHomeMemberBean;
import com.gardario.haofangfa.talkshow.bean.TalkShowMemberBean;
import com.gardario.haofangfa.talkshow.bean.TalkshowPopBean;
import com.gardario.haofangfa.talkshow.bean.TaskBean;
import com.gardario.haofangfa.talkshow.bean.TaskChapterBean;
import com.gardario.haofangfa.talkshow.bean.TaskLineImageUploadBean;
import com.gardario.haofangfa.talkshow.bean.TaskNewBean;
import com.gardario.haofangfa.talkshow.bean.TaskShowInfoBean;
import com.gardario.haofangfa.talkshow.bean.TeacherDataBean;
import com.gardario.haofangfa.talkshow.bean.TestQuestionBean;
import com.gardario.haofangfa.talkshow.bean.TransactionInfoNewBean;
import com.gardario.haofangfa.talkshow.bean.UserIconUploadBean;
import com.gardario.haofangfa.talkshow.bean.UserWxBean;
import com.gardario.haofangfa.talkshow.bean.VideoPlayUrlBean;
import com.gardario.haofangfa.talkshow.bean.VideoVidBean;
import com.gardario.haofangfa.talkshow.bean.WeChatAccessTokenBean;
import com.gardario.haofangfa.talkshow.bean.WeiXinByTelBean;
import com.gardario.haofangfa.talkshow.bean.WrongQuestionBean;
import com.gardario.haofangfa.talkshow.bean.YearReportBean;

import java.util.List;
import java.util.Map;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Query;

/**
 * Each nested interface is its own Retrofit service with one method, named as its callers call
 * it. Each is passed to Retrofit.create on its own; the interface name and the path tell the
 * endpoint. Every path is relative, with no leading slash, so it resolves against the base URL of
 * whichever Retrofit instance creates the service. That base URL must end in a slash, or its last
 * segment is replaced rather than extended. A returned Call runs once, by execute or enqueue; a
 * retry needs call.clone().
 */
public interface TalkShowApi {

    /**
     * Posts one form field, ordercode, in an application/x-www-form-urlencoded body. Retrofit
     * skips a field whose value is null, so a null code produces a body with no ordercode pair at
     * all rather than a failed call.
     */
    interface DouyinExchangeOrdercode {
        @POST("douyin/exchange/ordercode")
        @FormUrlEncoded
        Call<ClassExchangeOrdercodeBean> exchangeOrdercode(@Field("ordercode") String ordercode);
    }

    /**
     * Takes no argument and is not form-encoded, so Retrofit sends a POST with a zero-length body.
     * Nothing in this request identifies the caller; whatever the server needs beyond the path is
     * not supplied by this interface.
     */
    interface AutoExchangeDouyin {
        @POST("douyin/exchange/ordercode/auto-exchange")
        Call<DouYinExchangeDataBean> autoExchangeDouyin();
    }

    //抖音兑换说明
    interface DouyinExchangeNotice {
        /**
         * Only loads notice text but uses POST. An OkHttp response cache stores GET replies only,
         * so this reply is refetched on every call even when a cache is installed.
         */
        @POST("douyin/exchange/ordercode/notice")
        Call<DouyinExchangeOrdercodeNoticeBean> loadExchangeNotice();
    }

    //抖音兑换数据
    interface DouyinExchangeLogPage {
        /**
         * The page number travels as text. For example, page "3" becomes the single pair page=3 in
         * the form body, and the reply is parsed into the record bean.
         */
        @FormUrlEncoded
        @POST("douyin/exchange/ordercode/log/page")
        Call<DouyinExchangeOrdercodeRecordBean> loadDouyinExchangeLog(@Field("page") String page);
    }

    /**
     * Like the other argument-free POSTs in this file, this one sends an empty body. The converter
     * factory registered on the creating Retrofit instance parses the reply into TeacherDataBean.
     */
    interface TeacherEntry {
        @POST("douyin/teacher/entry/show")
        Call<TeacherDataBean> loadTeacherEntry();
    }

    //更改英文展示方式
    interface EnglishButtonStatus {

        /**
         * Sends chapterId as a form field and expects SimpleBean. That small reply type is shared
         * by many write-style calls here, so callers read the outcome from its common fields
         * rather than from a call-specific bean.
         */
        @FormUrlEncoded
        @POST("chapter/tingwu/english/button/status")
        Call<SimpleBean> loadEnglishButtonStatus(@Field("chapterId") String chapterId);

    }

    //搜索页 —— 匹配到的课程
    interface SearchMatchCourse {
        /**
         * The final segment 202608 is a literal part of the route string, not a parameter. Editing
         * it points the request at a different server route without any compile-time signal.
         */
        @FormUrlEncoded
        @POST("search/match/course/202608")
        Call<SearchMathPrompMoreClassListBean> searchCoursePrompt(@Field("keywords") String keywords);
    }


    //搜索页 —— 匹配到的完整talkShow
    interface SearchMatchTalkshow {
        /**
         * keywords, page and limit all go as text. With keywords "a&b", page "1" and limit "10",
         * the encoder percent-escapes the ampersand, so the body still holds exactly three pairs
         * instead of splitting into four.
         */
        @FormUrlEncoded
        @POST("search/match/talkshow")
        Call<SearchMathPrompTalkListBean> searchTalkshow(@Field("keywords") String keywords, @Field("page") String page, @Field("limit") String limit);
    }

    //搜索页 —— 匹配到的关键词
    interface SearchMatchPromptCourse {

        /**
         * Mirrors SearchMatchPromptTalkshow below. Both return SearchMathPromptWordBean and differ
         * only in the last path segment, so one bean type has to parse both replies.
         */
        @FormUrlEncoded
        @POST("search/match/prompt/word/course")
        Call<SearchMathPromptWordBean> loadCoursePromptWords(@Field("keywords") String keywords);
    }

    //搜索页 —— 匹配到的关键词
    interface SearchMatchPromptTalkshow {
        /**
         * Has the same request shape as the course variant above. Only the route differs, so a
         * caller chooses the word list by choosing the interface, not by passing an argument.
         */
        @FormUrlEncoded
        @POST("search/match/prompt/word/talkshow")
        Call<SearchMathPromptWordBean> loadTalkshowPromptWords(@Field("keywords") String keywords);
    }


    /**
     * Looks up an order by orderCode and parses the reply into BootcampPayBean. BootcampOrderPay
     * and BootcampOrderInfo return that type too, so a change to it affects all three replies.
     */
    interface BootcampWxQuery {

        @FormUrlEncoded
        @POST("haofangfa/embed/training/camp/wx/query")
        Call<BootcampPayBean> queryBootcampWxOrder(@Field("orderCode") String orderCode);

    }

    //取消
    interface BootcampOrderCancel {

        /**
         * Cancels by id and returns BootcampDetailBean, the same type BootcampInfo returns. A
         * cancel reply is therefore parsed with exactly the fields of a detail load.
         */
        @FormUrlEncoded
        @POST("haofangfa/embed/training/camp/order/cancel")
        Call<BootcampDetailBean> cancelBootcampOrder(@Field("id") String id);
    }

    /**
     * Unlike most list calls in this file, this order list sends no page or limit field. Any
     * paging of the result is not controlled from the client side of this request.
     */
    interface BootcampOrderList {

        @POST("haofangfa/embed/training/camp/order/list")
        Call<BootcampMyBean> loadBootcampOrders();
    }

    /**
     * Sends id and payType. If payType is null, Retrofit leaves that pair out, and the server
     * receives only id.
     */
    interface BootcampOrderPay {
        @FormUrlEncoded
        @POST("haofangfa/embed/training/camp/order/pay")
        Call<BootcampPayBean> payBootcampOrder(@Field("id") String id, @Field("payType") String payType);
    }

    interface BootcampOrderInfo {

        /**
         * Loads one order by id into BootcampPayBean, the type the pay and query calls also use,
         * so one parsing path serves all three.
         */
        @FormUrlEncoded
        @POST("haofangfa/embed/training/camp/order/info")
        Call<BootcampPayBean> loadBootcampOrderInfo(@Field("id") String id);
    }

    //下单信息
    interface BootcampOrderSubmit {
        @POST("haofangfa/embed/training/camp/order/submit")
        Call<BootcampSureSubmitBean> submitBootcampOrder(@Body RequestBody body);
    }


    interface BootcampRegistrationOptions {

        @FormUrlEncoded
        @POST("haofangfa/embed/training/camp/registration/options")
        Call<BootcampSureBean> loadBootcampRegistrationOptions(@Field("id") String id);
    }

    //行训营详情
    interface BootcampInfo {

        /**
         * Uses the same id field name as the registration-options and cancel calls, so a single
         * camp identifier string feeds all of these requests.
         */
        @FormUrlEncoded
        @POST("haofangfa/embed/training/camp/info")
        Call<BootcampDetailBean> loadBootcampInfo(@Field("id") String id);
    }

    //行训营首页列表
    interface BootcampHomepageList {

        @FormUrlEncoded
        @POST("haofangfa/embed/training/camp/homepage/list")
        Call<BootcampHomeBean> loadBootcampHomepageList(@Field("addressId") String addressId, @Field("campStatus") String status);
    }

    interface BootcampHomepageOptions {
        /**
         * A no-argument POST with an empty body. The reply fills BootcampTitleBean.
         */
        @POST("haofangfa/embed/training/camp/homepage/options")
        Call<BootcampTitleBean> loadBootcampHomepageOptions();
    }

    interface TalkshowPopupClose {

        /**
         * Unlike PopupClick further down, this close request names no window id. It is a bare POST
         * with no form fields.
         */
        @POST("talkshow/popupWindow/close")
        Call<BaseDataBean> closeTalkshowPopup();
    }

    //获取talk首页弹窗
    interface TalkshowPopupInfo {
        /**
         * A no-argument POST whose reply is parsed into TalkshowPopBean; the request body is
         * empty.
         */
        @POST("talkshow/popupWindow/info")
        Call<TalkshowPopBean> loadTalkshowPopupInfo();
    }


    interface ChoiceExtraScore {

        /**
         * Sends the activity id as the only form pair and expects BaseDataBean. Several other
         * write calls in this file reuse that bean.
         */
        @FormUrlEncoded
        @POST("choice/question/activity/extra/score")
        Call<BaseDataBean> addChoiceExtraScore(@Field("id") String id);
    }

    interface ChoiceChallengeLog {
        /**
         * Pages by page and limit, both passed as text. For example, "2" and "20" send
         * page=2&limit=20.
         */
        @FormUrlEncoded
        @POST("choice/question/activity/challenge/count/log")
        Call<AnswerToChannelNumListBean> loadChoiceChallengeLog(@Field("page") String page, @Field("limit") String limit);
    }

    interface WrongBookDeleteHomework {

        /**
         * correctQuestionIds is one String. Several ids must already be joined into one value
         * before the call, because unlike ExchangeChapterList no List is expanded into repeated
         * pairs.
         */
        @FormUrlEncoded
        @POST("wrong/question/book/delete/homework")
        Call<BaseDataBean> deleteWrongHomework(@Field("correctQuestionIds") String ids);
    }

    interface WrongBookQueryHomework {

        /**
         * Returns AnswerDoTaskBean, the reply type of the homework insert, redo and query calls
         * too. A change to that bean reaches all of them.
         */
        @FormUrlEncoded
        @POST("wrong/question/book/query/homework")
        Call<AnswerDoTaskBean> queryWrongHomework(@Field("courseId") String courseId);

    }


    //错题包 - 分页查询错题本首页
    interface WrongBookFrontPage {

        /**
         * The token is posted as a form field rather than sent in a header, so each call site has
         * to pass the current token explicitly.
         */
        @FormUrlEncoded
        @POST("wrong/question/book/front/page")
        Call<WrongQuestionBean> loadWrongBookPage(@Field("token") String token);
    }

    //月学习时长排名规则
    interface MonthlyRankingRule {
        /**
         * An empty-body POST for the ranking rule; the reply fills MonthListenRankingRuleBean.
         */
        @POST("monthly/learning/ranking/rule")
        Call<MonthListenRankingRuleBean> loadMonthlyRankingRule();
    }

    //月学习时长排名列表
    interface MonthlyRankingList {
        /**
         * Carries no page or limit, so the whole ranking list comes back in a single reply bean.
         */
        @POST("monthly/learning/ranking/list")
        Call<MonthListenRankingListBean> loadMonthlyRankingList();
    }

    //删除聊天记录
    interface AiRobotHistoryDelete {
        /**
         * An argument-free POST whose reply is parsed into ABean. No session or conversation id is
         * sent in the request itself.
         */
        @POST("ai/robot/history/delete")
        Call<ABean> deleteAiRobotHistory();
    }

    //ai智能机器人 - 查询聊天记录
    interface AiRobotHistoryLog {
        /**
         * The Java parameter id is sent under the form name firstSessionId. A null id leaves the
         * form with no pairs at all.
         */
        @FormUrlEncoded
        @POST("ai/robot/history/log")
        Call<AiRobotLogBean> loadAiRobotHistoryLog(@Field("firstSessionId") String id);
    }

    ///ai智能机器人 - 换一换
    interface AiRobotQuestionChange {
        /**
         * Takes no input, so consecutive calls differ only in what the server chooses to return.
         * Each call still needs a fresh Call object.
         */
        @POST("ai/robot/question/change")
        Call<AiRobotQuesBean> changeAiRobotQuestion();
    }

    ///ai智能机器人 - 首次进入系统显示
    interface AiRobotFirstEntry {
        /**
         * An empty-body POST whose reply fills AiRobotFirstBean.
         */
        @POST("ai/robot/first/time/entry")
        Call<AiRobotFirstBean> loadAiRobotFirstEntry();
    }

    interface ReservedApi01 {

    }

    interface ChoicePushConfig {
        /**
         * Posts the token as the only field and expects BaseDataBean.
         */
        @FormUrlEncoded
        @POST("choice/question/activity/push/config")
        Call<BaseDataBean> loadChoicePushConfig(@Field("token") String token);
    }

    //整个专辑完成分页数据

    interface DownloadChapterPage {

        /**
         * Sends page and courseId. Paging here is by page number only; no limit field is sent.
         */
        @FormUrlEncoded
        @POST("chapter/download/chapter/all/page")
        Call<DownloadChapterMoreBean> loadDownloadChapterPage(@Field("page") String page, @Field("courseId") String courseId);
    }

    //查询整个专辑完成数量
    interface DownloadChapterTotal {

        /**
         * Shares the courseId field name with the paged download call above, so the same
         * identifier string drives both the total and the page requests.
         */
        @FormUrlEncoded
        @POST("chapter/download/chapter/total")
        Call<DownloadChapterTotalBean> loadDownloadChapterTotal(@Field("courseId") String courseId);
    }

    interface WrongQuestionSaveStudyTime {

        /**
         * The Java parameter time is sent as studyTime, and its text is passed through unchanged.
         * For example, "120" becomes studyTime=120; the unit is fixed by whatever the caller and
         * server agree on, not by this method.
         */
        @FormUrlEncoded
        @POST("choice/question/activity/wrong/question/saveStudyTime")
        Call<SaveStudyTimeBean> saveWrongQuestionStudyTime(@Field("chapterId") String chapterId, @Field("studyTime") String time);
    }

    interface ActivityCouponGive {
        /**
         * Sends goodsId together with goodsSort. The same two fields appear in
         * CourseCateCourseDelete, so an item here is identified by both values.
         */
        @FormUrlEncoded
        @POST("choice/question/activity/give/coupons")
        Call<SimpleBean> giveActivityCoupons(@Field("goodsId") String goodsId, @Field("goodsSort") String goodsSort);
    }

    //选择题完成推荐课程
    interface GoodsListByCourse {
        /**
         * Shares its route with GoodsListByCard. This variant sends only courseId, while the other
         * adds cardId.
         */
        @FormUrlEncoded
        @POST("choice/question/activity/goods/list")
        Call<RecommendStudyBean> loadGoodsListByCourse(@Field("courseId") String courseId);
    }


    interface GoodsListByCard {

        /**
         * Uses the same route as GoodsListByCourse and adds cardId. If cardId is null, Retrofit
         * drops it and the request becomes identical to the course-only one.
         */
        @FormUrlEncoded
        @POST("choice/question/activity/goods/list")
        Call<RecommendStudyBean> loadGoodsListByCard(@Field("cardId") String cardId, @Field("courseId") String courseId);

    }

    interface YearReport2025 {
        /**
         * Sends userId as the only field and parses the reply into YearReportBean.
         */
        @FormUrlEncoded
        @POST("learning/rate/annual/learning/eport/2025")
        Call<YearReportBean> loadYearReport(@Field("userId") String userId);
    }


    interface CommentAddTips {
        /**
         * A no-argument POST with an empty body; the reply fills CommentTipsBean.
         */
        @POST("courseOperation/add/tips")
        Call<CommentTipsBean> loadCommentTips();

    }

    //删除评论中的图片
    interface CommentDeleteImage {
        /**
         * Both id and img go into the form. A null img drops that pair, leaving only id in the
         * body.
         */
        @POST("chapter/comment/delete/img")
        @FormUrlEncoded
        Call<SimpleBean> deleteCommentImage(@Field("id") String id, @Field("img") String img);
    }

    //获得灵动和评论的合集
    interface CommentOrLingduList {
        /**
         * Sends commentType and page as text; the reply holds one page of CommentOrLingduListBean.
         */
        @POST("chapter/comment/admin/commentOrLingdu/list")
        @FormUrlEncoded
        Call<CommentOrLingduListBean> loadCommentOrLingduList(@Field("commentType") String commentType, @Field("page") String page);
    }

    //提交随堂测
    interface HomeworkInsert {

        /**
         * data is a single text field, so structured answers must be serialized to a String first.
         * The form encoder escapes characters such as '&', '=' and spaces, so the text arrives
         * intact.
         */
        @FormUrlEncoded
        @POST("choice/question/activity/insert/homework")
        Call<AnswerDoTaskBean> insertHomework(@Field("data") String data, @Field("id") String id);
    }

    //重做获取数据
    interface HomeworkRedoQuery {

        /**
         * Loads data for a redo by id. The route differs from the plain query call below even
         * though the reply type is the same.
         */
        @FormUrlEncoded
        @POST("choice/question/activity/redo/query/homework")
        Call<AnswerDoTaskBean> queryRedoHomework(@Field("id") String id);
    }

    interface HomeworkQueryByRedoType {
        /**
         * Shares its route with HomeworkQuery and adds redoType. With redoType null, the two
         * interfaces produce identical requests.
         */
        @FormUrlEncoded
        @POST("choice/question/activity/query/homework")
        Call<AnswerDoTaskBean> queryHomeworkByRedoType(@Field("id") String id, @Field("redoType") String redoType);
    }


    interface HomeworkQuery {
        /**
         * The id-only form of the homework query. See HomeworkQueryByRedoType for the variant that
         * also sends redoType.
         */
        @FormUrlEncoded
        @POST("choice/question/activity/query/homework")
        Call<AnswerDoTaskBean> queryHomework(@Field("id") String id);
    }


    //获取日程列表
    interface HomeworkActivityList {
        /**
         * The trailing 202601 is part of the literal route. The POST has no arguments and an empty
         * body.
         */
        @POST("choice/question/activity/homepage/homework/activity/list/202601")
        Call<AnswerDayListBean> loadHomeworkActivityList();
    }

    //获取签到列表
    interface SignScoreList {
        /**
         * An empty-body POST returning the sign-in list as AnswerSignListBean.
         */
        @POST("choice/question/activity/score/list")
        Call<AnswerSignListBean> loadSignScoreList();

    }

    interface HomepageSignScore {
        /**
         * Also sign-related, but a different route from the list call, with its own AnswerSignBean
         * reply shape.
         */
        @POST("choice/question/activity/homepage/score")
        Call<AnswerSignBean> loadHomepageSignScore();
    }


    //获取章节列表
    interface TalkshowChapterPage {
        /**
         * Sends five text fields. For example, page "1", limit "20", courseId "7", keywords null
         * and order "1" produce page=1&limit=20&courseId=7&order=1, because the null keywords pair
         * is omitted.
         */
        @FormUrlEncoded
        @POST("talkshow/chapter/page")
        Call<ChapterPageBean> loadTalkshowChapterPage(@Field("page") String page, @Field("limit") String limit,
                                @Field("courseId") String courseId, @Field("keywords") String keywords, @Field("order") String order);
    }


    //获得首页推荐专辑列表
    interface HomepageCoursePage {
        /**
         * The paged form of the homepage course list. It parses into MoreClassBean, the same type
         * HomepageCourse returns.
         */
        @FormUrlEncoded
        @POST("homepage/course/page")
        Call<MoreClassBean> loadHomepageCoursePage(@Field("page") String page, @Field("limit") String limit, @Field("indexTypeCode") String indexTypeCode);
    }

    //获得首页推荐专辑列表
    interface HomepageCourse {
        /**
         * Has no paging fields but returns the same MoreClassBean as the paged call above, so one
         * bean has to fit both reply sizes.
         */
        @POST("homepage/course/20230612")
        Call<MoreClassBean> loadHomepageCourse();
    }


    //阿里云token
    interface AliyunToken {
        /**
         * Takes no input; the reply is parsed into AliTokenBean.
         */
        @POST("aliyun/token")
        Call<AliTokenBean> loadAliyunToken();

    }

    interface LearningRateReset {

        /**
         * Sends id and type as text. Both fields are needed to say what to reset, and a null in
         * either drops that pair.
         */
        @FormUrlEncoded
        @POST("learning/rate/reset")
        Call<SimpleBean> resetLearningRate(@Field("id") String id, @Field("type") String type);
    }

    //获取许可证信息
    interface LicenseInfo {
        /**
         * An empty-body POST whose reply is parsed into AboutUsBean.
         */
        @POST("about/us/license/information")
        Call<AboutUsBean> loadLicenseInfo();

    }

    //重置课程分类
    interface CustomCourseCateReset {
        /**
         * Resets the caller's course categories with no arguments; SimpleBean reports the outcome.
         */
        @POST("custom/member/course/cate/reset")
        Call<SimpleBean> resetCustomCourseCate();

    }

    //课程分类批量排序
    interface CourseCateSortBatch {

        /**
         * cateIdList is a single String, so the new order must be encoded inside that text by the
         * caller. It is not expanded into repeated pairs.
         */
        @FormUrlEncoded
        @POST("custom/member/course/cate/sort/batch/update")
        Call<SimpleBean> updateCourseCateSortBatch(@Field("cateIdList") String cateIdList);
    }

    //删除课程分类课程
    interface CourseCateCourseDelete {

        /**
         * A course inside a category is named by cateId together with goodsId and goodsSort. All
         * three go into one form body.
         */
        @FormUrlEncoded
        @POST("custom/member/course/cate/course/delete")
        Call<SimpleBean> deleteCateCourse(@Field("cateId") String cateId, @Field("goodsId") String goodsId, @Field("goodsSort") String goodsSort);
    }

    //批量修改课程分类中课程的顺序
    interface CourseSortBatchUpdate {

        /**
         * Sends a caller-built RequestBody unchanged. The payload format and its Content-Type are
         * decided by whoever creates that body.
         */
        @POST("custom/member/course/cate/course/sort/batch/update")
        Call<SimpleBean> updateCourseSortBatch(@Body RequestBody body);

    }


    //课程分类添加新课程
    interface CourseBatchInsert {
        /**
         * Like the sort update, this takes a raw RequestBody, so no converter is involved in
         * writing the request.
         */
        @POST("custom/member/course/cate/course/batch/insert")
        Call<SimpleBean> insertCoursesBatch(@Body RequestBody body);

    }

    //查询课程分类未选中的课程记录
    interface NotInsertCourseList {

        @POST("custom/member/course/not/insert/list")
        Call<AddClassToCateListBean> loadNotInsertCourseList(@Body RequestBody body);

    }

    //分类课程列表
    interface CateCourseList {
        /**
         * Sends cateId and expects ClassManagerCateListBean.
         */
        @FormUrlEncoded
        @POST("custom/member/course/cate/course/list")
        Call<ClassManagerCateListBean> loadCateCourseList(@Field("cateId") String cateId);
    }


    //课程分类删除
    interface CourseCateDelete {
        /**
         * The reply is parsed into the nested type ClassManagerListBean.DataBean, not the outer
         * list bean. The top-level JSON of this reply is read with the inner class's fields.
         */
        @FormUrlEncoded
        @POST("custom/member/course/cate/delete")
        Call<ClassManagerListBean.DataBean> deleteCourseCate(@Field("cateId") String cateId);
    }


    //课程分类重命名
    interface CourseCateNameUpdate {
        /**
         * Form pairs follow parameter order: cateName first, then cateId. Argument order at the
         * call site must match, since both are Strings and the compiler cannot catch a swap.
         */
        @FormUrlEncoded
        @POST("custom/member/course/cate/name/update")
        Call<SimpleBean> updateCourseCateName(@Field("cateName") String cateName, @Field("cateId") String cateId);
    }

    //课程分类新增
    interface CourseCateInsert {
        /**
         * Creates a category from cateName alone; the reply is a SimpleBean.
         */
        @FormUrlEncoded
        @POST("custom/member/course/cate/insert")
        Call<SimpleBean> insertCourseCate(@Field("cateName") String cateName);
    }


    interface HeadressWearCancel {

        /**
         * The parameter headRessId is sent under the form name id. The route is the member
         * wear-cancel path, not the wear path.
         */
        @FormUrlEncoded
        @POST("headress/member/wear/cancel")
        Call<SimpleBean> cancelHeadressWear(@Field("id") String headRessId);
    }

    //佩戴头像框接口
    interface HeadressWear {

        /**
         * Returns IntegralHeadRessBean, the same type HeadressWearById returns, even though the
         * two interfaces post to different routes.
         */
        @FormUrlEncoded
        @POST("headress/member/wear")
        Call<IntegralHeadRessBean> wearHeadress(@Field("id") String headRessId);
    }

    //获取个人头像框接口
    interface HeadressList {


        /**
         * Pages by page and limit, in that order.
         */
        @FormUrlEncoded
        @POST("headress/member/list")
        Call<HeadRessListBean> loadHeadressList(@Field("page") String page, @Field("limit") String limit);
    }

    //关闭积分提醒
    interface ScoreRemindClose {
        /**
         * A bare POST with no fields; the outcome comes back as SimpleBean.
         */
        @POST("score/remind/close")
        Call<SimpleBean> closeScoreRemind();
    }

    interface HeadressWearById {

        /**
         * Posts to headress/wear, while HeadressWear posts to headress/member/wear. Both send the
         * value as id and parse the same reply bean.
         */
        @FormUrlEncoded
        @POST("headress/wear")
        Call<IntegralHeadRessBean> wearHeadressById(@Field("id") String id);

    }

    //一键秒登授权
    interface OneClickWxRegister {
        /**
         * Four fields go into one form body. Any that is null is left out, and the remaining three
         * are still sent.
         */
        @FormUrlEncoded
        @POST("member/oneClick/newWxRegister")
        Call<PhoneLoginBean> registerOneClickWx(@Field("tokenId") String tokenId, @Field("accessToken") String accessToken
                , @Field("openId") String openId, @Field("oneClickLoginToken") String oneClickLoginToken);
    }

    //一键秒登授权
    interface OneClickLogin {
        /**
         * Sends oneClickLoginToken alone and receives PhoneLoginBean, the reply type shared by the
         * other login and register calls.
         */
        @FormUrlEncoded
        @POST("member/oneClick/login")
        Call<PhoneLoginBean> loginOneClick(@Field("oneClickLoginToken") String oneClickLoginToken);
    }

    interface ScoreExpireShow {

        /**
         * Posts the token as the only form field; the reply fills IntegralShoppingExpireShowBean.
         */
        @FormUrlEncoded
        @POST("score/expire/show")
        Call<IntegralShoppingExpireShowBean> loadScoreExpire(@Field("token") String token);
    }

    interface SharePosterRemark {
        /**
         * Sends token and expects SharePosterRemarkBean.
         */
        @FormUrlEncoded
        @POST("share/poster/remark")
        Call<SharePosterRemarkBean> loadSharePosterRemark(@Field("token") String token);
    }

    //邀请好友列表.分页查询邀请好友排名接口
    interface InviteCountRanking {
        /**
         * Pages by page and limit. The route differs from InviteExtensionDays only in its final
         * segment.
         */
        @FormUrlEncoded
        @POST("talkshow/invite/ranking/invitation/count")
        Call<PromotionCenterInvitePeopleBean> loadInviteCountRanking(@Field("page") String page, @Field("limit") String limit);
    }

    //邀请好友列表.分页查询邀请好友排名接口
    interface InviteExtensionDays {
        /**
         * Has the same page and limit fields as the count ranking above but a different route and
         * reply bean.
         */
        @FormUrlEncoded
        @POST("talkshow/invite/ranking/invitation/extensionDays")
        Call<PromotionCenterInComeBean> loadInviteExtensionDays(@Field("page") String page, @Field("limit") String limit);
    }

    //个人中心增加收益个人已获得的信息
    interface InviteRankingMine {
        /**
         * Sends only type. Unlike InviteRanking it carries no paging fields.
         */
        @FormUrlEncoded
        @POST("talkshow/invite/ranking/me")
        Call<PromotionCenterAddIncomeMineRankingBean> loadMyInviteRanking(@Field("type") String type);
    }

    //个人中心增加收益
    interface InviteRanking {
        /**
         * Sends page, limit and type. The type field selects the ranking on the server side, not a
         * separate route.
         */
        @FormUrlEncoded
        @POST("talkshow/invite/ranking")
        Call<PromotionCenterAddIncomeRankingBean> loadInviteRanking(@Field("page") String page, @Field("limit") String limit, @Field("type") String type);
    }

    //搜索专辑或会员卡
    interface ScoreMallSearch {

        /**
         * Search by keywords; the reply fills IntegralShoppingClassMoreSearchResultBean.
         */
        @FormUrlEncoded
        @POST("score/mall/courseOrVipcard/search")
        Call<IntegralShoppingClassMoreSearchResultBean> searchScoreMall(@Field("keywords") String keywords);
    }

    //分页查询专辑或会员卡
    interface ScoreMallList {
        /**
         * The parameters come limit first, then page, unlike most list calls here. Swapping
         * arguments at a call site would send the page number as the limit, and the compiler
         * cannot catch it.
         */
        @FormUrlEncoded
        @POST("score/mall/courseOrVipcard/list")
        Call<IntegralShoppingClassMoretBean> loadScoreMall(@Field("limit") String limit, @Field("page") String page);
    }


    //获取未解锁的章节
    interface VipNotUnlockedChapters {
        /**
         * Also takes limit before page. Callers must keep that order, since both are Strings.
         */
        @FormUrlEncoded
        @POST("vip/notUnlocked/chapters")
        Call<TalkShowBatchKeyBean> loadNotUnlockedChapters(@Field("limit") String limit, @Field("page") String page);
    }

    //查询用户对章节能否下载
    interface ViewPermissions {
        /**
         * Sends courseId and parses the answer into DownLoadPermissionBean.
         */
        @FormUrlEncoded
        @POST("view/permissions")
        Call<DownLoadPermissionBean> loadViewPermissions(@Field("courseId") String courseId);
    }

    //查询专辑是否存在附件预览
    interface FilePreviewExist {

        /**
         * Sends courseId and returns PdfIsExitBean.
         */
        @FormUrlEncoded
        @POST("course/filepreview/exist")
        Call<PdfIsExitBean> checkFilePreviewExist(@Field("courseId") String courseId);
    }

    //查询专辑的附件预览分类
    interface FilePreviewCategory {

        /**
         * The route starts with a v2 segment. The category list returned here pairs with the
         * cateId field that FilePreviewList sends.
         */
        @FormUrlEncoded
        @POST("v2/course/filepreview/category/list")
        Call<FilePDFPreviewCategoryBean> loadFilePreviewCategories(@Field("courseId") String courseId);
    }

    interface ChapterCategoryList {

        /**
         * Posts the token only and expects TalkMemberClassCategoryBean.
         */
        @FormUrlEncoded
        @POST("chapter/category/list")
        Call<TalkMemberClassCategoryBean> loadChapterCategories(@Field("token") String token);
    }

    //查询专辑的附件预览接口
    interface FilePreviewList {

        /**
         * The route ends in a slash, and Retrofit keeps it, so the request targets
         * v2/course/filepreview/ exactly. Five fields follow, and any null one such as name or
         * cateId is left out.
         */
        @FormUrlEncoded
        @POST("v2/course/filepreview/")
        Call<FilePDFPreviewBean> loadFilePreviews(@Field("page") String page, @Field("limit") String limit, @Field("courseId") String courseId,
                                   @Field("name") String name, @Field("cateId") String cateId);
    }

    //根据会员卡搜索
    interface CardChapterSearch {

        /**
         * Searches chapters of one card by keywords, cardId and page.
         */
        @FormUrlEncoded
        @POST("talkshow/card/chapter/search/page")
        Call<SearchCardIdChapterBean> searchCardChapters(@Field("keywords") String keywords, @Field("cardId") String cardId, @Field("page") String page);

    }


    //根据输入的内容自动搜索
    interface SearchChapter {

        /**
         * isMyCourse travels as text like the other fields. Its accepted values are set by the
         * server, not checked here.
         */
        @FormUrlEncoded
        @POST("search/searchChapter")
        Call<SearchChapterBean> searchChapters(@Field("keywords") String keywords, @Field("courseId") String courseId, @Field("isMyCourse") String isMyCourse);

    }

    //优秀作业 - 点赞
    interface GreatWorkGreat {
        /**
         * The blank line between the annotations and the method does not matter to Retrofit. Only
         * the id is sent.
         */
        @FormUrlEncoded
        @POST("haofangfa/embed/goodWork/great")

        Call<SimpleBean> markGoodWorkGreat(@Field("id") String id);

    }

    //优秀作业 - 分页查看该期其他作业
    interface GoodWorkInfoList {

        /**
         * Pages by page and identifies the set by id. Both fields are sent as text.
         */
        @FormUrlEncoded
        @POST("haofangfa/embed/goodWork/goodWorkInfoList")
        Call<TaskShowInfoBean> loadGoodWorkInfoList(@Field("page") String page, @Field("id") String id);


    }

    //优秀作业 - 查看其他期数作业
    interface GoodWorkChangeList {

        /**
         * The literal segment 20230612 is part of the route. isHide and page are sent as form
         * fields.
         */
        @FormUrlEncoded
        @POST("haofangfa/embed/goodWork/changeList/20230612")
        Call<TaskShowInfoBean> loadGoodWorkChangeList(@Field("isHide") String isHide, @Field("page") String page);


    }

    //vip会员可以免费看的章节
    interface VipFreeChapterList {

        /**
         * Posts the token and expects TalkMemberFreeClassBean.
         */
        @FormUrlEncoded
        @POST("vip/freeChapterlist")
        Call<TalkMemberFreeClassBean> loadFreeChapterList(@Field("token") String token);

    }

    interface ReservedApi02 {

    }

    interface ReservedApi03 {

    }

    interface ReservedApi04 {

    }

    interface ReservedApi05 {

    }

    interface ReservedApi06 {

    }

    interface ReservedApi07 {

    }

    interface ReservedApi08 {

    }

    interface ReservedApi09 {

    }

    interface ReservedApi10 {

    }


    interface ReservedApi11 {

    }


    interface ReservedApi12 {

    }

    interface CourseShareByPoster {
        /**
         * Sends poster, courseId and type in one form body; the reply is a SimpleBean.
         */
        @FormUrlEncoded
        @POST("course/shareCourseInfoByPoster")
        Call<SimpleBean> shareCourseByPoster(@Field("poster") String poster, @Field("courseId") String courseId, @Field("type") String type);
    }

    interface PosterCourseImgList {
        /**
         * An empty-body POST to a route ending in the literal segment v1; the reply fills
         * ChapterSharePosterInfoBean.
         */
        @POST("poster/course/img/list/v1")
        Call<ChapterSharePosterInfoBean> loadPosterCourseImages();
    }


    interface ReservedApi13 {

    }


    interface ReservedApi14 {

    }

    interface ReservedApi15 {

    }

    ///// 进度完成度提升
    interface MemberInfoImprove {
        /**
         * Posts the token and expects ImproveInfoShowBean.
         */
        @FormUrlEncoded
        @POST("member/memberInfoImprove")
        Call<ImproveInfoShowBean> loadMemberInfoImprove(@Field("token") String token);
    }

    //根据手机号更新微信绑定
    interface UpdateWxBindByTel {

        /**
         * Sends tel as the only form field; the reply is a SimpleBean.
         */
        @FormUrlEncoded
        @POST("member/updateWxBindByTel")
        Call<SimpleBean> updateWxBindByTel(@Field("tel") String tel);
    }

    //微信和手机绑定使用
    interface UserWxByTel {
        /**
         * Also sends only tel but returns WeiXinByTelBean rather than SimpleBean.
         */
        @FormUrlEncoded
        @POST("member/getUserWxByTel")
        Call<WeiXinByTelBean> loadUserWxByTel(@Field("tel") String tel);

    }


    //选择个人信息
    interface MemberSelectInfo {

        /**
         * Posts a single key field and expects SimpleBean.
         */
        @FormUrlEncoded
        @POST("member/selectInfo")
        Call<SimpleBean> selectInfo(@Field("key") String key);
    }

    interface CountryCode {

        /**
         * Posts the token and parses the reply into SelectCountryBean.
         */
        @FormUrlEncoded
        @POST("member/countryCode")
        Call<SelectCountryBean> loadCountryCodes(@Field("token") String token);
    }


    interface ReservedApi16 {

    }

    interface ChapterCardFlag {

        /**
         * Sends the token and returns a SimpleBean.
         */
        @FormUrlEncoded
        @POST("chapterCard/getFlag")
        Call<SimpleBean> loadChapterCardFlag(@Field("token") String token);
    }

    interface ChapterCardOrderList {
        /**
         * Sends the token alone, with no paging fields; the whole record list comes back in
         * ChapterKeyPackageRecordBean.
         */
        @FormUrlEncoded
        @POST("chapterCard/chapterCardOrderList")
        Call<ChapterKeyPackageRecordBean> loadChapterCardOrders(@Field("token") String token);
    }


    interface ChapterCardSubmitOrder {
        /**
         * Sends strCid and returns MemberVipPayBean, the same reply type as the VIP purchase
         * calls.
         */
        @FormUrlEncoded
        @POST("chapterCard/submitOrder")
        Call<MemberVipPayBean> submitChapterCardOrder(@Field("strCid") String strCid);
    }


    //课程卡计算
    interface ChapterCardCalc {
        /**
         * Sends cardId and parses the result into ChapterNowBuyKeyPackageBean.
         */
        @FormUrlEncoded
        @POST("chapterCard/toCal")
        Call<ChapterNowBuyKeyPackageBean> calcChapterCard(@Field("cardId") String cardId);
    }

    interface ChapterCardList {
        /**
         * A token-only request; the reply is ChapterKeyPackageBean.
         */
        @FormUrlEncoded
        @POST("chapterCard/getList")
        Call<ChapterKeyPackageBean> loadChapterCards(@Field("token") String token);
    }

    interface CancellationStatus {

        /**
         * Sends the token and expects ShowAccountBean.
         */
        @FormUrlEncoded
        @POST("member/cancellation/show/status")
        Call<ShowAccountBean> loadCancellationStatus(@Field("token") String token);
    }

    interface UpdateWxBind {

        /**
         * Sends only the token. Unlike UpdateWxBindByTel, it carries no phone number.
         */
        @FormUrlEncoded
        @POST("member/updateWxBind")
        Call<SimpleBean> updateWxBind(@Field("token") String token);
    }

    interface UserWx {

        /**
         * Sends only the token and returns UserWxBean.
         */
        @FormUrlEncoded
        @POST("member/getUserWx")
        Call<UserWxBean> loadUserWx(@Field("token") String token);
    }

    interface ReservedApi17 {

    }


    ///在线直播
    interface OnlineStudyCourseList {

        /**
         * Posts the token and expects StudayCenterLiveCourseBean.
         */
        @FormUrlEncoded
        @POST("online/studyCourseList")
        Call<StudayCenterLiveCourseBean> loadOnlineStudyCourses(@Field("token") String token);

    }

    interface ReservedApi18 {

    }

    interface ReservedApi19 {

    }

    interface ReservedApi20 {

    }

    interface ReservedApi21 {

    }

    interface ReservedApi22 {

    }

    interface ReservedApi23 {

    }

    interface ReservedApi24 {

    }

    interface ReservedApi25 {

    }

    interface ReservedApi26 {

    }

    interface ReservedApi27 {
    }

    interface ScoreTaskScore {

        /**
         * Sends taskId as the only field; the result is a SimpleBean.
         */
        @FormUrlEncoded
        @POST("score/getTaskScore")
        Call<SimpleBean> addTaskScore(@Field("taskId") String taskId);
    }

    //查询快递物流
    interface KuaidiTrack {

        @GET("kuaidi/testQueryTrack")
        Call<IntegralShoppingOrderTrackInfoBean> queryExpressTrack(@Query("num") String num, @Query("com") String com);
    }


    interface ScoreCancelOrder {
        /**
         * Sends orderCode and returns SimpleBean.
         */
        @FormUrlEncoded
        @POST("score/cancel/order")
        Call<SimpleBean> cancelScoreOrder(@Field("orderCode") String orderCode);
    }


    interface ScoreOrderList {

        /**
         * Paged only by page; no limit field is sent.
         */
        @FormUrlEncoded
        @POST("score/orderList")
        Call<IntegralShoppingOrderRecordBean> loadScoreOrders(@Field("page") String page);
    }

    //积分兑换数据
    interface ScoreExchangePhysical {

        /**
         * Sends sid, aid, pid, num and payType. The route ends in the literal segment 202506, and
         * the reply fills IntegralShoppingExchangeOrderSurePayFreight.
         */
        @FormUrlEncoded
        @POST("score/exchange/physical/202506")
        Call<IntegralShoppingExchangeOrderSurePayFreight> exchangePhysicalScore(@Field("sid") String sid, @Field("aid") String aid,
                                                            @Field("pid") String pid, @Field("num") String num
                , @Field("payType") String payType);
    }


    interface ScoreDoExchange {
        /**
         * Takes the same sid, aid, pid and num fields as ScoreToExchange and
         * ScoreExchangePhysical. Each call sends them again; nothing is kept between calls.
         */
        @FormUrlEncoded
        @POST("score/doExchange/202506")
        Call<IntegralShoppingExchangeOrderSureBean> doScoreExchange(@Field("sid") String sid, @Field("aid") String aid,
                                                      @Field("pid") String pid, @Field("num") String num);
    }

    interface ScoreToExchange {
        /**
         * Uses the four-field form shared with ScoreDoExchange, but a different route and the
         * reply type IntegralShoppingExchangeOrderBean.
         */
        @FormUrlEncoded
        @POST("score/toExchange")
        Call<IntegralShoppingExchangeOrderBean> prepareScoreExchange(@Field("sid") String sid, @Field("aid") String aid,
                                                  @Field("pid") String pid, @Field("num") String num);
    }

    interface ScoreGoodsInfo {

        /**
         * Sends sid alone and expects IntegralShoppingDetailBean.
         */
        @FormUrlEncoded
        @POST("score/scoreGoodsInfo")
        Call<IntegralShoppingDetailBean> loadScoreGoodsInfo(@Field("sid") String sid);
    }


    interface ScoreGoodsPage {
        /**
         * Sends token and couponStatus to a route that contains the literal segment 20241127.
         */
        @FormUrlEncoded
        @POST("score/20241127/scoreGoodsPage")
        Call<IntegralShoppingListBean> loadScoreGoodsPage(@Field("token") String token, @Field("couponStatus") String couponStatus);
    }

    interface MemberSetDefaultAddress {
        /**
         * Sends aid alone. If aid is null, the form goes out with no pairs.
         */
        @FormUrlEncoded
        @POST("member/setDefault")
        Call<SimpleBean> setDefaultAddress(@Field("aid") String aid);
    }

    //删除会员地址数据
    interface MemberDeleteAddress {
        /**
         * Also keyed only by aid; the reply is a SimpleBean.
         */
        @FormUrlEncoded
        @POST("member/delAddress")
        Call<SimpleBean> deleteAddress(@Field("aid") String aid);
    }

    //更新地址信息
    interface MemberAddOrUpdateAddress {
        /**
         * Sends six fields. A null aid is dropped, so the same route then receives the address
         * fields without any aid pair.
         */
        @FormUrlEncoded
        @POST("member/addOrUpdateAddress")
        Call<SimpleBean> saveAddress(@Field("aid") String aid, @Field("recipient") String recipient,
                           @Field("contact") String contact, @Field("city") String city,
                           @Field("address") String address, @Field("defaultFlag") String defaultFlag);
    }

    interface MemberAddressInfo {
        /**
         * Sends aid and expects AddressManageEditBean.
         */
        @FormUrlEncoded
        @POST("member/addressInfo")
        Call<AddressManageEditBean> loadAddressInfo(@Field("aid") String aid);
    }


    /**
     * Sends only the token, with no paging; the full address list comes back in AddressManageBean.
     */
    interface MemberAddressList {
        //根据会员查询收件地址列表
        @FormUrlEncoded
        @POST("member/addressList")
        Call<AddressManageBean> loadAddressList(@Field("token") String token);
    }


    ///查询日志
    interface ScoreLogPage {

        /**
         * Sends page and type. The type field filters the log on the server side.
         */
        @FormUrlEncoded
        @POST("score/scoreLogPage")
        Call<IntegralRecordBean> loadScoreLog(@Field("page") String page, @Field("type") String type);

    }

    interface ScoreSignLog {

        /**
         * Posts the token and expects IntegralSignBean.
         */
        @FormUrlEncoded
        @POST("score/saveSignInLog")
        Call<IntegralSignBean> saveSignInLog(@Field("token") String token);
    }

    interface MyScorePage {

        /**
         * Posts the token and expects MyIntegralBean.
         */
        @FormUrlEncoded
        @POST("score/myScorePage")
        Call<MyIntegralBean> loadMyScorePage(@Field("token") String token);
    }

    interface VipModule {

        /**
         * Sends the token and expects MemberModuleBean.
         */
        @FormUrlEncoded
        @POST("vip/vipModule")
        Call<MemberModuleBean> loadVipModule(@Field("token") String token);
    }

    //我的卡包
    interface MyCourseCardList {

        /**
         * Paged by page alone; the reply fills ClassKeyBean.
         */
        @FormUrlEncoded
        @POST("vip/myCourseCardList")
        Call<ClassKeyBean> loadMyCourseCards(@Field("page") String page);
    }


    interface MyChapterCardList {

        /**
         * Also paged by page alone, but with the route myChapterCardList and the reply
         * MemberKeyBean.
         */
        @FormUrlEncoded
        @POST("vip/myChapterCardList")
        Call<MemberKeyBean> loadMyChapterCards(@Field("page") String page);
    }

    //课程卡兑换记录
    interface ChapterCardLogList {

        /**
         * Sends page and parses the reply into MemberKeyRecordBean.
         */
        @FormUrlEncoded
        @POST("vip/getChapterCardLogList")
        Call<MemberKeyRecordBean> loadChapterCardLog(@Field("page") String page);
    }

    interface ExchangeChapterList {
        /**
         * A List field becomes one pair per non-null element under the same name. For example,
         * type "1" with ids [3, 5] sends type=1&chapterIds=3&chapterIds=5. An empty list sends
         * only type.
         */
        @FormUrlEncoded
        @POST("vipPay/exchangeChapter")
        Call<SimpleBean> exchangeChapters(@Field("type") String type, @Field("chapterIds") List<Integer> ids);
    }

    interface ExchangeChapter {
        /**
         * Posts to the same route as ExchangeChapterList but sends the single field chapterId, not
         * chapterIds. The server receives a different field name depending on the interface
         * chosen.
         */
        @FormUrlEncoded
        @POST("vipPay/exchangeChapter")
        Call<SimpleBean> exchangeChapter(@Field("type") String type, @Field("chapterId") String chapterId);
    }


    interface ReservedApi28 {

    }

    interface ReservedApi29 {

    }

    interface ReservedApi30 {

    }

    interface ReservedApi31 {

    }

    interface ReservedApi32 {

    }

    interface ReservedApi33 {

    }

    interface ReservedApi34 {

    }

    interface ReservedApi35 {

    }

    interface CancellationPhone {

        /**
         * Sends phoneCode as the only field and returns SimpleBean.
         */
        @FormUrlEncoded
        @POST("member/cancellation")
        Call<SimpleBean> cancelAccount(@Field("phoneCode") String phoneCode);
    }

    interface ModifyPassword {

        /**
         * Sends a single biz field. Whatever data the request needs has to be packed into that one
         * string by the caller.
         */
        @FormUrlEncoded
        @POST("member/modifyPassword")
        Call<SimpleBean> modifyPassword(@Field("biz") String biz);
    }


    interface CheckPassword {

        /**
         * Uses the same single biz field as modify and add password, each on its own route.
         */
        @FormUrlEncoded
        @POST("member/checkPassword")
        Call<SimpleBean> checkPassword(@Field("biz") String biz);
    }

    interface AddPassword {

        /**
         * The third of the biz-only password calls; the reply is SimpleBean.
         */
        @FormUrlEncoded
        @POST("member/addPassword")
        Call<SimpleBean> addPassword(@Field("biz") String biz);
    }

    interface CheckCodeByUid {

        /**
         * Sends the code as the only field.
         */
        @FormUrlEncoded
        @POST("member/checkCodeByUid")
        Call<SimpleBean> checkCodeByUid(@Field("code") String code);
    }

    interface SendMessageByUid {

        /**
         * Sends only the token. Unlike SendMessage, it takes no mobile number.
         */
        @FormUrlEncoded
        @POST("send/sendMessageByUid")
        Call<SimpleBean> sendMessageByUid(@Field("token") String token);
    }

    interface SecretPayLock {

        /**
         * Returns HasPassWordBean, the same type HasPassword returns, so both replies share one
         * parser.
         */
        @FormUrlEncoded
        @POST("member/secretPayLock")
        Call<HasPassWordBean> loadSecretPayLock(@Field("token") String token);
    }


    interface HasPassword {
        /**
         * Sends the token and expects HasPassWordBean.
         */
        @FormUrlEncoded
        @POST("member/hasPassword")
        Call<HasPassWordBean> loadHasPassword(@Field("token") String token);
    }

    interface PhysicalCardInfo {
        /**
         * Posts the token and expects GiftCardExchangeImageBean.
         */
        @FormUrlEncoded
        @POST("physicalCard/info")
        Call<GiftCardExchangeImageBean> loadPhysicalCardInfo(@Field("token") String token);
    }

    /////兑换数据
    interface PhysicalExchangeList {

        /**
         * A GET, so page and limit go into the query string. For example, "1" and "10" give
         * physical/exchangeList?page=1&limit=10.
         */
        @GET("physical/exchangeList")
        Call<GiftCardExchangeRecordBean> loadPhysicalExchangeList(@Query("page") String page, @Query("limit") String limit);
    }


    ////学习卡兑换
    interface ExchangePhysicalCard {

        /**
         * cardPassword goes in the form body of a POST, so it is not part of the URL or the query
         * string.
         */
        @FormUrlEncoded
        @POST("physical/exchangePhysicalCard")
        Call<SimpleBean> exchangePhysicalCard(@Field("cardPassword") String cardPassword);
    }


    //学习卡赠送好友
    interface GiftCardGiveFriend {

        /**
         * Sends id and m. Both are plain Strings, so the argument order at the call site must
         * match the declaration.
         */
        @FormUrlEncoded
        @POST("giftCard/toGiveFriend")
        Call<SimpleBean> giveGiftCardToFriend(@Field("id") String id, @Field("m") String m);
    }


    //学习卡赠送好友
    interface GiftCardGive {

        /**
         * The parameter id is sent under the form name orderCode; the reply is
         * GiftCardSendFriendBean.
         */
        @FormUrlEncoded
        @POST("giftCard/toGive")
        Call<GiftCardSendFriendBean> loadGiftCardToGive(@Field("orderCode") String id);
    }

    //购买vip会员
    interface BuyVip {
        /**
         * Sends type and vipId. BuyVipById further down posts the same two fields to the same
         * route, so the two produce identical requests.
         */
        @FormUrlEncoded
        @POST("talkshow/buy/vip")
        Call<MemberVipPayBean> buyVip(@Field("type") String type, @Field("vipId") String vipId);
    }

    //学习卡计算
    interface VipCalcNewBuy {
        /**
         * Sends cardId and expects GiftCardNowBuyBean.
         */
        @FormUrlEncoded
        @POST("vipPay/toCalNew")
        Call<GiftCardNowBuyBean> calcVipNewBuy(@Field("cardId") String cardId);
    }


    ///查询学习卡详情
    interface GiftCardInfo {
        /**
         * Sends cardId and expects GiftCardDetailBean.
         */
        @FormUrlEncoded
        @POST("giftCard/info")
        Call<GiftCardDetailBean> loadGiftCardInfo(@Field("cardId") String cardId);
    }

    interface MyGiftCards {
        /**
         * A no-argument POST with an empty body; the reply fills MyGiftCardBean.
         */
        @POST("giftCard/myGiftCards")
        Call<MyGiftCardBean> loadMyGiftCards();
    }


    interface GiftCardList {
        /**
         * Has no arguments and no paging; the reply is BuyGiftCardBean.
         */
        @POST("giftCard/list")
        Call<BuyGiftCardBean> loadGiftCardList();
    }

    /**
     * Sends type and courseId in one form body and expects ChapterShareBean.
     */
    interface CourseShareInfo {
        //课程分享
        @FormUrlEncoded
        @POST("course/shareCourseInfo")
        Call<ChapterShareBean> loadShareCourseInfo(@Field("type") String type, @Field("courseId") String courseId);

    }

    interface CommentGreat {
        /**
         * The field name here is commentId in camel case. CourseOperationDel sends commentid in
         * lower case, and the two names are distinct form keys.
         */
        @FormUrlEncoded
        @POST("courseOperation/commentGreat")
        Call<SimpleBean> greatComment(@Field("commentId") String commentId);
    }

    interface GuessYouLike {

        /**
         * Posts the token and expects MemberGuessYouLikeBean.
         */
        @FormUrlEncoded
        @POST("learningCenter/guessYouLike")
        Call<MemberGuessYouLikeBean> loadGuessYouLike(@Field("token") String token);
    }


    interface ExclusiveTalkShow {

        /**
         * Sends token, page, limit and orderBy to the route exclusiveTalkShow20.
         */
        @FormUrlEncoded
        @POST("learningCenter/exclusiveTalkShow20")
        Call<MemberClassBean> loadExclusiveTalkShows(@Field("token") String token, @Field("page") String page, @Field("limit") String limit, @Field("orderBy") String orderBy);

    }

    interface DurationRankingLikes {
        /**
         * Sends type, userId and token. All three are Strings, so a swapped argument would pass
         * compilation.
         */
        @FormUrlEncoded
        @POST("learningCenter/durationRankingLikes")
        Call<SimpleBean> likeDurationRanking(@Field("type") String type, @Field("userId") String userId, @Field("token") String token);
    }

    interface DurationRanking {
        /**
         * Sends page and type and parses the reply into StudyRankingBean.
         */
        @FormUrlEncoded
        @POST("learningCenter/durationRanking")
        Call<StudyRankingBean> loadDurationRanking(@Field("page") String page, @Field("type") String type);
    }

    //课程详情
    interface ChapterInfo {
        /**
         * Sends token then chapterId and expects ChapterPlayBean.
         */
        @FormUrlEncoded
        @POST("talkshow/chapter/info")
        Call<ChapterPlayBean> loadChapterInfo(@Field("token") String token, @Field("chapterId") String chapterId);
    }


    interface VipGenerateShare {
        /**
         * Posts the token and expects MemberShareBean.
         */
        @FormUrlEncoded
        @POST("vip/getGenerateShare")
        Call<MemberShareBean> loadVipShare(@Field("token") String token);
    }


    //是否属于会员
    interface ChapterBelong {
        /**
         * Sends chapterId and token. ChapterBelongRepeat posts the identical pair to the same
         * route.
         */
        @FormUrlEncoded
        @POST("vip/chapterBelong")
        Call<MemberBelongBean> loadChapterBelong(@Field("chapterId") String chapterId, @Field("token") String token);
    }

    //是否属于会员
    interface ChapterBelongRepeat {
        /**
         * Has the same route, fields and reply as ChapterBelong. Being a separate interface, it is
         * created and called independently.
         */
        @FormUrlEncoded
        @POST("vip/chapterBelong")
        Call<MemberBelongBean> loadChapterBelongAgain(@Field("chapterId") String chapterId, @Field("token") String token);
    }


    interface VipSearch {
        /**
         * Sends keywords and token; the reply is MemberSearchResultBean.
         */
        @FormUrlEncoded
        @POST("vip/querySearchMyVip")
        Call<MemberSearchResultBean> searchMyVip(@Field("keywords") String keywords, @Field("token") String token);
    }


    interface SearchDel {
        /**
         * Returns BaseBean, not SimpleBean, so its outcome is read from a different reply class
         * than most delete calls here.
         */
        @FormUrlEncoded
        @POST("search/del")
        Call<BaseBean> deleteSearchHistory(@Field("token") String token);

    }

    interface MemberKeywords {
        /**
         * Sends the token and expects MemberSearchBean.
         */
        @FormUrlEncoded
        @POST("search/memberKeywords")
        Call<MemberSearchBean> loadMemberKeywords(@Field("token") String token);

    }

    interface ClaimFreeVip {
        /**
         * Sends the token and expects BaseDataBean.
         */
        @FormUrlEncoded
        @POST("talkshow/order/claim/free/vip")
        Call<BaseDataBean> claimFreeVip(@Field("token") String token);
    }

    interface TemporaryVip {
        /**
         * The route ends in myTemporaryVip20; the reply fills MemberExperienceBean.
         */
        @FormUrlEncoded
        @POST("vip/myTemporaryVip20")
        Call<MemberExperienceBean> loadTemporaryVip(@Field("token") String token);
    }


    interface QueryVipInfo {
        /**
         * Sends the token and expects MemberVipInfoBean.
         */
        @FormUrlEncoded
        @POST("vip/queryVipInfo")
        Call<MemberVipInfoBean> loadVipInfo(@Field("token") String token);
    }

    interface TalkshowMemberOrderList {
        /**
         * Sends only the token, with no paging; the reply is MemberOpenRecordBean.
         */
        @FormUrlEncoded
        @POST("talkshow/order/list")
        Call<MemberOpenRecordBean> loadTalkshowOrders(@Field("token") String token);
    }

    interface VipPayInfo {
        /**
         * Sends vid and expects MemberVipPayInfoBean.
         */
        @FormUrlEncoded
        @POST("vipPay/getVipInfo")
        Call<MemberVipPayInfoBean> loadVipPayInfo(@Field("vid") String vid);
    }


    //购买vip会员
    interface BuyVipById {
        /**
         * Duplicates BuyVip exactly: same route, same type and vipId fields, same MemberVipPayBean
         * reply.
         */
        @FormUrlEncoded
        @POST("talkshow/buy/vip")
        Call<MemberVipPayBean> buyVipById(@Field("type") String type, @Field("vipId") String vipId);
    }


    interface VipCourseList {
        /**
         * Paged by page alone; the reply fills MemberDiscountMoreBean.
         */
        @FormUrlEncoded
        @POST("vip/queryVipCourseList")
        Call<MemberDiscountMoreBean> loadVipCourseList(@Field("page") String page);
    }


    interface ChapterGroupIds {
        /**
         * Sends order and expects MemberGroupBean.
         */
        @FormUrlEncoded
        @POST("talkshow/group/chapter/ids/list")
        Call<MemberGroupBean> loadChapterGroupIds(@Field("order") String order);
    }

    interface IdsChapterPage {
        /**
         * Sends eight fields, including the parameter id under the name chapterId. groupChapterIds
         * is one String, so a set of ids must already be joined before the call.
         */
        @FormUrlEncoded
        @POST("talkshow/ids/chapter/page")
        Call<MemberClassGroupBean> loadIdsChapterPage(@Field("order") String order, @Field("type") String type,
                                     @Field("chapterCategoryId") String chapterCategoryId, @Field("chapterId") String id,
                                     @Field("selectOrder") String selectOrder, @Field("groupChapterIds") String groupChapterIds,
                                     @Field("orderType") String orderType, @Field("learnedType") String learnedType);
    }


    interface TalkshowHomepage {
        /**
         * Sends the token to a route ending in the literal segment 20230612.
         */
        @FormUrlEncoded
        @POST("homepage/talkshow/20230612")
        Call<TalkShowHomeMemberBean> loadTalkshowHomepage(@Field("token") String token);
    }

    interface BuyVipInfo {
        /**
         * The route starts with a v2 segment; the reply is MemberSetMealBean.
         */
        @FormUrlEncoded
        @POST("v2/talkshow/buy/vip/info")
        Call<MemberSetMealBean> loadBuyVipInfo(@Field("token") String token);
    }

    interface VipPage {

        /**
         * Sends token and module; the reply is TalkShowMemberBean.
         */
        @FormUrlEncoded
        @POST("vip/vipPage")
        Call<TalkShowMemberBean> loadVipPage(@Field("token") String token, @Field("module") String module);

    }

    interface StudyReport20 {
        /**
         * Takes the token and returns StudyTimeBean, the same type StudyReport returns from a
         * different route without any argument.
         */
        @FormUrlEncoded
        @POST("course/getStudyReport20")
        Call<StudyTimeBean> loadStudyReport20(@Field("token") String token);
    }


    interface StudyReport {
        /**
         * A no-argument POST that parses into the same StudyTimeBean as StudyReport20.
         */
        @POST("course/getStudyReport")
        Call<StudyTimeBean> loadStudyReport();
    }


    interface ReservedApi36 {

    }

    //课程分类列表
    interface CustomCateList {
        /**
         * A no-argument POST that returns the full category list in ClassManagerListBean.
         */
        @POST("custom/member/course/cate/list")
        Call<ClassManagerListBean> loadCustomCateList();

    }

    interface OrderCourseCategory {

        /**
         * The route ends in orderCourseCategory22; the reply is PurchasedCourseCategroyBean.
         */
        @POST("order/orderCourseCategory22")
        Call<PurchasedCourseCategroyBean> loadOrderCourseCategories();
    }

    //二级课程分类课程列表
    interface CustomCourseListByCate {


        /**
         * Shares its route with CustomCourseListByCateId and additionally sends keywords. With
         * keywords null, the two requests are the same.
         */
        @FormUrlEncoded
        @POST("custom/member/course/list")
        Call<MyClassBuyedBean> loadCustomCourses(@Field("cateId") String cateId, @Field("keywords") String keywords,
                                 @Field("page") String page, @Field("limit") String limit);
    }

    //二级课程分类课程列表
    interface CustomCourseListByCateId {

        /**
         * The keyword-free form of the category course list: cateId, page and limit only.
         */
        @FormUrlEncoded
        @POST("custom/member/course/list")
        Call<MyClassBuyedBean> loadCustomCoursesByCate(@Field("cateId") String cateId,
                                 @Field("page") String page, @Field("limit") String limit);
    }


    interface MyCourseList24 {
        /**
         * Sends seven fields, with the parameter id under the name courseCategoryId. A null
         * keywords or sort is simply omitted from the form.
         */
        @FormUrlEncoded
        @POST("order/myCourseList24")
        Call<MyPurchasedCourseBean22> loadMyCourseList(@Field("token") String token, @Field("keywords") String keywords,
                                        @Field("courseCategoryId") String id, @Field("page") String page,
                                        @Field("limit") String limit, @Field("sort") String sort, @Field("orderBy") String orderBy);
    }

    interface PlayLog {

        /**
         * An empty-body POST returning PlayLogBean.
         */
        @POST("course/playLog")
        Call<PlayLogBean> loadPlayLog();
    }


    interface InsertHomework {
        @POST("course/work/insertHomework")
        Call<IntegralWardSimpleBean> insertHomeworkMap(@Body Map<String, String> map);
    }

    interface WorkUpload {
        @Multipart
        @POST("course/work/upload")

        Call<ImgBean> uploadWork(@Part MultipartBody.Part part);
    }

    interface GetHomework {
        /**
         * Sends a Map as the body, so its JSON or other format depends on the converter factory
         * installed on the creating Retrofit instance.
         */
        @POST("course/work/getHomework")
        Call<DoTaskBean> getHomework(@Body Map<String, String> map);
    }


    interface DoHomework {
        /**
         * Uses the same Map body and DoTaskBean reply as GetHomework, but a different route.
         */
        @POST("course/work/doHomework")
        Call<DoTaskBean> doHomework(@Body Map<String, String> map);
    }


    interface ChapterHomework {


        /**
         * Sends courseId, page and completeStatus; the reply is TaskChapterBean.
         */
        @FormUrlEncoded
        @POST("course/work/chapterHomeWork")
        Call<TaskChapterBean> loadChapterHomework(@Field("courseId") String courseId, @Field("page") String page, @Field("completeStatus") String completeStatus);
    }

    interface MyCourseWork20 {
        /**
         * Paged by page alone; the reply is TaskNewBean.
         */
        @FormUrlEncoded
        @POST("course/work/myCourseWork20")
        Call<TaskNewBean> loadMyCourseWork20(@Field("page") String page);
    }


    interface MyCourseWork {
        /**
         * Has no arguments and no paging; the reply is TaskBean.
         */
        @POST("course/work/myCourseWork")
        Call<TaskBean> loadMyCourseWork();
    }

    interface VideoPlayUrlWithType {

        /**
         * Shares the route Vod/GetVideoPlayUrl with VideoPlayUrl and adds type. The path is sent
         * with its capital letters exactly as written.
         */
        @FormUrlEncoded
        @POST("Vod/GetVideoPlayUrl")
        Call<VideoPlayUrlBean> loadVideoPlayUrlWithType(@Field("token") String token, @Field("vid") String vid, @Field("type") String type);
    }

    interface VideoPlayUrl {

        /**
         * The two-field form of the play-URL request. It is identical to VideoPlayUrlWithType when
         * that interface's type is null.
         */
        @FormUrlEncoded
        @POST("Vod/GetVideoPlayUrl")
        Call<VideoPlayUrlBean> loadVideoPlayUrl(@Field("token") String token, @Field("vid") String vid);
    }

    interface ShareGet {

        /**
         * The parameters are int, so they can never be null, and every call sends all three pairs.
         * For example, 1, 42 and 2 give type=1&foreignId=42&shareType=2.
         */
        @FormUrlEncoded
        @POST("share/getShare")
        Call<ShareDetailBean> loadShare(@Field("type") int type, @Field("foreignId") int foreignId, @Field("shareType") int shareType);
    }

    interface PopupClick {

        /**
         * Sends windowId and type, unlike TalkshowPopupClose, which sends no id.
         */
        @FormUrlEncoded
        @POST("talkshow/popupWindow/click")
        Call<SimpleBean> clickPopup(@Field("windowId") String windowId, @Field("type") String type);
    }


    interface AdPopup {
        /**
         * Sends four fields, with the last sent under the form name position.
         */
        @FormUrlEncoded
        @POST("popupWindow/get/20230612")
        Call<AdPopupBean> loadAdPopup(@Field("token") String token, @Field("sign") String sign, @Field("terminal") String terminal, @Field("position") String positon);
    }


    interface ReservedApi37 {

    }

    interface ReservedApi38 {

    }

    interface ReservedApi39 {

    }


    interface ReservedApi40 {

    }

    interface ReservedApi41 {

    }

    interface ReservedApi42 {

    }

    interface ReservedApi43 {

    }


    interface ReservedApi44 {

    }

    interface ReservedApi45 {

    }


    interface ReservedApi46 {

    }


    interface ReservedApi47 {

    }

    interface ReservedApi48 {

    }

    /**
     * Takes a Map<String, String> body, so the key names and the wire format come from the caller
     * and the installed converter.
     */
    interface DistributionOrderList {

        ///交易记录
        @POST("distribution/orderList")
        Call<PromotionOrderListBean> loadDistributionOrders(@Body Map<String, String> map);
    }

    ///// 客户列表
    interface DistributionUserList {

        /**
         * The Map body here holds Integer values. The converter writes them in its own number form
         * rather than as text, unlike the String maps elsewhere in this file.
         */
        @POST("distribution/userList")
        Call<PromotionClientListBean> loadDistributionUsers(@Body Map<String, Integer> map);
    }

    interface InviteHome {

        /**
         * A no-argument POST with an empty body; the reply is PromotionBean.
         */
        @POST("talkshow/invite/home")
        Call<PromotionBean> loadInviteHome();
    }


    interface SplashAd {
        /**
         * Sends sign, timestamp and type. Any value the sign depends on must be computed by the
         * caller before the call.
         */
        @FormUrlEncoded
        @POST("ad/getImageOrVideo")
        Call<SplashBean> loadSplashAd(@Field("sign") String sign, @Field("timestamp") String timestamp, @Field("type") String type);
    }


    interface StudyTime20 {

        /**
         * An empty-body POST returning StudyBean.
         */
        @POST("course/getStudyTime20")
        Call<StudyBean> loadStudyTime20();
    }

    interface SavePlayLog {

        /**
         * Sends sign, timestamp, token and chapterId as four separate form pairs.
         */
        @FormUrlEncoded
        @POST("course/savePlayLog")
        Call<SimpleBean> savePlayLog(@Field("sign") String sign, @Field("timestamp") String timestamp,
                           @Field("token") String token, @Field("chapterId") String chapterId);
    }

    interface SaveStudyTime20 {
        /**
         * Sends five text fields. videoTime, studyTime and createTime are passed through exactly
         * as the caller formats them.
         */
        @FormUrlEncoded
        @POST("course/saveStudyTime20")
        Call<SimpleBean> saveStudyTime(@Field("Token") String token, @Field("chapterId") String chapterId,
                           @Field("videoTime") String videoTime, @Field("studyTime") String studyTime,
                           @Field("createTime") String createTime);
    }

    interface ReservedApi49 {

    }


    interface SelectTimeHistory {
        /**
         * A lookup sent as a POST with a Map<String, Integer> body. Its format depends on the
         * converter, not on form encoding.
         */
        @POST("record/select_time")
        Call<HistoryPlayBean> loadHistoryPlay(@Body Map<String, Integer> map);
    }

    interface RecordMain {

        /**
         * Uses the same Map<String, Integer> body shape as SelectTimeHistory; the reply is
         * SimpleBean.
         */
        @POST("record/main")
        Call<SimpleBean> recordMain(@Body Map<String, Integer> map);
    }

    interface ReservedApi50 {

    }

    interface SaveDownload {

        /**
         * Sends five fields: sign, timestamp, chapterId, token and type. Callers must match this
         * order, which differs from SavePlayLog, where token comes before chapterId.
         */
        @FormUrlEncoded
        @POST("course/saveDownload")
        Call<SimpleBean> saveDownloadRecord(@Field("sign") String sign, @Field("timestamp") String timestamp, @Field("chapterId") String chapterId, @Field("token") String token, @Field("type") String type);
    }

    interface ReservedApi51 {
    }


    interface MainUrl {

        /**
         * A no-argument POST whose reply fills MainUrlBean.
         */
        @POST("indexRecommend/globalParam")
        Call<MainUrlBean> loadMainUrl();
    }

    interface GetMember {

        /**
         * Sends sign, timestamp and uid, with no token field, and expects PhoneLoginBean.
         */
        @FormUrlEncoded
        @POST("member/getMember")
        Call<PhoneLoginBean> loadMember(@Field("sign") String sign, @Field("timestamp") String timestamp, @Field("uid") String uid);


    }

    //交易
    interface RechargeQuery {
        /**
         * Sends five fields, including orderNum and userSource.
         */
        @FormUrlEncoded
        @POST("order/rechargeQuery")
        Call<SimpleBean> queryRecharge(@Field("sign") String sign, @Field("timestamp") String timestamp, @Field("token") String token,
                           @Field("orderNum") String orderNum, @Field("userSource") String userSource);
    }

    interface ToRecharge {

        /**
         * Sends rid alone and returns PayBean, the same type OrderToPay returns.
         */
        @FormUrlEncoded
        @POST("order/toRecharge")
        Call<PayBean> toRecharge(@Field("rid") String rid);

    }


    interface RechargeProduction {


        /**
         * A no-argument POST to a route under new-iap; the reply is RechargeBean.
         */
        @POST("new-iap/productionList")
        Call<RechargeBean> loadProductionList();
    }


    interface ReservedApi61 {

    }

    interface NewWxLogCoin {
        /**
         * Takes page first, then token, which is the reverse of most token-carrying calls here.
         */
        @FormUrlEncoded
        @POST("order/newCoinlog")
        Call<TransactionInfoNewBean> loadCoinLog(@Field("page") String page, @Field("token") String token);


    }

    interface ReservedApi62 {

    }

    interface ReservedApi63 {

    }

    interface CancelOrder {

        /**
         * Sends sign, timestamp, token and orderNum.
         */
        @FormUrlEncoded
        @POST("order/cancelOrder")
        Call<SimpleBean> cancelOrder(@Field("sign") String sign, @Field("timestamp") String timestamp,
                           @Field("token") String token, @Field("orderNum") String orderNum);

    }

    interface MyOrderPage {

        /**
         * Sends sign, timestamp, token, orderStatus and page; the reply is MyOrderBean.
         */
        @FormUrlEncoded
        @POST("order/myOrderPage")
        Call<MyOrderBean> loadMyOrders(@Field("sign") String sign, @Field("timestamp") String timestamp,
                            @Field("token") String token, @Field("orderStatus") String orderStatus, @Field("page") String page);
    }

    interface OrderDoQuery {
        /**
         * Sends both order_no and orderNum as separate form keys. Either one is dropped if its
         * value is null.
         */
        @FormUrlEncoded
        @POST("order/doQuery")
        Call<QueryOrderBean> queryOrder(@Field("sign") String sign, @Field("timestamp") String timestamp,
                               @Field("token") String token, @Field("order_no") String order_no, @Field("orderNum") String orderNum);


    }

    interface MyCoin {

        /**
         * Sends sign, timestamp and token and expects MyCoinBean.
         */
        @FormUrlEncoded
        @POST("member/myCoin")
        Call<MyCoinBean> loadMyCoin(@Field("sign") String sign, @Field("timestamp") String timestamp, @Field("token") String token);
    }


    interface OrderToPay {
        /**
         * Sends the same four fields as CancelOrder but posts to order/toPay and expects PayBean.
         */
        @FormUrlEncoded
        @POST("order/toPay")
        Call<PayBean> payOrder(@Field("sign") String sign, @Field("timestamp") String timestamp,
                        @Field("token") String token, @Field("orderNum") String orderNum);


    }


    /**
     * The whole order is carried in one biz field, which the caller must fill before the call.
     */
    interface SubmitOrder20 {
        //提交订单
        @FormUrlEncoded
        @POST("pay/submitOrder20")
        Call<SubmitOrderBean> submitOrder20(@Field("biz") String biz);


    }

    //提交订单
    interface SubmitOrder {
        //提交订单
        @POST("order/submitOrder")
        Call<SubmitOrderBean> submitOrder(@retrofit2.http.QueryMap Map<String, String> map);
    }

    interface ShareCouponFlag {

        /**
         * Sends sign, timestamp and orderCode, with no token.
         */
        @FormUrlEncoded
        @POST("coupon/shareCouponFlag")
        Call<PayCouponBean> loadShareCouponFlag(@Field("sign") String sign, @Field("timestamp") String timestamp,
                              @Field("orderCode") String orderCode);


    }

    interface ToCalNew3 {
        /**
         * Like SubmitOrder20, this puts all its input in a single biz field; the reply is
         * OrderBean.
         */
        @FormUrlEncoded
        @POST("order/toCalNew3")
        Call<OrderBean> calcOrder(@Field("biz") String biz);
    }

    ///订单计算
    interface ToCalNew {

        /**
         * Sends six fields, with the parameter id under the name foreignId. The reply uses the
         * same OrderBean as ToCalNew3.
         */
        @FormUrlEncoded
        @POST("order/toCalNew")
        Call<OrderBean> calcOrderNew(@Field("sign") String sign, @Field("timestamp") String timestamp,
                          @Field("token") String token, @Field("price") String price,
                          @Field("type") String type, @Field("foreignId") String id);

    }

    interface ReservedApi64 {

    }

    interface ReservedApi65 {

    }

    interface ReservedApi66 {

    }

    interface ReservedApi69 {

    }

    interface CourseTests {

        /**
         * Sends chapterId and expects TestQuestionBean.
         */
        @FormUrlEncoded
        @POST("course/tests")
        Call<TestQuestionBean> loadCourseTests(@Field("chapterId") String chapterId);

    }

    interface VideoPlayAuth {

        /**
         * The route Vod/GetVideoPlayAuth keeps its capital letters; the reply is VideoVidBean.
         */
        @FormUrlEncoded
        @POST("Vod/GetVideoPlayAuth")
        Call<VideoVidBean> loadVideoPlayAuth(@Field("token") String token, @Field("vid") String vid);
    }

    interface ReservedApi67 {

    }

    interface ReservedApi68 {

    }

    interface ShoppingCartAdd {

        /**
         * The parameter foregenId is sent under the form name foreignId, followed by type and
         * price.
         */
        @FormUrlEncoded
        @POST("shoppingCart/addGoods")
        Call<SimpleBean> addToShoppingCart(@Field("sign") String sign, @Field("timestamp") String timestamp,
                           @Field("token") String token, @Field("foreignId") String foregenId,
                           @Field("type") String type, @Field("price") String price);
    }

    interface AndroidSave {

        /**
         * Sends code and msg and returns SimpleBean.
         */
        @FormUrlEncoded
        @POST("android/save")
        Call<SimpleBean> saveAndroid(@Field("code") String code, @Field("msg") String msg);
    }

    interface ShoppingCartTotal {
        /**
         * Sends sign, timestamp and token and expects SimpleBean.
         */
        @FormUrlEncoded
        @POST("shoppingCart/total")
        Call<SimpleBean> loadCartTotal(@Field("sign") String sign, @Field("timestamp") String timestamp,
                           @Field("token") String token);
    }

    //优惠卷列表
    interface CouponList {

        /**
         * Sends five fields, including status and out. A null value drops that pair.
         */
        @FormUrlEncoded
        @POST("coupon/coupons")
        Call<CouponBean> loadCoupons(@Field("sign") String sign,
                           @Field("timestamp") String timestamp,
                           @Field("token") String token,
                           @Field("status") String status,
                           @Field("out") String out);


    }

    interface NewTelRegister {

        /**
         * The parameter openid is sent as openId, next to mobile and accessToken.
         */
        @FormUrlEncoded
        @POST("member/newTelRegister")
        Call<PhoneLoginBean> registerNewTel(@Field("sign") String sign,
                               @Field("timestamp") String timestamp,
                               @Field("token") String token,
                               @Field("mobile") String mobile,
                               @Field("openId") String openid,
                               @Field("accessToken") String accessToken);
    }

    ///会员观点
    // 会员观点
    interface MemberOpinion {
        //会员观点用户上传
        @FormUrlEncoded
        @POST("member/opinion")
        Call<SimpleBean> submitOpinion(@Field("sign") String sign,
                           @Field("timestamp") String timestamp,
                           @Field("token") String token,
                           @Field("remark") String remark);
    }


    /**
     * 用户提问
     */
    interface MemberQuestion {

        //用户提问
        @FormUrlEncoded
        @POST("member/question")
        Call<QuestionBean> loadMemberQuestion(@Field("sign") String sign,
                             @Field("timestamp") String timestamp,
                             @Field("token") String token);
    }

    /**
     * 取消收藏
     */
    interface FavoriteDel {
        /**
         * Sends collectionId and type together with the three common fields.
         */
        @FormUrlEncoded
        @POST("favorite/del")
        Call<SimpleBean> deleteFavorite(@Field("sign") String sign,
                           @Field("timestamp") String timestamp,
                           @Field("token") String token,
                           @Field("collectionId") String collectionId,
                           @Field("type") String type);

    }


    interface FavoriteAdd {
        /**
         * Sends foreignId and type, and the reply is AddCollectionBean. FavoriteDel takes a
         * collectionId instead.
         */
        @FormUrlEncoded
        @POST("favorite/add")
        Call<AddCollectionBean> addFavorite(@Field("sign") String sign, @Field("timestamp") String timestamp,
                                  @Field("token") String token, @Field("foreignId") String foreignId, @Field("type") String type);
    }

    interface FavoriteList {
        /**
         * Sends sign, timestamp, token and type and expects CollectionBean.
         */
        @FormUrlEncoded
        @POST("favorite/list")
        Call<CollectionBean> loadFavorites(@Field("sign") String sign, @Field("timestamp") String timestamp,
                               @Field("token") String token, @Field("type") String type);

    }

    ///学习历史
    interface StudyHistoryHome {
        /**
         * Posts the token alone and expects PlayLogHeadBean.
         */
        @FormUrlEncoded
        @POST("talkshow/study/history/home")
        Call<PlayLogHeadBean> loadStudyHistoryHome(@Field("token") String token);
    }


    interface PlayLogListPage {

        /**
         * The paged form of the play log, with page after the three common fields.
         */
        @FormUrlEncoded
        @POST("course/playLogListPage")
        Call<PlayLogListPagerBean> loadPlayLogPage(@Field("sign") String sign, @Field("timestamp") String timestamp,
                                     @Field("token") String token, @Field("page") String page);

    }


    interface PlayLogList {
        /**
         * Has the same common fields as PlayLogListPage but no page field, and a different reply
         * bean.
         */
        @FormUrlEncoded
        @POST("course/playLogList")
        Call<PlayLogListBean> loadPlayLogList(@Field("sign") String sign, @Field("timestamp") String timestamp,
                                @Field("token") String token);

    }

    interface CommentToComment {

        /**
         * Sends commentContent and the target id after the common fields.
         */
        @FormUrlEncoded
        @POST("chapter/comment/toComment")
        Call<ComentReplayBean> postComment(@Field("sign") String sign,
                                 @Field("timestamp") String timestamp,
                                 @Field("token") String token,
                                 @Field("commentContent") String commentContent,
                                 @Field("id") String id);
    }

    interface CommentTopping {
        /**
         * Identifies the comment by id alone, after sign, timestamp and token.
         */
        @FormUrlEncoded
        @POST("chapter/comment/topping")
        Call<SimpleBean> toppingComment(@Field("sign") String sign,
                           @Field("timestamp") String timestamp,
                           @Field("token") String token,
                           @Field("id") String id);
    }

    interface CourseOperationDel {

        /**
         * The form key is commentid in lower case. It has to stay exactly so, because form keys
         * are case-sensitive text.
         */
        @FormUrlEncoded
        @POST("courseOperation/del")
        Call<SimpleBean> deleteComment(@Field("sign") String sign,
                           @Field("timestamp") String timestamp,
                           @Field("token") String token,
                           @Field("commentid") String commentid);
    }

    //首页推荐
    interface CourseRecommend {
        /**
         * A no-argument POST returning HomeRecommendBean.
         */
        @POST("course/recommend")
        Call<HomeRecommendBean> loadCourseRecommend();
    }

    //收藏课程
    interface FavoritesChapterAndroid {
        /**
         * Sends the token to a route ending in android and expects PlayChapterPageListBean.
         */
        @FormUrlEncoded
        @POST("favorites/chapterList/android")
        Call<PlayChapterPageListBean> loadFavoriteChapters(@Field("token") String token);
    }


    interface FavoritesChapterList {

        /**
         * Also sends only the token, but to favorites/chapterList, and the reply is
         * CourseChapterListBean1.
         */
        @FormUrlEncoded
        @POST("favorites/chapterList")
        Call<CourseChapterListBean1> loadFavoriteChapterList(@Field("token") String token);
    }


    //课程分类
    interface OrderChapterCateList {
        /**
         * A no-argument POST whose reply is MyBuyEdChapterCateBean.
         */
        @POST("order/chapter/cate/list")
        Call<MyBuyEdChapterCateBean> loadChapterCateList();
    }

    //课程分类
    interface OrderTimeCateList {
        /**
         * Mirrors the chapter category call above, with the time route and the reply
         * MyBuyEdTimeCateBean.
         */
        @POST("order/time/cate/list")
        Call<MyBuyEdTimeCateBean> loadTimeCateList();
    }


    interface BroadcastList {

        /**
         * Sends seven fields. For example, with chapterCategoryId null, only the other six pairs
         * are written.
         */
        @FormUrlEncoded
        @POST("chapter/broadcast/list")
        Call<PlayChapterPageListBean> loadBroadcastList(@Field("chapterId") String chapterId, @Field("courseId") String courseId,
                                        @Field("chapterCategoryId") String chapterCategoryId, @Field("first") String first,
                                        @Field("order") String order, @Field("selectOrder") String selectOrder, @Field("learnedType") String learnedType);
    }

    interface FreeCourseChapterOnPage {
        /**
         * Adds chapterId to the fields of FreeCourseChapter and posts to the OnPage route.
         */
        @FormUrlEncoded
        @POST("order/freeCourseChapterOnPage")
        Call<CourseChapterListBean1> loadFreeCourseChapterPage(@Field("sign") String sign,
                                       @Field("timestamp") String timestamp, @Field("token") String
                                               token, @Field("chapterId") String chapterId, @Field("courseId") String courseId, @Field("chapterCategoryId") String
                                               chapterCategoryId);
    }

    interface FreeCourseChapter {
        /**
         * Sends sign, timestamp, token, courseId and chapterCategoryId.
         */
        @FormUrlEncoded
        @POST("order/freeCourseChapter")
        Call<CourseChapterListBean1> loadFreeCourseChapters(@Field("sign") String sign,
                                       @Field("timestamp") String timestamp, @Field("token") String
                                               token, @Field("courseId") String courseId, @Field("chapterCategoryId") String chapterCategoryId);
    }

    interface CourseChapterByPage {

        /**
         * Sends six fields to a route ending in the literal segment 20240304; the reply is
         * CourseChapterListPageBean.
         */
        @FormUrlEncoded
        @POST("order/courseChapterByPage/20240304")
        Call<CourseChapterListPageBean> loadCourseChapterPage(@Field("page") String page,
                                          @Field("courseId") String courseId,
                                          @Field("order") String order, @Field("learningCompletedType") String learningCompletedType, @Field("chapterCategoryId") String chapterCategoryId,
                                          @Field("timeCate") String timeCate);
    }

    interface CourseChapter {
        /**
         * Sends the three common fields plus courseId and expects CourseChapterListBean1.
         */
        @FormUrlEncoded
        @POST("order/courseChapter")
        Call<CourseChapterListBean1> loadCourseChapters(@Field("sign") String sign, @Field("timestamp") String timestamp,
                                       @Field("token") String token, @Field("courseId") String courseId);
    }


    /**
     * Sends vipCardId after the common fields and expects CoursePackageCourseListBean.
     */
    interface VipCardCourseList {
        // 套课接口。

        @FormUrlEncoded
        @POST("order/vipCard")
        Call<CoursePackageCourseListBean> loadVipCardCourses(@Field("sign") String sign, @Field("timestamp") String timestamp,
                                            @Field("token") String token, @Field("vipCardId") String vipCardId);
    }


    interface MyCourse {
        /**
         * Sends sign, timestamp, token and type and expects MyPurchasedCourseBean.
         */
        @FormUrlEncoded
        @POST("order/myCourse")
        Call<MyPurchasedCourseBean> loadMyCourses(@Field("sign") String sign, @Field("timestamp") String timestamp,
                                      @Field("token") String token, @Field("type") String type);

    }

    interface AreaList {

        /**
         * Sends the three common fields and expects ProvinceBean.
         */
        @FormUrlEncoded
        @POST("member/areaList")
        Call<ProvinceBean> getAreaList(@Field("sign") String sign, @Field("timestamp") String timestamp, @Field("token") String token);
    }


    interface UploadFormFile {
        @Multipart
        @POST("upload/formdata/file")
        Call<TaskLineImageUploadBean> uploadFormFile(@Part MultipartBody.Part part, @retrofit2.http.QueryMap Map<String, String> map);

    }

    interface CommentAddImage {
        /**
         * Has the same split as UploadFormFile: the image part goes in the body and the map goes
         * in the query string. Iteration order of a HashMap decides the order of the query pairs.
         */
        @Multipart
        @POST("courseOperation/addCommentImage")
        Call<CommentImageUploadBean> uploadCommentImage(@Part MultipartBody.Part part, @retrofit2.http.QueryMap Map<String, String> map);

    }


    /**
     * 上传头像
     */
    interface UploadPhoto {

        @Multipart
        @POST("member/uploadPhoto")
        Call<UserIconUploadBean> upload(@Part MultipartBody.Part part, @retrofit2.http.QueryMap Map<String, String> map);
    }

    interface UpdateAddress {
        /**
         * Sends eight fields, ending with postCode. This route differs from
         * member/addOrUpdateAddress, which uses aid and defaultFlag.
         */
        @FormUrlEncoded
        @POST("member/updateAddress")
        Call<SimpleBean> updateAddress(@Field("sign") String sign, @Field("timestamp") String timestamp,
                           @Field("token") String token, @Field("recipient") String
                                   recipient, @Field("contact") String contact, @Field("city")
                                   String city, @Field("address") String address, @Field("postCode") String postCode);


    }

    //收件地址
    interface MemberAddress {
        /**
         * Sends sign, timestamp and token and expects AddressInfoBean.
         */
        @FormUrlEncoded
        @POST("member/address")
        Call<AddressInfoBean> getAddress(@Field("sign") String sign, @Field("timestamp") String timestamp,
                                @Field("token") String token);
    }

    /////设置宝宝信息。
    interface TalkshowMemberInfoUpdate {

        /**
         * Sends userName, birthday, sex and region with no token or sign field.
         */
        @FormUrlEncoded
        @POST("talkshow/member/info/update")
        Call<SimpleBean> updateMemberInfo(@Field("userName") String userName,
                           @Field("birthday") String birthday,
                           @Field("sex") String sex,
                           @Field("region") String region);
    }

    //宝宝信息
    interface TalkshowMemberInfo {
        /**
         * Sends the three common fields and expects BabyInfoBean.
         */
        @FormUrlEncoded
        @POST("talkshow/member/info")
        Call<BabyInfoBean> getMemberInfo(@Field("sign") String sign,
                             @Field("timestamp") String timestamp,
                             @Field("token") String token);
    }

    interface CourseOperationAdd {


        /**
         * hideTextComments is an int, so it is always sent, while a null String field is dropped.
         * The keys chapterid, commenttype and commentcontent are lower case next to camel-case
         * commentImage, and each has to stay exactly as written.
         */
        @FormUrlEncoded
        @POST("courseOperation/add")
        Call<SimpleBean> addComment(@Field("sign") String sign,
                           @Field("timestamp") String timestamp,
                           @Field("token") String token,
                           @Field("chapterid") String chapterid,
                           @Field("commenttype") String commenttype,
                           @Field("commentcontent") String commentcontent,
                           @Field("commentImage") String commentImage,
                           @Field("commentImages") String commentImages,
                           @Field("hideTextComments") int hideTextComments);
    }

    /**
     * 绑定手机
     */
    interface CheckCode {
        /**
         * Sends mobile and code after the common fields; the reply is CheckPhoneBean.
         */
        @FormUrlEncoded
        @POST("member/checkCode")
        Call<CheckPhoneBean> checkCode(@Field("sign") String sign, @Field("timestamp") String timestamp,
                               @Field("token") String token, @Field("mobile") String mobile, @Field("code") String code);
    }

    interface ChangeWechat {

        /**
         * The key wxopenid is all lower case, unlike openId in the register calls.
         */
        @FormUrlEncoded
        @POST("member/changeWechat")
        Call<PhoneLoginBean> changeWechat(@Field("sign") String sign,
                               @Field("timestamp") String timestamp,
                               @Field("token") String token,
                               @Field("accessToken") String accessToken,
                               @Field("wxopenid") String wxopenid);
    }

    //更换绑定的手机号
    interface ChangeTel {

        /**
         * Sends mobile and code and returns PhoneLoginBean, like the login calls.
         */
        @FormUrlEncoded
        @POST("member/changeTel")
        Call<PhoneLoginBean> changeTel(@Field("sign") String sign,
                               @Field("timestamp") String timestamp,
                               @Field("token") String token,
                               @Field("mobile") String mobile,
                               @Field("code") String code);
    }


    interface NewWxRegister {

        /**
         * Sends seven fields, starting with tokenId rather than token.
         */
        @FormUrlEncoded
        @POST("member/newWxRegister")
        Call<PhoneLoginBean> registerNewWx(@Field("sign") String sign,
                               @Field("timestamp") String timestamp,
                               @Field("tokenId") String tokenId,
                               @Field("mobile") String mobile,
                               @Field("code") String code,
                               @Field("accessToken") String accessToken,
                               @Field("openId") String openId);
    }


    /**
     * Sends sign, timestamp, openId and accessToken and expects PhoneLoginBean.
     */
    interface NewWxLog {

        ///微信登录。
        @FormUrlEncoded
        @POST("member/newWxlog")
        Call<PhoneLoginBean> logNewWx(@Field("sign") String sign,
                               @Field("timestamp") String timestamp,
                               @Field("openId") String openId,
                               @Field("accessToken") String accessToken);
    }


    interface SaveBigGift {

        /**
         * Sends newFlag alone and returns SimpleBean.
         */
        @FormUrlEncoded
        @POST("member/saveBigGift")
        Call<SimpleBean> saveBigGift(@Field("newFlag") String newFlag);
    }


    interface Logout {

        /**
         * Sends the three common fields; the reply is SimpleBean.
         */
        @FormUrlEncoded
        @POST("member/logout")
        Call<SimpleBean> logout(@Field("sign") String sign,
                           @Field("timestamp") String timestamp,
                           @Field("token") String token);
    }

    interface ReservedApi66b {

    }


    /**
     * Sends sign, timestamp, mobile and code, with no token field, and expects PhoneLoginBean.
     */
    interface Login {

        ///手机号登录。
        @FormUrlEncoded
        @POST("member/login")
        Call<PhoneLoginBean> login(@Field("sign") String sign,
                               @Field("timestamp") String timestamp,
                               @Field("mobile") String mobile,
                               @Field("code") String code);
    }

    /**
     * Posts to a separate international route, with the same three fields as SendMessage.
     */
    interface SendInternationalMessage {

        ///为手机发送国际信息。
        @FormUrlEncoded
        @POST("send/sendInternationalMessage")
        Call<SimpleBean> sendInternationalMessage(@Field("sign") String sign,
                           @Field("timestamp") String timestamp,
                           @Field("mobile") String mobile
        );

    }

    /**
     * Sends sign, timestamp and mobile and returns SimpleBean.
     */
    interface SendMessage {
        ///向手机发送信息。
        @FormUrlEncoded
        @POST("send/sendMessage")
        Call<SimpleBean> sendMessage(@Field("sign") String sign,
                           @Field("timestamp") String timestamp,
                           @Field("mobile") String mobile
        );
    }

    /**
     * Four of its fields are int, so they are never omitted. For example, chapterId 42 with page 1
     * writes chapterId=42 and page=1 on every call.
     */
    interface PageCommentOrder {
        //评论列表。
        @FormUrlEncoded
        @POST("course/pageCommentOrder")
        Call<CommentBean> loadCommentPage(@Field("sign") String sign,
                            @Field("timestamp") String timestamp,
                            @Field("chapterId") int chapterId,
                            @Field("type") int type,
                            @Field("page") int page,
                            @Field("latest") int latest,
                            @Field("hideTextComments") int hideTextComments
        );

    }

    /**
     * Sends sign, timestamp, vipCardId and token, in that order.
     */
    interface CourseVipCard {
        //套课内容
        @FormUrlEncoded
        @POST("course/vipCard")
        Call<CoursePackageDetailsBean> loadVipCardDetails(@Field("sign") String sign,
                                         @Field("timestamp") String timestamp,
                                         @Field("vipCardId") String vipCardId,
                                         @Field("token") String token);
    }


    ///单节课的课程列表。
    interface CourseChapter20 {

        /**
         * chapterId is an int here but a String in most other calls, so callers convert it before
         * calling this method.
         */
        @FormUrlEncoded
        @POST("course/courseChapter20")
        Call<ChapterDetailsBean> loadChapterDetails(@Field("sign") String sign,
                                   @Field("timestamp") String timestamp,
                                   @Field("chapterId") int chapterId,
                                   @Field("token") String token
        );
    }

    /**
     * Sends only the token and returns CourseDetailsBean, the same type CourseInfo returns.
     */
    interface VipTalkshowCourseInfo {
        //专辑详情

        @FormUrlEncoded
        @POST("vip/vipTalkShowCourseInfo")
        Call<CourseDetailsBean> loadVipTalkshowCourseInfo(@Field("token") String token);

    }

    /**
     * Keyed by courseId alone; the reply uses the same CourseDetailsBean as the VIP variant above.
     */
    interface CourseInfo {
        //专辑详情

        @FormUrlEncoded
        @POST("course/courseInfo")
        Call<CourseDetailsBean> loadCourseInfo(@Field("courseId") String courseId);
    }


    interface ReservedApi62b {

    }

    interface SearchCourse {
        /**
         * Sends sign, timestamp and keywords and expects SearchClassBean.
         */
        @FormUrlEncoded
        @POST("search/course")
        Call<SearchClassBean> searchCourses(@Field("sign") String sign,
                                @Field("timestamp") String timestamp,
                                @Field("keywords") String keywords);

    }


    interface SearchOnlineHotKeyword {

        /**
         * Sends only sign and timestamp; the reply is SearchHotWordBean.
         */
        @FormUrlEncoded
        @POST("search/searchOnlineHotKeyword")
        Call<SearchHotWordBean> loadOnlineHotKeywords(@Field("sign") String sign, @Field("timestamp") String timestamp);

    }


    //清除搜索记录
    interface SearchKeywordClean {

        /**
         * Sends type alone and returns SimpleBean.
         */
        @FormUrlEncoded
        @POST("search/member/keyword/clean")
        Call<SimpleBean> cleanSearchKeywords(@Field("type") String type);
    }

    //获取 会员  和专辑搜索的 最近和热门关键词
    interface SearchHotKeyword {

        /**
         * Sends type and expects SearchHotAndRecordBean.
         */
        @FormUrlEncoded
        @POST("search/hot/keyword")
        Call<SearchHotAndRecordBean> loadHotKeywords(@Field("type") String type);
    }

    interface SearchHotKeywordByType {

        /**
         * Returns the same SearchHotWordBean as SearchOnlineHotKeyword, but posts to a different
         * route and adds type.
         */
        @FormUrlEncoded
        @POST("search/searchHotKeyword")
        Call<SearchHotWordBean> loadHotKeywordsByType(@Field("type") String type, @Field("sign") String sign, @Field("timestamp") String timestamp);
    }


    interface ReservedApi63b {

    }


    /**
     * Sends indexTypeCode and num after sign and timestamp; the reply is RecommendBean.
     */
    interface IndexTypeList {
        //推荐位列表。
        @FormUrlEncoded
        @POST("indexRecommend/indexTypeList2")
        Call<RecommendBean> loadIndexTypeList(@Field("sign") String sign,
                              @Field("timestamp") String timestamp,
                              @Field("indexTypeCode") String indexTypeCode,
                              @Field("num") String num);

    }


    interface ReservedApi64b {

    }

    interface ReservedApi65b {

    }

    interface WeChatAccessToken {

        /**
         * The path access_token has no leading directory, so the base URL of the creating instance
         * alone decides which server it reaches. appid, secret, code and grant_type go in the form
         * body.
         */
        @FormUrlEncoded
        @POST("access_token")
        Call<WeChatAccessTokenBean> loadWeChatAccessToken(@Field("appid") String appid,
                                      @Field("secret") String secret,
                                      @Field("code") String code,
                                      @Field("grant_type") String grant_type

        );

    }
}
