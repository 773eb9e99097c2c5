/*
 * Exposes one request method per server call, each handing its arguments straight to a single
 * TalkShowApiClient and passing itself as the LoadListener. Results come back through loadSuccess
 * and loadFailure, which forward them unchanged to the SimpleLoadListener given to setUiListener,
 * so that listener must be set before any request is answered. The only local logic is a play-log
 * gate: a success with code 2531 clears isLoadPlay, a background task restores it two seconds
 * later, and loadPlayLog sends nothing while it is cleared. getExchangeChapter is the one method
 * that chooses between two model calls.
 */
package com.gardario.haofangfa.talkshow.viewModel;

import android.text.TextUtils;

import com.gardario.haofangfa.talkshow.listener.LoadListener;
import com.gardario.haofangfa.talkshow.listener.SimpleLoadListener;
import com.gardario.haofangfa.talkshow.model.TalkShowApiClient;
import com.gardario.haofangfa.talkshow.utils.ThreadUtils;

import java.util.List;

public class TalkMemberViewModel implements LoadListener, IViewModel {

    /**
     * Receives every forwarded result but is read with no null check, so a result arriving before
     * setUiListener throws NullPointerException.
     */
    private SimpleLoadListener uiListener;
    /**
     * Created once in the constructor and reused for every request, with this view model passed as
     * the callback each time.
     */
    private TalkShowApiClient model;

    public TalkMemberViewModel() {
        model = new TalkShowApiClient();
    }

    public void setUiListener(SimpleLoadListener uiListener) {
        this.uiListener = uiListener;
    }

    public void getTalkMemberData(String token, String module) {
        model.fetchTalkShowMember(token, module, this);

    }

    public void getMemberSetMeal(String token) {
        model.fetchMemberSetMeal(token, this);
    }

    /**
     * All eight strings go to fetchMemberClassGroup in the same order, with the listener last;
     * across these model calls the listener is sometimes first and sometimes last, so check the
     * target signature when adding a call.
     */
    public void getMemberData(String order, String type, String chapterCategoryId, String chapterId, String selectOrder, String groupChapterIds, String orderType, String learnedType) {
        model.fetchMemberClassGroup(order, type, chapterCategoryId, chapterId, selectOrder, groupChapterIds, orderType, learnedType, this);
    }

    public void getVersion() {
        model.fetchVersion(this);
    }

    public void getMemberGroup(String order) {
        model.fetchMemberGroup(order, this);
    }

    public void getMemberDiscountMore(String page) {
        model.fetchMemberDiscountMore(page, this);
    }

    public void getVipPay(String type, String vipId) {
        model.fetchMemberVipPay(type, vipId, this);
    }

    public void getVipPayInfo(String vid) {
        model.fetchMemberVipPayInfo(vid, this);
    }

    /**
     * Here the listener is the first argument, ahead of orderId and status.
     */
    public void queryOrder(String orderId, String status) {
        model.queryOrder(this, orderId, status);
    }

    /**
     * Passes only orderId, with the listener first, to fetchSimpleData.
     */
    public void CancelOrder(String orderId) {
        model.fetchSimpleData(this, orderId);
    }

    public void getOpenRecord(String token) {
        model.fetchMemberOpenRecord(this, token);
    }

    public void getVipInfo(String token) {
        model.fetchMemberVipInfo(this, token);
    }

    public void getExperienceCard(String token) {
        model.fetchMemberExperience(this, token);
    }

    public void getSevenTalk(String token) {
        model.claimFreeVip(this, token);
    }

    public void getMemberSearchHistory(String token) {
        model.fetchMemberSearch(this, token);
    }

    public void getCleanMemberSearchHistory(String token) {
        model.deleteSearchHistory(this, token);
    }

    public void getMemberSearchResult(String keywords, String token) {
        model.fetchMemberSearchResult(this, keywords, token);
    }

    public void getMemberBelong(String chapterId, String token) {
        model.fetchMemberBelong(this, chapterId, token);
    }

    public void getMemberShare(String token) {
        model.fetchMemberShare(this, token);
    }

    public void submitOrderNew(String sign, String biz, String timestamp) {
        model.submitOrder(sign, biz, timestamp, this);
    }

    /**
     * A non-empty chapterId, or a non-null but empty chapterIds, goes through fetchSimplePair;
     * anything else sends the id list. For example, chapterId "" with chapterIds [] uses
     * fetchSimplePair with the empty chapterId, while chapterId null with chapterIds null reaches
     * fetchSimpleByIds with a null list.
     */
    public void getExchangeChapter(String type, String chapterId, List<Integer> chapterIds) {
        if (!TextUtils.isEmpty(chapterId) || (chapterIds != null && chapterIds.size() <= 0)) {
            model.fetchSimplePair(type, chapterId, this);
        } else {
            model.fetchSimpleByIds(type, chapterIds, this);
        }
    }

    public void getChapterKeyRecordList(String page) {
        model.fetchMemberKeyRecord(page, this);
    }

