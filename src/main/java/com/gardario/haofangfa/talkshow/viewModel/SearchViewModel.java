/*
 * Routes search-screen requests to SearchModel: hot words, search history, keyword prompts and
 * chapter searches. Each call passes this object as the listener. Unlike the order and login view
 * models, loadSuccess and loadFailure filter nothing. Every code and payload goes as it is to the
 * SimpleLoadListener set by setUiListener, which must tell the results apart. setUiListener must
 * run before any result comes back, because the forwarding calls do not check for null.
 */
package com.gardario.haofangfa.talkshow.viewModel;

import com.gardario.haofangfa.talkshow.listener.LoadListener;
import com.gardario.haofangfa.talkshow.listener.SimpleLoadListener;
import com.gardario.haofangfa.talkshow.model.SearchModel;

public class SearchViewModel implements LoadListener, IViewModel {

    private SearchModel model;//持有对象中转Model层
    private SimpleLoadListener uiListener;//持有UI层作用对象

    public SearchViewModel() {
        model = new SearchModel();
    }

    public void setUiListener(SimpleLoadListener uiListener) {
        this.uiListener = uiListener;
    }

    /**
     * 获取热搜词
     *
     * @param type 类别
     */
    public void loadSearchHotWord(int type) {
        // Most SearchModel calls take the listener last; loadChapterBelong, used by
        // getChapterBelong, takes it first.
        model.loadHotWordsByType(type, this);
    }

    public void loadSearcLivehHotWords() {
        model.loadOnlineHotWords(this);
    }
    /**
     * 获取搜索列表
     *
     * @param keyWord    搜索关键字
     * @param courseId   课程id
     * @param isMyCourse 是否我的课程
     */
    public void loadSearchChapter(String keyWord, String courseId, String isMyCourse) {
        model.searchChapter(keyWord, courseId, isMyCourse, this);
    }

    public void loadSearchCardIdChapter(String keyWord, String cardId, String page) {
        model.searchCardChapter(keyWord, cardId, page, this);
    }

    /**
     * 获取默认热搜词数据以及历史搜索记录
     *
     * @param type 类别
     */
    public void loadSearchHotAndRecordData(int type) {
        model.loadHotAndRecord(type, this);
    }

    /**
     * 清除搜索记录
     *
     * @param type 类别
     */
    public void cleanSearchRecordData(int type) {
        model.cleanSearchRecord(type, this);
    }

    /**
     * 获取课在该课节属于什么内容
     *
     * @param chapterId 课节id
     * @param token     用户token
     */
    public void getChapterBelong(String chapterId, String token) {
        model.loadChapterBelong(this, chapterId, token);
    }

    /**
     * 获取阿里token
     */
    public void getAliToken() {
        model.loadAliToken(this);
    }

    /**
     * 搜索api接口
     *
     * @param key 搜索词
     */
    public void getSearchMatchPromptWord(String key) {
        model.loadTalkshowPromptWords(key, this);
    }

    /**
     * 搜索关键字提示列表
     *
     * @param keyWord  搜索关键字
     * @param page     分页值
     * @param pageSize 每页条数
     */
    public void getSearchMatchPrompTalkList(String keyWord, String page, String pageSize) {
        // page and pageSize stay strings, so no number formatting happens here; they follow the
        // keyword in the order received.
        model.searchTalkshow(keyWord, page, pageSize, this);
    }

    /**
     * 获取搜索提示 根据 课程搜索，讲师搜索排序
     *
     * @param key 搜索词
     */
    public void getSearchMatchMoreClassPromptWord(String key) {
        model.loadCoursePromptWords(key, this);
    }

    /***
     * 搜索多个课程提示
     *
     * @param key 搜索词
     */
    public void getSearchMatchPrompMoreClassList(String key) {
        model.searchCoursePrompt(key, this);
    }

    @Override
    public void loadSuccess(int what, Object data) {
        // There is no filtering by code: a result under any code reaches the UI unchanged.
        uiListener.loadSuccess(what, data);
    }

    @Override
    public void loadFailure(int what, String errMsg) {
        uiListener.loadFailure(what, errMsg);
    }

    /**
     * Start and completion events are ignored and never reach the UI listener.
     */
    public void loadStart(int what) {
	
	}
	
    @Override
    public void loadComplete(int what) {

    }

    @Override
    public void onDestroy() {

    }
}
