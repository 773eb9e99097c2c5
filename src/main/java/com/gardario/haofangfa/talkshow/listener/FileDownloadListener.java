/*
 * OkDownload listener for course downloads. It expects each task's extra1 to hold a DownloadBean
 * serialized as JSON, and reads it in both onError and onFinish. On an error it restarts the task,
 * counting retries per URL up to OkGo's global retry count. On finish it clears that count, stamps
 * the completion time and size on the bean, saves it through UserStore, and posts four EventBus
 * events so subscribers can refresh labels, selection, chapter and download lists. One instance
 * keeps retry counts for every task it listens to.
 */
package com.gardario.haofangfa.talkshow.listener;

import com.gardario.haofangfa.event.ChapterIdEvent;
import com.gardario.haofangfa.event.ItemSelectEvent;
import com.gardario.haofangfa.talkshow.bean.DownloadBean;
import com.gardario.haofangfa.talkshow.bean.UpdateDownloadEvent;
import com.gardario.haofangfa.talkshow.event.LabelEvent;
import com.gardario.haofangfa.talkshow.store.UserStore;
import com.gardario.haofangfa.talkshow.utils.LogUtils2;
import com.gardario.haofangfa.talkshow.utils.ToastUtils;
import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Progress;
import com.lzy.okserver.OkDownload;
import com.lzy.okserver.download.DownloadListener;

import org.greenrobot.eventbus.EventBus;

import java.io.File;
import java.util.HashMap;
import java.util.Map;


public class FileDownloadListener extends DownloadListener {
    /**
     * Retries done so far, keyed by download URL. An entry is removed on final failure or on
     * success, so a later download of the same URL starts again from zero.
     */
    private final Map<String, Integer> retryCounts = new HashMap<>();

    public FileDownloadListener() {
        super("FileDownloadListener");
    }

    @Override
    public void onStart(Progress progress) {
        LogUtils2.info("FileDownloadListener onStart: "+progress);
    }

    @Override
    public void onProgress(Progress progress) {

    }

    @Override
    public void onError(Progress progress) {
        LogUtils2.info("FileDownloadListener onError: "+progress.exception.toString());
        String extraParam = (String) progress.extra1;
        DownloadBean downloadBean = new Gson().fromJson(extraParam,DownloadBean.class);
        String url = downloadBean.getUrl();
        Integer count = retryCounts.get(url);
        int tries = count == null ? 0 : count;
        // Example with a retry count of 3: the first three failures restart the task, storing
        // counts 1, 2 and 3. The fourth failure finds 3 and removes the entry without restarting.
        if (tries < OkGo.getInstance().getRetryCount()) {
            retryCounts.put(url, tries + 1);
            // The task is looked up by the bean's URL, so it must have been registered with that
            // URL as its tag for the restart to reach it.
            OkDownload.getInstance().getTask(url).restart();
        } else {
            retryCounts.remove(url);
        }
        progress.exception.printStackTrace();
    }

    @Override
    public void onRemove(Progress progress) {
        LogUtils2.info("FileDownloadListeneronRemove: "+progress);
    }

    @Override
    public void onFinish(File file, Progress progress) {
        String extraParam = (String) progress.extra1;
        DownloadBean downloadBean = new Gson().fromJson(extraParam,DownloadBean.class);
        retryCounts.remove(downloadBean.getUrl());
        ToastUtils.show("课程:"+downloadBean.getClassTitle()+" 下载完成");
        // The completion time is stored as whole seconds since the epoch, written as a string.
        downloadBean.setCompletetime(System.currentTimeMillis() / 1000+"");
        // Both size fields get the same raw total size taken from the download progress.
        String totalSize = progress.totalSize+"";
        downloadBean.setFileSize(totalSize);
        downloadBean.setConvertFileSize(totalSize);
        UserStore.getInstance().saveDownload(downloadBean);
        EventBus.getDefault().post(new LabelEvent(downloadBean.getDownloadPath(),0));
        EventBus.getDefault().post(new ItemSelectEvent(1,downloadBean.getClassId()));
        EventBus.getDefault().post(new ChapterIdEvent(downloadBean.getClassId()));
        EventBus.getDefault().post(new UpdateDownloadEvent(0));
    }
}
