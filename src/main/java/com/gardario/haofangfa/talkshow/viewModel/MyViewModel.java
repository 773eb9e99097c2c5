package com.gardario.haofangfa.talkshow.viewModel;

import com.gardario.haofangfa.talkshow.listener.LoadListener;
import com.gardario.haofangfa.talkshow.listener.SimpleLoadListener;
import com.gardario.haofangfa.talkshow.model.TalkShowRepository2;

/**
 * Front for TalkShowRepository2 on the "My" pages. Unlike the filtering view models, this one
 * forwards every response, so the UI can tell requests apart only by the what code.
 */
public class MyViewModel implements LoadListener, IViewModel {
    private TalkShowRepository2 myModel;//持有对象
    private SimpleLoadListener uiListener;//持有ui层的作用对象

    public MyViewModel() {
        myModel = new TalkShowRepository2();
    }

    /**
     * Only one UI listener is held. Setting another replaces it, and responses to requests already
     * sent go to the new one.
     */
    public void setUiListener(SimpleLoadListener uiListener) {
        this.uiListener = uiListener;
    }

    /**
     * 登出
     */
    public void logout() {
        myModel.logout(this);
    }

    /**
     * 保存大礼包
     */
    public void saveBigGift() {
        myModel.fetchSimpleStatus(this);
    }

    /**
     * 获取播放记录数据
     */
    public void getPlayLogList() {
        myModel.loadPlayLogList(this);
    }

    /**
     * 获取播放记录数据
     *
     * @param page 分页值
     */
    public void getPlayLogListPager(int page) {
        myModel.loadPlayLogPage(this, page);
    }

    /**
     * 获取头像和昵称
     */
    public void getPlayLogHead() {
        myModel.loadPlayLogHead(this);
    }

    /**
     * 获取我的收藏数据
     *
     * @param type 收藏类型
     */
    public void getCollectionList(int type) {
        myModel.loadCollection(this, type);
    }

    /**
     * 删除我的收藏数据
     *
     * @param id   id
     * @param type id的类型
     */
    public void deletedCollection(String id, String type) {
        myModel.submitInfo(this, id, type);
    }

    /**
     * 获取累计学习时间
     */
    public void getStudyTime() {
        myModel.loadStudyTime(this);
    }

    /**
     * 获取微信token
     *
     * @param date 发送参数
     */
    public void getAccessToken(String date) {
        myModel.loadWeChatAccessToken(this, date);
    }

    /**
     * 绑定微信号
     *
     * @param openId      微信openId
     * @param accessToken 微信accessToken
     */
    public void bindingWeChat(String openId, String accessToken) {
        myModel.loginByPhone(this, openId, accessToken);
    }

    /**
     * 用户反馈问题列表
     */
    public void getQuestionList() {
        myModel.loadQuestions(this);
    }

    /**
     * 获取我的琛币数据
     */
    public void getMyCoin() {
        myModel.loadMyCoins(this);
    }

    public void submitOpinion(String contentStr) {
        myModel.loadByKey(this, contentStr);
    }

    /**
     * 获取琛币流水数据
     *
     * @param page 分页值
     */
    public void getCoinsLog(String page) {
        myModel.loadTransactionInfo(this, page);
    }

    public void getCouponData(String status, String out) {
        myModel.redeemCoupon(this, status, out);
    }

    /**
     * 获取充值页面充值配置数据
     */
    public void getRechargeList() {
        myModel.loadRechargeInfo(this);
    }

    /**
     * 充值订单提交
     *
     * @param code 充值类型
     */
    public void toRecharge(String code) {
        myModel.loadPayInfo(this, code);
    }

    /**
     * Arguments go to submitWithPlatform in the order received: orderNum, infoId, date.
     */
    public void queryOrder(String orderNum, String infoId, String date) {
        myModel.submitWithPlatform(this, orderNum, infoId, date);
    }

    /**
     * 获取广告弹窗
     *
     * @param terminal id
     * @param position 类型
     */
    public void loadAdPopupWindow(int terminal, int position) {
        // The listener goes last for loadAdPopup, submitPair and loadCommentList but first
        // everywhere else; keep this order when changing those model calls.
        myModel.loadAdPopup(terminal, position, this);
    }

    /**
     * 保存广告位记录
     *
     * @param trAdShowId id
     * @param type       类型
     */
    public void saveWindowLogClick(String trAdShowId, String type) {
        myModel.submitPair(trAdShowId, type, this);
    }


    /**
     * 判断是否有密码
     *
     * @param token 用户token
     */
    public void hasPassWord(String token) {
        myModel.checkHasPassword(this, token);
    }

    /**
     * 获取手机密码验证码
     *
     * @param token 用户token
     */
    public void gePasswordPhoneCode(String token) {
        myModel.updateSettings(this, token);
    }

    /**
     * 核对手机号验证码是否正确
     *
     * @param code 验证码
     */
    public void CheckPasswordPhoneCode(String code) {
        myModel.loadSettingItem(this, code);
    }

