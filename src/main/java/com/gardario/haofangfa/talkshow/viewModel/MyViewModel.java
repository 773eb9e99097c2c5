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
     * @param page 分页值
     */
    public void getCollectionList(int page) {
        myModel.loadCollection(this, page);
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
     * @param tel  手机号
     * @param code 验证码
     */
    public void bindingWeChat(String tel, String code) {
        myModel.loginByPhone(this, tel, code);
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
     * @param type 类别
     */
    public void getCoinsLog(String type) {
        myModel.loadTransactionInfo(this, type);
    }

    public void getCouponData(String url, String params) {
        myModel.redeemCoupon(this, url, params);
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
     * Arguments go to submitWithPlatform in the order received: code, infoId, date.
     */
    public void queryOrder(String code, String infoId, String date) {
        myModel.submitWithPlatform(this, code, infoId, date);
    }

    /**
     * 获取广告弹窗
     *
     * @param trAdShowPositionId id
     * @param type               类型
     */
    public void loadAdPopupWindow(int trAdShowPositionId, int type) {
        // The listener goes last for loadAdPopup, submitPair and loadCommentList but first
        // everywhere else; keep this order when changing those model calls.
        myModel.loadAdPopup(trAdShowPositionId, type, this);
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
     * @param phone 手机号
     */
    public void hasPassWord(String phone) {
        myModel.checkHasPassword(this, phone);
    }

    /**
     * 获取手机密码验证码
     *
     * @param phone 手机号
     */
    public void gePasswordPhoneCode(String phone) {
        myModel.updateSettings(this, phone);
    }

    /**
     * 核对手机号验证码是否正确
     *
     * @param phone 手机号
     */
    public void CheckPasswordPhoneCode(String phone) {
        myModel.loadSettingItem(this, phone);
    }

    /**
     * 设置密码
     *
     * @param phone    手机号
     * @param code     验证码
     * @param password 新密码
     */
    public void addPassWord(String phone, String code, String password) {
        // The password is passed on as given; no length or format check is made here.
        myModel.loadByAuth(this, phone, code, password);
    }

    /**
     * 核对密码
     *
     * @param credential  证书
     * @param newPassword 新密码
     * @param tel         手机号
     */
    public void getCheckPassword(String credential, String newPassword, String tel) {
        myModel.loadWithAuthAlt(this, credential, newPassword, tel);
    }

    /**
     * 修改密码
     *
     * @param credential  证书
     * @param newPassword 新密码
     * @param tel         手机号
     */
    public void getModifyPassword(String credential, String newPassword, String tel) {
        myModel.loadWithAuthDetail(this, credential, newPassword, tel);
    }


    /**
     * 获取该课节所属专题
     *
     * @param classPeriodId 课节id
     * @param version       版本号
     */
    public void getChapterBelong(String classPeriodId, String version) {
        myModel.loadMemberBelong(this, classPeriodId, version);
    }

    /**
     * 根据手机号获绑定微信
     *
     * @param tel 手机号
     */
    public void getUserWx(String tel) {
        myModel.loadUserWx(this, tel);
    }

    /**
     * 更新绑微信状态
     *
     * @param tel 手机号
     */
    public void updateWxBind(String tel) {
        myModel.loadSimpleRecord(this, tel);
    }

    /**
     * 获取去除直播标志
     *
     * @param tel 手机号
     */
    public void getLiveFlag(String tel) {
        myModel.loadSimpleAction(this, tel);
    }

    /**
     * 获取取消账号功能
     *
     * @param tel 手机号
     */
    public void getCannelAccount(String tel) {
        myModel.cancelPhoneAccount(this, tel);
    }

    /**
     * 显示账号原因
     *
     * @param tel 手机号
     */
    public void getShowAccount(String tel) {
        myModel.loadShowAccount(this, tel);
    }

    /**
     * 获取赞助列表
     *
     * @param pager 分页值
     * @param tel 手机号
     */
    public void getHeadRessList(int pager, String tel) {
        // The page number is sent as its decimal string, e.g. 2 becomes "2" and -1 becomes "-1";
        // no range check is made here.
        myModel.loadHeadRessList(this, "" + pager, tel);
    }

    /**
     * 获取学习币
     *
     * @param tel 手机号
     */
    public void getNowRess(String tel) {
        myModel.loadIntegralHeadRess(this, tel);
    }

    /**
     * 取消佩戴头饰
     *
     * @param tel 头饰id
     */
    public void getCannelRess(String tel) {
        myModel.cancelHeadressWear(this, tel);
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
     * @param tel 手机号
     */
    public void getVipInfo(String tel) {
        myModel.loadMemberVipInfo(this, tel);
    }

    /**
     * 获取评论
     *
     * @param classPeriodId 评论id
     * @param pager         分页值
     */
    public void getCommentOrLingduList(String classPeriodId, String pager) {
        myModel.loadCommentList(classPeriodId, pager, this);
    }

    /**
     * 删除头像
     *
     * @param tel 手机号
     * @param id  id
     */
    public void getDeleteImg(String tel, String id) {
        myModel.deleteCommentImage(tel, id, this);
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
     * @param id      id
     * @param version 版本号
     */
    public void getTalkShowInfo(String id, String version) {
        myModel.loadTaskShowInfo(this, id, version);
    }

    public void getTalkShowDetail(String id, String version, String token) {
        myModel.loadTaskShowDetail(this, id, version, token);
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
