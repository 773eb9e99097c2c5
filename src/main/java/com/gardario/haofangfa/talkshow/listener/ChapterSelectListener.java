/*
 * Callback contract for chapter selection. It covers single items by position and sets of chapter
 * data beans, and each set comes with an isFull flag.
 */
package com.gardario.haofangfa.talkshow.listener;

import com.gardario.haofangfa.talkshow.bean.PlayChapterPageListBean;

import java.util.Set;


public interface ChapterSelectListener {
    void onItemSelected(Object object,int itemPostion);
    void onItemsSelected(Set<PlayChapterPageListBean.DataBean> objects, boolean isFull);
    void onItemDeselected(Object object, int itemPostion);
    void onItemsDeselected(Set<PlayChapterPageListBean.DataBean> objects, boolean isFull);
}
