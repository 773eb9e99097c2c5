package com.gardario.haofangfa.talkshow.viewModel;

import com.gardario.haofangfa.talkshow.listener.LoadListener;
import com.gardario.haofangfa.talkshow.listener.SimpleLoadListener;
import com.gardario.haofangfa.talkshow.model.SearchModel;

/**
 * Every response is forwarded to the UI unfiltered; the UI tells requests apart by the what code.
 */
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
        model.loadHotWordsByType(type, this);
    }

    /**
     * Sends no type, unlike loadSearchHotWord.
     */
    public void loadSearcLivehHotWords() {
        model.loadOnlineHotWords(this);
    }
    /**
     * 获取搜索列表
     *
     * @param pager 分页值
     * @param token 鉴权值
     * @param key   搜索关键字
     */
    public void loadSearchChapter(String pager, String token, String key) {
        model.searchChapter(pager, token, key, this);
    }

    public void loadSearchCardIdChapter(String pager, String token, String key) {
        model.searchCardChapter(pager, token, key, this);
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
     * @param id  id
     * @param act type
     */
    public void getChapterBelong(String id, String act) {
        // loadMemberBelong takes the listener first, while the other search calls take it last.
        model.loadChapterBelong(this, id, act);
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
     * @param pager 分页值
     * @param token 鉴权值
     * @param key   搜索关键字
     */
    public void getSearchMatchPrompTalkList(String pager, String token, String key) {
        model.searchTalkshow(pager, token, key, this);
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

    /**
     * uiListener must be set before a response arrives, because it is called without a null check.
     * Start and completion events are not forwarded.
     */
    @Override
    public void loadSuccess(int what, Object data) {
        uiListener.loadSuccess(what, data);
    }

    @Override
    public void loadFailure(int what, String errMsg) {
        uiListener.loadFailure(what, errMsg);
    }

    public void loadStart(int what) {
	
	}
	
    @Override
    public void loadComplete(int what) {

    }

    @Override
    public void onDestroy() {

    }
}