    public void getChapterKeyList(String page) {
        model.fetchMemberKey(page, this);
    }


    public void getClassKeyList(String page) {
        model.fetchClassKey(page, this);
    }

    public void getMemberModule(String token) {
        model.fetchMemberModule(token, this);
    }

    public void getChapterKeyPackage(String token) {
        model.fetchChapterKeyPackage(token, this);
    }

    public void getNowBuyKeyPackage(String packageCode) {
        model.fetchChapterNowBuyKeyPackage(packageCode, this);
    }

    public void getNowBuyKeyPackageOrder(String packageCode) {
        model.fetchMemberVipPayByKey(packageCode, this);
    }

    public void getChapterKeyPackageRecord(String token) {
        model.fetchChapterKeyPackageRecord(token, this);
    }

    public void loadHomeMember(String token) {
        model.fetchTalkShowHomeMember(token, this);
    }

    public void getChapterKeyPackageFlag(String token) {
        model.fetchSimpleByKey(token, this);
    }

    public void getMemberCategory(String token) {
        model.fetchTalkMemberClassCategory(token, this);
    }

    /**
     * limit and page stay ints here, unlike the string page arguments of the key-list calls.
     */
    public void getBatchKey(int limit, int page) {
        model.fetchTalkShowBatchKey(limit, page, this);
    }

    /**
     * Cleared by loadSuccess on code 2531 and set again by a background task after two seconds;
     * loadPlayLog reads it before each request.
     */
    private boolean isLoadPlay = true;//是否允许加载播放记录

    /**
     * While the gate is closed the call is dropped, not queued, so a caller that still needs the
     * data must call again after it reopens.
     */
    public void loadPlayLog() {
        if (isLoadPlay)
            model.fetchPlayLog(this);
    }

    public void loadAdPopupWindow(int terminal, int position) {
        model.fetchAdPopup(terminal, position, this);
    }

    public void saveWindowLogClick(String windowId, String type) {
        model.fetchSimpleRecord(windowId, type, this);
    }

    //获取年报
    public void getYearReport(String userId) {
        model.fetchYearReport(this, userId);
    }

    //获取AI提问
    public void getAiFirst() {
        model.fetchAiRobotFirst(this);
    }

    //获取AI更换问题
    public void getAiQuesChange() {
        model.fetchAiRobotQues(this);
    }

    //获取AI记录
    public void getAiRobotLog(String firstSessionId) {
        model.fetchAiRobotLog(this, firstSessionId);
    }

    //删除AI记录
    public void getAiRobotDeleteLog() {
        model.fetchABean(this);
    }


    //获取AliToken
    public void getAliToken() {
        model.fetchAliToken(this);
    }

    public void getAli(String videoId, String bucketName) {
        model.emptyRequest(this, videoId, bucketName);
    }

    public void getPlayLogListPager(int pager) {
        model.fetchPlayLogList(this, pager);
    }

    public void getMyIntegral(String token) {
        model.fetchMyIntegral(this, token);
    }

    public void getMonthListenRrankingList() {
        model.fetchMonthListenRankingList(this);
    }

    public void getMonthListenRankingRule() {
        model.fetchMonthListenRankingRule(this);
    }

    public void getTalkShowPoPInfo() {
        model.fetchTalkshowPop(this);
    }

    public void getTalkShowPoPClose() {
        model.fetchBaseDataDefault(this);
    }

    public void getDouYinExchangeData() {
        model.fetchDouYinExchangeData(this);
    }

    /**
     * Forwards to uiListener first, so the listener sees the result, including a 2531 result,
     * before the gate closes.
     */
    @Override
    public void loadSuccess(int success, Object jsonString) {
        uiListener.loadSuccess(success, jsonString);
        // Example: a 2531 success at time t sets isLoadPlay false, loadPlayLog calls between t and
        // t+2s send nothing, and the executor task sets it true after sleeping 2000 ms.
        if (success == 2531) {
            // 两秒内不再重复加载播放记录
            isLoadPlay = false;
            ThreadUtils.executor.execute(new Runnable() {
                @Override
                public void run() {
                    try {
                        // If the sleep is interrupted the catch skips the reset, leaving
                        // isLoadPlay false until a later 2531 success schedules another reset.
                        Thread.sleep(1000 * 2);
                        isLoadPlay = true;
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }

    /**
     * Does nothing; the start of a load is not reported to the UI.
     */
    public void loadStart(int status) {

    }

    @Override
    public void loadFailure(int status, String msg) {
        // Failures go to uiListener with the same status and message, with no gate and no null
        // check.
        uiListener.loadFailure(status, msg);
    }

    /**
     * Completion is not forwarded; the UI hears only success or failure.
     */
    @Override
    public void loadComplete(int status) {

    }

    /**
     * Empty; neither the model nor uiListener is cleared here.
     */
    @Override
    public void onDestroy() {

    }
}
