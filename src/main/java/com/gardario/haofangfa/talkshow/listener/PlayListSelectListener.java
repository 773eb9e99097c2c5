package com.gardario.haofangfa.talkshow.listener;

import com.gardario.haofangfa.talkshow.bean.CourseChapterListBean1;
import java.util.Set;

/**
 * Receives the selection of a chapter play list, whether all are selected, and the play and download taps.
 */
public interface PlayListSelectListener {
    void onSelectChanged(Set<CourseChapterListBean1.CourseChapterListBean> selected, boolean isFull);

    void onPlayClick(Object item, int position);

    void onDownloadClick(Object item, int position);
}
