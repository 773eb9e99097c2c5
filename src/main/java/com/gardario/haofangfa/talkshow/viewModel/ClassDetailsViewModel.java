/*
 * Relays course, chapter, comment, playback, sharing, cart, download and exchange requests from a
 * screen to one ClassDetailsModel, passing itself as the LoadListener for most calls. Results come
 * back through loadSuccess and loadFailure, which hand every request type unchanged to the
 * SimpleLoadListener set by setUiListener, so that listener must be set before the first result
 * arrives. Start and complete events are dropped here. A few calls, such as getAliPlayErrorInfo,
 * savePlayHistory, saveDownloadLog and getEnglishBtStatus, pass no listener, so nothing they
 * produce reaches the screen through this object.
 */
package com.gardario.haofangfa.talkshow.viewModel;

import android.text.TextUtils;

import com.gardario.haofangfa.talkshow.listener.LoadListener;
import com.gardario.haofangfa.talkshow.listener.SimpleLoadListener;

import java.io.File;

public class ClassDetailsViewModel implements LoadListener, IViewModel {

    /**
     * Created with the view model and shared by every request, so overlapping requests are told
     * apart only by the requestType in the callbacks.
     */
    private ClassDetailsModel model = new ClassDetailsModel();
    /**
     * Null until setUiListener runs; loadSuccess and loadFailure call it without a null check, so
     * a result arriving earlier throws a NullPointerException.
     */
    private SimpleLoadListener uiListener;

    public void setUiListener(SimpleLoadListener uiListener) {
        this.uiListener = uiListener;
    }

    /**
     * All five values, including parentId, are passed as given; empty content or parentId is not
     * checked here.
     */
    public void commentOrLike(String courseId, String chapterId, String type, String content, String parentId) {
        model.commentOrLike(this, courseId, chapterId, type, content, parentId);
    }

    public void uploadCommentImage(File file) {
        model.uploadCommentImage(this, file);
    }

    public void getCourseDetailsInfo(String classId) {
        model.getCourseDetailsInfo(this, classId);
    }

    public void getMemberDetailsInfo(String token) {
        model.getMemberDetailsInfo(this, token);
    }

    public void getChapterDetailsInfo(int chapterId, String token) {
        model.getChapterDetailsInfo(this, chapterId, token);
    }

    public void getCoursePackageDetailsInfo(String packageId, String token) {
        model.getCoursePackageDetailsInfo(this, packageId, token);
    }

    /**
     * The four ints go to the model unchanged; page, type and latest are not range-checked here.
     */
    public void getChapterDetailsCommentData(int chapterId, int page, int type, int latest) {
        model.getChapterDetailsCommentData(this, chapterId, page, type, latest);
    }

    public void savePlaylog(String chapterId) {
        model.savePlaylog(this, chapterId);
    }

    public void saveStudyTime(String chapterId, String videoTime, String studyTime) {
        model.saveStudyTime(this, chapterId, videoTime, studyTime);
    }

    public void deletedComment(String commentId) {
        model.deletedComment(this, commentId);
    }

    public void setCommentTop(String commentId) {
        model.setCommentTop(this, commentId);
    }

    public void setCommentReplay(String commentContent, String id) {
        model.setCommentReplay(this, commentContent, id);
    }

    public void addCollection(String classId, String classType) {
        model.addCollection(this, classId, classType);
    }

    public void getCartTotal() {
        model.getCartTotal(this);
    }

    public void getMoreClass() {
        model.getMoreClass(this);
    }

    /**
     * Here the listener is the last model argument, and page and limit travel as the strings
     * given.
     */
    public void getMoreClassPage(String page, String limit, String indexTypeCode) {
        model.getMoreClassPage(page, limit, indexTypeCode, this);
    }

    /**
     * No listener is passed, so this only hands the player error code and message to the model; no
     * callback comes back to this object.
     */
    public void getAliPlayErrorInfo(String code, String msg) {
        model.getAliPlayErrorInfo(code, msg);
    }

    /**
     * Same as the two-argument overload called with an empty chapterName.
     */
    public void loadFreeChapterList(String courseId) {
        model.loadFreeChapterList(this, courseId, "");
    }

    public void loadFreeChapterList(String courseId, String chapterName) {
        model.loadFreeChapterList(this, courseId, chapterName);
    }

    public void loadFreeChapterListNew(String chapterId, String courseId, String chapterCategoryId) {
        model.loadFreeChapterListNew(this, chapterId, courseId, chapterCategoryId);
    }

    public void loadPlayChapterPageList(String chapterId, String courseId, String chapterCategoryId, String first, String order, String selectOrder, String learnedType) {
        model.loadPlayChapterPageList(this, chapterId, courseId, chapterCategoryId, first, order, selectOrder, learnedType);
    }

    public void loadCollectChapterList() {
        model.loadCollectChapterList(this);
    }

    public void loadCollectChapterListNew() {
        model.loadCollectChapterListNew(this);
    }

    /**
     * Passes only the three ids; with no listener, success or failure of the save never reaches
     * the UI.
     */
    public void savePlayHistory(int courseId, int preCourseId, int chapterId) {
        model.savePlayHistory(courseId, preCourseId, chapterId);
    }

