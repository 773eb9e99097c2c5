package com.gardario.haofangfa.talkshow.viewModel;

import android.text.TextUtils;

import com.gardario.haofangfa.talkshow.listener.LoadListener;
import com.gardario.haofangfa.talkshow.listener.SimpleLoadListener;
import com.gardario.haofangfa.talkshow.model.TalkShowApiClient;
import com.gardario.haofangfa.talkshow.utils.ThreadUtils;

import java.util.List;

/**
 * Forwards every request to TalkShowApiClient with itself as the callback, then relays the results
 * to one UI listener. Callers tell responses apart only by the int code.
 */
public class TalkMemberViewModel implements LoadListener, IViewModel {

    /**
     * Must be set before any request finishes, because loadSuccess and loadFailure call it without
     * a null check.
     */
    private SimpleLoadListener uiListener;
    private TalkShowApiClient model;

    public TalkMemberViewModel() {
        model = new TalkShowApiClient();
    }

    public void setUiListener(SimpleLoadListener uiListener) {
        this.uiListener = uiListener;
    }

    public void getTalkMemberData(String chapBnid, String isTrial) {
        model.fetchTalkShowMember(chapBnid, isTrial, this);

    }

    public void getMemberSetMeal(String isTrial) {
        model.fetchMemberSetMeal(isTrial, this);
    }

    public void getMemberData(String shopCode, String type, String typeId, String payType, String payTypeId, String buyCode, String buyAmount, String point) {
        model.fetchMemberClassGroup(shopCode, type, typeId, payType, payTypeId, buyCode, buyAmount, point, this);
    }

    public void getVersion() {
        model.fetchVersion(this);
    }

    public void getMemberGroup(String id) {
        model.fetchMemberGroup(id, this);
    }

    public void getMemberDiscountMore(String id) {
        model.fetchMemberDiscountMore(id, this);
    }

    public void getVipPay(String setMealId, String discountId) {
        model.fetchMemberVipPay(setMealId, discountId, this);
    }

    public void getVipPayInfo(String orderId) {
        model.fetchMemberVipPayInfo(orderId, this);
    }

    public void queryOrder(String orderId, String status) {
        model.queryOrder(this, orderId, status);
    }

    public void CancelOrder(String orderId) {
        model.fetchSimpleData(this, orderId);
    }

    public void getOpenRecord(String id) {
        model.fetchMemberOpenRecord(this, id);
    }

    public void getVipInfo(String id) {
        model.fetchMemberVipInfo(this, id);
    }

    public void getExperienceCard(String shopCode) {
        model.fetchMemberExperience(this, shopCode);
    }

    public void getSevenTalk(String id) {
        model.claimFreeVip(this, id);
    }

    public void getMemberSearchHistory(String keywords) {
        model.fetchMemberSearch(this, keywords);
    }

    public void getCleanMemberSearchHistory(String clean) {
        model.deleteSearchHistory(this, clean);
    }

    public void getMemberSearchResult(String keywords, String newsId) {
        model.fetchMemberSearchResult(this, keywords, newsId);
    }

    public void getMemberBelong(String bnid, String count) {
        model.fetchMemberBelong(this, bnid, count);
    }

    public void getMemberShare(String shareSource) {
        model.fetchMemberShare(this, shareSource);
    }

    public void submitOrderNew(String orderCode, String type, String bnid) {
        model.submitOrder(orderCode, type, bnid, this);
    }

    /**
     * A non-empty categoryId, or a non-null but empty chapterIds, goes through fetchSimplePair;
     * anything else sends the id list. For example, categoryId "" with chapterIds [] uses
     * fetchSimplePair with the empty category, while categoryId null with chapterIds null reaches
     * fetchSimpleByIds with a null list.
     */
    public void getExchangeChapter(String kindCode, String categoryId, List<Integer> chapterIds) {
        if (!TextUtils.isEmpty(categoryId) || (chapterIds != null && chapterIds.size() <= 0)) {
            model.fetchSimplePair(kindCode, categoryId, this);
        } else {
            model.fetchSimpleByIds(kindCode, chapterIds, this);
        }
    }

    public void getChapterKeyRecordList(String id) {
        model.fetchMemberKeyRecord(id, this);
    }

    public void getChapterKeyList(String id) {
        model.fetchMemberKey(id, this);
    }


    public void getClassKeyList(String id) {
        model.fetchClassKey(id, this);
    }

    public void getMemberModule(String id) {
        model.fetchMemberModule(id, this);
    }

    public void getChapterKeyPackage(String shopCode) {
        model.fetchChapterKeyPackage(shopCode, this);
    }

    public void getNowBuyKeyPackage(String packageCode) {
        model.fetchChapterNowBuyKeyPackage(packageCode, this);
    }

    public void getNowBuyKeyPackageOrder(String packageCode) {
        model.fetchMemberVipPayByKey(packageCode, this);
    }

    public void getChapterKeyPackageRecord(String id) {
        model.fetchChapterKeyPackageRecord(id, this);
    }

    public void loadHomeMember(String chapBnid) {
        model.fetchTalkShowHomeMember(chapBnid, this);
    }

    public void getChapterKeyPackageFlag(String shopCode) {
        model.fetchSimpleByKey(shopCode, this);
    }

    public void getMemberCategory(String chapBnid) {
        model.fetchTalkMemberClassCategory(chapBnid, this);
    }

    public void getBatchKey(int type, int start) {
        model.fetchTalkShowBatchKey(type, start, this);
    }

    /**
     * Cleared for two seconds after each 2531 success. While it is false, loadPlayLog sends
     * nothing and no callback reaches the UI.
     */
    private boolean isLoadPlay = true;//是否允许加载播放记录

    public void loadPlayLog() {
        if (isLoadPlay)
            model.fetchPlayLog(this);
    }

    public void loadAdPopupWindow(int success, int status) {
        model.fetchAdPopup(success, status, this);
    }

    public void saveWindowLogClick(String log, String type) {
        model.fetchSimpleRecord(log, type, this);
    }

    //获取年报
    public void getYearReport(String shopCode) {
        model.fetchYearReport(this, shopCode);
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
    public void getAiRobotLog(String type) {
        model.fetchAiRobotLog(this, type);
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

    public void getMyIntegral(String id) {
        model.fetchMyIntegral(this, id);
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

    @Override
    public void loadSuccess(int success, Object jsonString) {
        uiListener.loadSuccess(success, jsonString);
        // The UI is notified before the flag changes, so the listener still gets the 2531 result
        // that starts the pause.
        if (success == 2531) {
            // 两秒内不再重复加载播放记录
            isLoadPlay = false;
            // The wait runs on the shared executor, not the calling thread, and lasts 1000 * 2 =
            // 2000 ms. If the sleep is interrupted, the flag is not restored and stays false.
            ThreadUtils.executor.execute(new Runnable() {
                @Override
                public void run() {
                    try {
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
     * loadStart, loadComplete and onDestroy do nothing here, so progress events never reach the UI
     * listener.
     */
    public void loadStart(int status) {

    }

    @Override
    public void loadFailure(int status, String msg) {
        uiListener.loadFailure(status, msg);
    }

    @Override
    public void loadComplete(int status) {

    }

    @Override
    public void onDestroy() {

    }
}