    /**
     * 设置密码
     *
     * @param sign      签名
     * @param biz       密码数据JSON
     * @param timestamp 时间戳
     */
    public void addPassWord(String sign, String biz, String timestamp) {
        // The password is passed on as given; no length or format check is made here.
        myModel.loadByAuth(this, sign, biz, timestamp);
    }

    /**
     * 核对密码
     *
     * @param sign      签名
     * @param biz       密码数据JSON
     * @param timestamp 时间戳
     */
    public void getCheckPassword(String sign, String biz, String timestamp) {
        myModel.loadWithAuthAlt(this, sign, biz, timestamp);
    }

    /**
     * 修改密码
     *
     * @param sign      签名
     * @param biz       密码数据JSON
     * @param timestamp 时间戳
     */
    public void getModifyPassword(String sign, String biz, String timestamp) {
        myModel.loadWithAuthDetail(this, sign, biz, timestamp);
    }


    /**
     * 获取该课节所属专题
     *
     * @param chapterId 课节id
     * @param token     用户token
     */
    public void getChapterBelong(String chapterId, String token) {
        myModel.loadMemberBelong(this, chapterId, token);
    }

    /**
     * 根据手机号获绑定微信
     *
     * @param token 用户token
     */
    public void getUserWx(String token) {
        myModel.loadUserWx(this, token);
    }

    /**
     * 更新绑微信状态
     *
     * @param token 用户token
     */
    public void updateWxBind(String token) {
        myModel.loadSimpleRecord(this, token);
    }

    /**
     * 获取去除直播标志
     *
     * @param key key
     */
    public void getLiveFlag(String key) {
        myModel.loadSimpleAction(this, key);
    }

    /**
     * 获取取消账号功能
     *
     * @param phoneCode 验证码
     */
    public void getCannelAccount(String phoneCode) {
        myModel.cancelPhoneAccount(this, phoneCode);
    }

    /**
     * 显示账号原因
     *
     * @param token 用户token
     */
    public void getShowAccount(String token) {
        myModel.loadShowAccount(this, token);
    }

    /**
     * 获取赞助列表
     *
     * @param page 分页值
     * @param limit 每页条数
     */
    public void getHeadRessList(int page, String limit) {
        // The page number is sent as its decimal string, e.g. 2 becomes "2" and -1 becomes "-1";
        // no range check is made here.
        myModel.loadHeadRessList(this, "" + page, limit);
    }

    /**
     * 获取学习币
     *
     * @param id 头饰id
     */
    public void getNowRess(String id) {
        myModel.loadIntegralHeadRess(this, id);
    }

    /**
     * 取消佩戴头饰
     *
     * @param id 头饰id
     */
    public void getCannelRess(String id) {
        myModel.cancelHeadressWear(this, id);
    }

    /**
     * 关于我们
     */
    public void getAboutUs() {
        myModel.loadAboutUs(this);
    }

    /**
     * 获取版本号
     */
    public void getVersion() {
        myModel.checkVersion(this);
    }

    /**
     * 获取会员信息
     *
     * @param token 用户token
     */
    public void getVipInfo(String token) {
        myModel.loadMemberVipInfo(this, token);
    }

    /**
     * 获取评论
     *
     * @param commentType 评论类型
     * @param page        分页值
     */
    public void getCommentOrLingduList(String commentType, String page) {
        myModel.loadCommentList(commentType, page, this);
    }

    /**
     * 删除头像
     *
     * @param id  id
     * @param img 图片地址
     */
    public void getDeleteImg(String id, String img) {
        myModel.deleteCommentImage(id, img, this);
    }

    /**
     * 删除评论
     *
     * @param id id
     */
    public void deletedComment(String id) {
        myModel.deleteCourseOperation(this, id);
    }

    /**
     * 获取课程详情
     *
     * @param isHide isHide
     * @param page   分页值
     */
    public void getTalkShowInfo(String isHide, String page) {
        myModel.loadTaskShowInfo(this, isHide, page);
    }

    public void getTalkShowDetail(String taskId, String page, String id) {
        myModel.loadTaskShowDetail(this, taskId, page, id);
    }

    /**
     * 话有道--大师课点赞
     *
     * @param id id
     */
    public void getTalkShowGreat(String id) {
        myModel.markGoodWorkGreat(this, id);
    }

    /**
     * 获取抖音兑换券
     */
    public void getDouYinExchangeData() {
        myModel.loadDouYinExchange(this);
    }

    /**
     * 我的-----老师登录
     */
    public void getTeacherData(){
        myModel.loadTeacherData(this);
    }
    /**
     * No filtering: any code the repository reports through this object reaches the UI. uiListener
     * must be set first, because it is called without a null check.
     */
    @Override
    public void loadSuccess(int what, Object data) {
        uiListener.loadSuccess(what, data);
    }

    @Override
    public void loadFailure(int what, String errMsg) {
        uiListener.loadFailure(what, errMsg);
    }

    /**
     * Start and completion events stop here and never reach the UI.
     */
    public void loadStart(int what) {
	
	}
	
    @Override
    public void loadComplete(int what) {

    }

    /**
     * Nothing is released here; a response that arrives after this still reaches uiListener.
     */
    @Override
    public void onDestroy() {

    }
}
