/*
 * Gives an adapter the child views of one row. Each view is looked up by id on its first request
 * and cached in a field, so later binds of the same row reuse it. A lookup that finds nothing
 * leaves the field null, so the search repeats on the next call and the caller receives null.
 */
package com.gardario.haofangfa.talkshow.view.holder;

import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.gardario.haofangfa.talkshow.R;
import com.gardario.haofangfa.talkshow.widget.roundedimageview.RoundedImageView;

public class CollectionClassItemHolder extends RecyclerView.ViewHolder {

    /**
     * Holds the same object the superclass keeps as itemView; every getter searches inside it.
     */
    private View itemView;

    private LinearLayout rootLayout;
    private RoundedImageView icon;
    private TextView speakerName;
    private TextView duringText, studyTime;
    private TextView courseTitle;
    private TextView playNum;
    private CheckBox checkBox;
    private LinearLayout durationLayout;

    public CollectionClassItemHolder(View itemView) {
        super(itemView);
        this.itemView = itemView;
    }

    public LinearLayout getRootLayout() {
        if (rootLayout == null) {
            // The generic findViewById casts to LinearLayout here, so the view with this id must
            // be a LinearLayout or this line throws ClassCastException. The horizontal class
            // holder reads the same id as a RelativeLayout.
            rootLayout = itemView.findViewById(R.id.vertical_class_item_root);
        }

        return rootLayout;
    }

    public RoundedImageView getIcon() {
        if (icon == null) {
            icon = itemView.findViewById(R.id.vertical_class_item_icon);
        }

        return icon;
    }

    public TextView getCourseTitle() {
        if (courseTitle == null) {
            courseTitle = itemView.findViewById(R.id.vertical_class_item_course_title);
        }

        return courseTitle;
    }

    public TextView getStudyTime() {
        if (studyTime == null) {
            studyTime = itemView.findViewById(R.id.tv_studay_time);
        }

        return studyTime;
    }
    public CheckBox getCheckBox() {
        if (checkBox == null) {
            checkBox = itemView.findViewById(R.id.vertical_class_item_checkbox);
        }

        return checkBox;
    }

    public TextView getSpeakerName() {
        if (speakerName == null) {
            speakerName = itemView.findViewById(R.id.tv_speaker);
        }
        return speakerName;
    }

    public TextView getDuringText() {
        if (duringText == null) {
            duringText = itemView.findViewById(R.id.tv_during);
        }
        return duringText;
    }

    public TextView getPlayNum() {
        if (playNum == null) {
            playNum = itemView.findViewById(R.id.tv_play_num);
        }
        return playNum;
    }

    public LinearLayout getDurationLayout() {
        if (durationLayout == null) {
            // The same cast rule applies: the view under ll_during_num must be a LinearLayout.
            durationLayout = itemView.findViewById(R.id.ll_during_num);
        }
        return durationLayout;
    }
}
