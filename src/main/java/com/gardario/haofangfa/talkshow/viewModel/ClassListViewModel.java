/*
 * Searches courses or loads them by type, each time replacing classListModel with a new
 * ClassModel, and runs loadMemberBelong for a chapter. Only request types 5, 3 and 92 reach the
 * SimpleLoadListener; all other results are silently dropped.
 */
package com.gardario.haofangfa.talkshow.viewModel;

import com.gardario.haofangfa.talkshow.listener.LoadListener;
import com.gardario.haofangfa.talkshow.listener.SimpleLoadListener;
import com.gardario.haofangfa.talkshow.model.ClassModel;

public class ClassListViewModel implements LoadListener, IViewModel {

    private ClassModel classListModel;
    private SimpleLoadListener uiListener;
    /**
     * Written by loadClassWithType and never read in this class.
     */
    private int classType;

    public void loadSearchData(String key) {
        classListModel = new ClassModel();
        classListModel.searchClass(this, key);
    }

    public void loadClassWithType(int classType) {
        this.classType = classType;
        classListModel = new ClassModel();
        // The int type is sent as its decimal string, so 2 becomes "2".
        classListModel.loadRecommend(classType + "", this);
    }

    public void setUiListener(SimpleLoadListener uiListener) {
        this.uiListener = uiListener;
    }

    /**
     * Uses whichever model the last search or type load created; called before either,
     * classListModel is null and this throws.
     */
    public void getChapterBelong(String chapterId,String token){
        classListModel.loadMemberBelong(this,chapterId,token);
    }

    @Override
    public void onDestroy() {

    }

    public void loadStart(int requestType) {

    }

    // only these request types are passed on to the UI
    @Override
    public void loadFailure(int requestType, String msg) {
        // A type such as 4 matches no branch, so the UI gets neither success nor failure for it.
        if (requestType == 5) {
            uiListener.loadFailure(requestType, msg);
        } else if (requestType == 3) {
            uiListener.loadFailure(requestType, msg);
        } else if (requestType == 92) {
            uiListener.loadFailure(requestType, msg);
        }
    }

    @Override
    public void loadSuccess(int requestType, Object obj) {
        if (requestType == 5) {
            uiListener.loadSuccess(requestType, obj);
        } else if (requestType == 3) {
            uiListener.loadSuccess(requestType, obj);
        } else if (requestType == 92) {
            uiListener.loadSuccess(requestType, obj);
        }
    }

    @Override
    public void loadComplete(int requestType) {

    }


}
