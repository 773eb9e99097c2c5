/*
 * Exposes the views of one horizontal course row through getters. They cover the cover image,
 * title, description, speaker, prices, counts, the free-class and speaker sub-layouts, and several
 * icons. Each getter finds its view by id on the first call and keeps it in a field. Because the
 * row view is fixed for the holder's life, the cache stays valid across rebinds; a null lookup is
 * not cached and repeats.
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

public class HorizontalClassItemHolder extends RecyclerView.ViewHolder {

    /**
     * The same object as the inherited itemView; every lookup searches inside it.
     */
    private View itemView;

    /**
     * rootLayout and priceLayout are typed RelativeLayout, so the views behind their ids must be
     * RelativeLayouts.
     */
    private RelativeLayout rootLayout, priceLayout;
    private RoundedImageView icon;
    private TextView courseTitle;
    private TextView courseDesc;
    private TextView speakerName;
    private TextView saleCount;
    private TextView price;
    private TextView chapterCount;
    private TextView videoTime;
    private TextView itemSpeakerName;
    private TextView freeClassSee;
    private TextView studyText;
    private ImageView freeTime;
    private ImageView freeOpenNum;
    private ImageView logo;
    private View divider;
    private LinearLayout freeClassLayout,speakerClassLayout;
    private TextView originalPriceView, playCountView, labelView;
    private ImageView videoIcon, playCountIcon, durationIcon;


    public HorizontalClassItemHolder(View itemView) {
        super(itemView);
        this.itemView = itemView;
    }

    public RelativeLayout getRootLayout() {
        if (rootLayout == null) {
            // The generic findViewById casts here. The collection holder reads
            // vertical_class_item_root as a LinearLayout, so each holder works only with a layout
            // where that id has its matching type; otherwise this line throws ClassCastException.
            rootLayout = itemView.findViewById(R.id.vertical_class_item_root);
        }

        return rootLayout;
    }

    public RoundedImageView getIcon() {
        if (icon == null) {
            // Shares the vertical_class_item_icon id with the collection holder, and both read it
            // as a RoundedImageView.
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

    public TextView getCourseDesc() {
        if (courseDesc == null) {
            courseDesc = itemView.findViewById(R.id.vertical_class_item_coursedesc);
        }

        return courseDesc;
    }

    public TextView getSpeakerName() {
        if (speakerName == null) {
            // The speaker name appears under two ids: vertical_class_item_speakername here and
            // item_speaker_name in getItemSpeakerName. Each is cached separately.
            speakerName = itemView.findViewById(R.id.vertical_class_item_speakername);
        }

        return speakerName;
    }

    public TextView getSaleCount() {
        if (saleCount == null) {
            saleCount = itemView.findViewById(R.id.vertical_class_item_salecount);
        }

        return saleCount;
    }

    public TextView getPrice() {
        if (price == null) {
            price = itemView.findViewById(R.id.vertical_class_item_price);
        }

        return price;
    }

    public RelativeLayout getPriceLayout() {
        if (priceLayout == null) {
            priceLayout = itemView.findViewById(R.id.vertical_class_item_price_rl);
        }

        return priceLayout;
    }

    public TextView getChapterCount() {
        if (chapterCount == null) {
            chapterCount = itemView.findViewById(R.id.tv_chapter_count);
        }

        return chapterCount;
    }

    public TextView getVideoTime() {
        if (videoTime == null) {
            // Cast to TextView by the field type, so the view under this id must be a TextView.
            videoTime = itemView.findViewById(R.id.iv_video_time);
        }

        return videoTime;
    }

    public View getDivider() {
        if (divider == null) {
            // Looked up under the generic id view, so it finds whichever child the layout gives
            // that id. Typed as a plain View, it never fails a cast.
            divider = itemView.findViewById(R.id.view);
        }

        return divider;
    }
    public LinearLayout getFreeClassLayout() {
        if (freeClassLayout == null) {
            // The free-class and speaker-class sections are separate LinearLayouts with their own
            // ids, so toggling one's visibility neither looks up nor touches the other.
            freeClassLayout = itemView.findViewById(R.id.ll_free_class);
        }

        return freeClassLayout;
    }
    public LinearLayout getSpeakerClassLayout() {
        if (speakerClassLayout == null) {
            speakerClassLayout = itemView.findViewById(R.id.ll_speaker_class);
        }

        return speakerClassLayout;
    }
    public TextView getItemSpeakerName() {
        if (itemSpeakerName == null) {
            itemSpeakerName = itemView.findViewById(R.id.item_speaker_name);
        }
        return itemSpeakerName;
    }

    public TextView getFreeClassSee() {
        if (freeClassSee == null) {
            freeClassSee = itemView.findViewById(R.id.tv_free_class_see);
        }
        return freeClassSee;
    }

    public ImageView getFreeTime() {
        if (freeTime == null) {
            freeTime = itemView.findViewById(R.id.iv_free_time);
        }
        return freeTime;
    }
    public ImageView getFreeOpenNum() {
        if (freeOpenNum == null) {
            freeOpenNum = itemView.findViewById(R.id.iv_free_open_num);
        }
        return freeOpenNum;
    }
    public ImageView getLogo() {
        if (logo == null) {
            // logo, freeTime and freeOpenNum are ImageViews cached the same way. If the inflated
            // layout lacks the id, the getter returns null each time.
            logo = itemView.findViewById(R.id.iv_logoUrl);
        }
        return logo;
    }

    public TextView getStudyText() {
        if (studyText == null) {
            studyText = itemView.findViewById(R.id.item_studay);
        }
        return studyText;
    }

    /**
     * The original price sits apart from the price from getPrice, with its own id and cache.
     */
    public TextView getOriginalPriceView() {
        if (originalPriceView == null) {
            originalPriceView = itemView.findViewById(R.id.tv_original_price);
        }
        return originalPriceView;
    }

    public ImageView getVideoIcon() {
        if (videoIcon == null) {
            videoIcon = itemView.findViewById(R.id.iv_video_icon);
        }
        return videoIcon;
    }

    public ImageView getPlayCountIcon() {
        if (playCountIcon == null) {
            playCountIcon = itemView.findViewById(R.id.iv_play_count);
        }
        return playCountIcon;
    }

    public TextView getPlayCountView() {
        if (playCountView == null) {
            playCountView = itemView.findViewById(R.id.tv_play_count);
        }
        return playCountView;
    }

    public ImageView getDurationIcon() {
        if (durationIcon == null) {
            durationIcon = itemView.findViewById(R.id.iv_duration);
        }
        return durationIcon;
    }

    /**
     * The last icon and label getters follow the same pattern. Each caches independently, so the
     * first use of one never triggers lookups of the others.
     */
    public TextView getLabelView() {
        if (labelView == null) {
            labelView = itemView.findViewById(R.id.tv_label);
        }
        return labelView;
    }
}
