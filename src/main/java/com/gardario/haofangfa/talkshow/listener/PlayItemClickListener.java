package com.gardario.haofangfa.talkshow.listener;

import com.gardario.haofangfa.talkshow.bean.DownloadBean;

/**
 * Receives the tapped download of a play list with its index.
 */
public interface PlayItemClickListener {
    void onItemClick(DownloadBean download, int position);
}
