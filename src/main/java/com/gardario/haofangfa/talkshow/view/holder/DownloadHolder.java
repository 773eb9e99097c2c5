/*
 * Holds the views of one download row and turns an OkGo download Progress into what the row shows.
 * Getters look each child view up by id on first use and cache it. updateProgress uses those
 * getters to hide the progress text, choose the download icon and its visibility from the status,
 * and write the current and total size into the size text. The holder also carries a string tag
 * and a DownloadTask set by its owner.
 */
package com.gardario.haofangfa.talkshow.view.holder;

import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.gardario.haofangfa.talkshow.R;
import com.gardario.haofangfa.talkshow.utils.StorageUtils;
import com.lzy.okgo.model.Progress;
import com.lzy.okserver.download.DownloadTask;

import java.text.DecimalFormat;

public class DownloadHolder extends RecyclerView.ViewHolder {

    protected View itemView;
    private LinearLayout rootLayout;
    private ImageView icon;
    private TextView courseTitle, downloadNum;
    private TextView size, duringText, sizeText;
    private TextView progress;
    private ImageView downloadIcon;
    private CheckBox checkBox;
    private LinearLayout durationLayout;
    private ImageView deleteView;
    private TextView durationView, detailView;

    /**
     * A free-form string kept on the holder; the shown code only stores and returns it.
     */
    private String tag;
    private DownloadTask task;

    private DecimalFormat percentFormat;

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public void setTask(DownloadTask task) {
        this.task = task;
    }

    public DownloadHolder(View itemView) {
        super(itemView);
        this.itemView = itemView;

        // The percent pattern multiplies by 100 and rounds, so 0.456 would print as 46%.
        percentFormat = new DecimalFormat("##%");
    }

    public LinearLayout getRootLayout() {
        // Returns null for chapter rows, whose layout has no view with this id; use getItemView
        // for those rows. A null result is not cached, so each call searches again.
        if (rootLayout == null) {
            rootLayout = itemView.findViewById(R.id.download_item_root);
        }

        return rootLayout;
    }

    public TextView getCourseTitle() {
        if (courseTitle == null) {
            courseTitle = itemView.findViewById(R.id.download_item_course_title);
        }

        return courseTitle;
    }

    public TextView getSize() {
        // download_item_size and tv_size are different views. updateProgress writes the sizes into
        // the tv_size view from getSizeText, not into this one.
        if (size == null) {
            size = itemView.findViewById(R.id.download_item_size);
        }

        return size;
    }

    public TextView getProgress() {
        if (progress == null) {
            progress = itemView.findViewById(R.id.download_item_progress);
        }

        return progress;
    }

    public ImageView getIcon() {
        if (icon == null) {
            icon = itemView.findViewById(R.id.download_item_icon);
        }

        return icon;
    }

    public ImageView getDownloadIcon() {
        if (downloadIcon == null) {
            downloadIcon = itemView.findViewById(R.id.download_item_download);
        }

        return downloadIcon;
    }

    public CheckBox getCheckBox() {
        if (checkBox == null) {
            checkBox = itemView.findViewById(R.id.download_item_checkbox);
        }

        return checkBox;
    }

    public TextView getDownloadNum() {
        if (downloadNum == null) {
            downloadNum = itemView.findViewById(R.id.download_item_download_num);
        }

        return downloadNum;
    }

    public LinearLayout getDurationLayout() {
        // Cast to LinearLayout, so ll_during_size must be a LinearLayout in whichever layout this
        // row inflates.
        if (durationLayout == null) {
            durationLayout = itemView.findViewById(R.id.ll_during_size);
        }

        return durationLayout;
    }

    public TextView getDuringText() {
        if (duringText == null) {
            duringText = itemView.findViewById(R.id.tv_during);
        }

        return duringText;
    }

    public TextView getSizeText() {
        if (sizeText == null) {
            sizeText = itemView.findViewById(R.id.tv_size);
        }

        return sizeText;
    }

    /**
     * The row itself; the chapter rows (download_chapter_item) have no root id.
     */
    public View getItemView() {
        return itemView;
    }

    public ImageView getDeleteView() {
        if (deleteView == null) {
            deleteView = itemView.findViewById(R.id.iv_down_delete);
        }
        return deleteView;
    }

    public TextView getDurationView() {
        if (durationView == null) {
            durationView = itemView.findViewById(R.id.download_item_time);
        }
        return durationView;
    }

    public TextView getDetailView() {
        if (detailView == null) {
            detailView = itemView.findViewById(R.id.download_item_num);
        }
        return detailView;
    }

    public void updateProgress(final Progress progress) {
        // Hidden first on every call, whatever the status, so the progress text never shows after
        // an update.
        getProgress().setVisibility(View.GONE);
        // Example: a paused task gets the visible start_download icon and a failed one gets
        // start_download_error. A status with no case here leaves the icon as it was.
        switch (progress.status) {
            case Progress.NONE:
                getDownloadIcon().setVisibility(View.VISIBLE);
                getDownloadIcon().setImageResource(R.mipmap.start_download);
                break;
            case Progress.PAUSE:
                getDownloadIcon().setVisibility(View.VISIBLE);
                getDownloadIcon().setImageResource(R.mipmap.start_download);
                break;
            case Progress.ERROR:
                getDownloadIcon().setVisibility(View.VISIBLE);
                getDownloadIcon().setImageResource(R.mipmap.start_download_error);
                break;
            case Progress.FINISH:
                // INVISIBLE, unlike GONE, keeps the icon's space in the row.
                getDownloadIcon().setVisibility(View.INVISIBLE);
                break;
            case Progress.LOADING: {
                getDownloadIcon().setVisibility(View.VISIBLE);
                getDownloadIcon().setImageResource(R.mipmap.start_download);
            }
            break;
        }

        // Shows the downloaded size and the total size, both formatted by StorageUtils and joined
        // with "/". This is written for every status.
        getSizeText().setText(
                StorageUtils.formatSize((double) progress.currentSize) + "/"
                        + StorageUtils.formatSize((double) progress.totalSize));
    }

}