    public void getPlayHistory(int chapterId, int courseId) {
        model.getPlayHistory(this, chapterId, courseId);
    }

    public void getShareDetail(int type, int foreignId, int shareType) {
        model.getShareDetail(this, type, foreignId, shareType);
    }

    /**
     * Forwards the token and vid with no empty check, unlike GetVideoPlayUrlEnglish below.
     */
    public void GetVideoPlayUrl(String token, String vid) {
        model.GetVideoPlayUrl(this, token, vid);
    }

    public void GetVideoPlayUrlEnglish(String token, String vid, String type) {
        // A null or empty vid skips the request entirely. Then neither loadSuccess nor
        // loadFailure fires, and a caller waiting on a result gets none.
        if (!TextUtils.isEmpty(vid)) {
            model.GetVideoPlayUrlEnglish(this, token, vid, type);
        }
    }

    public void loadVidVideoUrlSlice(String token, String vid) {
        model.loadVidVideoUrlSlice(this, token, vid);
    }

    public void getChapterPlay(String token, String chapterId) {
        model.getChapterPlay(token, chapterId, this);
    }

    public void getVersion() {
        model.getVersion(this);
    }

    public void getChapterShare(String type, String courseId) {
        model.getChapterShare(type, courseId, this);
    }

    public void addCart(String courseId, String type, String price) {
        model.addCart(this, courseId, type, price);
    }

    /**
     * The int task type becomes its decimal string, so 7 reaches doTheTask as "7".
     */
    public void loadTaskInfo(int taskType) {
        model.doTheTask(String.valueOf(taskType), this);
    }

    public void getVideoPlayAuth(String token, String vid) {
        model.getVideoPlayAuth(token, vid, this);
    }

    public void getTestQuestion(String chapterId) {
        model.getTestQuestion(chapterId, this);
    }

    public void getChapterSharePoster() {
        model.getChapterSharePoster(this);
    }

    public void getChapterSharePosterById(String poster, String courseId, String type) {
        model.getChapterSharePosterById(this, poster, courseId, type);
    }

    public void getFreeMemberChapter(String token) {
        model.getFreeMemberChapter(this, token);
    }

    public void getFilePDFPreview(String page, String limit, String courseId, String name, String cateId) {
        model.getFilePDFPreview(page, limit, courseId, name, cateId, this);
    }

    public void getFilePDFPreviewCategory(String code) {
        model.getFilePDFPreviewCategory(code, this);
    }

    public void getSharePosterRemark(String token) {
        model.getSharePosterRemark(token, this);
    }

    public void getExchangeChapter(String type, String chapterId) {
        model.getExchangeChapter(type, chapterId, this);
    }

    public void getDownLoadPermiss(String chapterId) {
        model.getDownLoadPermiss(chapterId, this);
    }

    public void loadAdPopupWindow(int terminal, int position) {
        // Sent as the terminal and position fields of the popup request.
        model.getAdPop(terminal, position, this);
    }

    public void saveWindowLogClick(String windowId, String adId) {
        model.saveWindowLogClick(windowId, adId, this);
    }

    public void getChapterCommentTip() {
        model.getChapterCommentTip(this);
    }

    public void getVipInfo(String token) {
        model.getVipInfo(this, token);
    }

    public void getDownloadChapterTotal(String courseId) {
          model.getDownloadChapterTotal(this,courseId);
    }

    public void getDownloadChapterMore(String page, String  courseId) {
        model.getDownloadChapterMore(this,page,courseId);
    }

    public void getPlayLogListPager(int page) {
        model.getPlayLogListPager(this,page);
    }


    public void getChapterBelong(String chapterId) {
        model.getChapterBelong(this,chapterId);
    }

    /**
     * With no listener, the outcome of saving the download log is not reported to this object.
     */
    public void saveDownloadLog(String chapterId){
        model.saveDownloadLog(chapterId);
    }

    /**
     * Despite its get prefix, this passes no listener, so any status fetched does not come back
     * through loadSuccess.
     */
    public void getEnglishBtStatus(String chapterId) {
        model.getEnglishBtStatus(chapterId);
    }

    public void getDouyinExchangeOrdercodeNotice() {
        model.getDouyinExchangeOrdercodeNotice(this);
    }

    public void getDouyinExchangeOrdercode(String orderNo) {
        model.getDouyinExchangeOrdercode(this,orderNo);
    }

    public void getDouyinExchangeOrdercodeRecord(String page) {
        model.getDouyinExchangeOrdercodeRecord(this,page);
    }

    /**
     * Does nothing: uiListener stays set and nothing here cancels a request, so a result arriving
     * after destroy still reaches the old listener.
     */
    @Override
    public void onDestroy() {

    }

    /**
     * Ignored, so the screen gets no start event from these requests.
     */
    public void loadStart(int requestType) {

    }

    @Override
    public void loadFailure(int requestType, String msg) {
        // Every request type is forwarded unfiltered; the screen must branch on requestType to
        // know which call failed.
        uiListener.loadFailure(requestType, msg);
    }

    @Override
    public void loadSuccess(int requestType, Object obj) {
        uiListener.loadSuccess(requestType, obj);
    }

    /**
     * Completion events stop here and are not forwarded.
     */
    @Override
    public void loadComplete(int requestType) {

    }
}
