/*
 * Gives an adapter access to the parts of one vertical course list row: the root layout, a rounded
 * icon, the title, the speaker, the price, a listen area and a logo image. Each getter finds its
 * view by id on first use and stores it, so later binds of a recycled row skip the search. If an
 * id is missing from the layout, the field stays null and the search repeats on each call. The
 * getters depend only on the row view stored by the constructor.
 */
package com.gardario.haofangfa.talkshow.view.holder;

import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.gardario.haofangfa.talkshow.R;
import com.gardario.haofangfa.talkshow.widget.roundedimageview.RoundedImageView;

public class VerticalClassDetailItemHolder extends RecyclerView.ViewHolder {

    private View itemView;
    private LinearLayout rootView;
    private RoundedImageView iconView;


    private TextView courseTitleTv;
    private TextView speakerNameTv;
    private TextView priceTv;
    private RelativeLayout listenLayout;
    private ImageView logoView;

    /**
     * Declared before the constructor but works like the other getters. The cast requires
     * vertical_class_item_root to be a LinearLayout.
     */
    public LinearLayout getRootView() {
        if (rootView == null) {
            rootView = (LinearLayout) itemView.findViewById(R.id.vertical_class_item_root);
        }
        return rootView;
    }

    public VerticalClassDetailItemHolder(View itemView) {
        super(itemView);
        this.itemView = itemView;
    }


    /**
     * Cast to the project's RoundedImageView, so the icon id must be declared with that widget
     * type in the row layout.
     */
    public RoundedImageView getIconView() {
        if (iconView == null) {
            iconView = (RoundedImageView) itemView.findViewById(R.id.vertical_class_item_icon);
        }
        return iconView;
    }

    public TextView getCourseTitleTv() {
        if (courseTitleTv == null) {
            courseTitleTv = (TextView) itemView.findViewById(R.id.vertical_class_item_course_title);
        }
        return courseTitleTv;
    }

    public TextView getSpeakerNameTv() {
        if (speakerNameTv == null) {
            speakerNameTv = (TextView) itemView.findViewById(R.id.vertical_class_item_speakername);
        }
        return speakerNameTv;
    }

    public TextView getPriceTv() {
        if (priceTv == null) {
            priceTv = (TextView) itemView.findViewById(R.id.vertical_class_item_price);
        }
        return priceTv;
    }

    /**
     * The cast requires rl_listen to be a RelativeLayout in the row layout.
     */
    public RelativeLayout getListenLayout() {
        if (listenLayout == null) {
            listenLayout = (RelativeLayout) itemView.findViewById(R.id.rl_listen);
        }
        return listenLayout;
    }
    public ImageView getLogoView() {
        if (logoView == null) {
            logoView = (ImageView) itemView.findViewById(R.id.iv_logoUrl);
        }
        return logoView;
    }
}
