/*
 * Supplies LimitScrollerView with rows for recently recommended chapters. Each row shows the
 * trimmed chapter name and the speaker's image in a rounded view. setChapters refills the
 * adapter's own list by copying. getView inflates a new row on each call, tags it with its bean
 * and loads the image through ImageLoader2's no-error loader.
 */
package com.gardario.haofangfa.talkshow.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.gardario.haofangfa.talkshow.R;
import com.gardario.haofangfa.talkshow.bean.TalkShowHomeMemberBean;
import com.gardario.haofangfa.talkshow.utils.ImageLoader2;
import com.gardario.haofangfa.talkshow.widget.LimitScrollerView;
import com.gardario.haofangfa.talkshow.widget.roundedimageview.RoundedImageView;

import java.util.ArrayList;
import java.util.List;

public class RecommendChapterAdapter implements LimitScrollerView.LimitScrollerAdapter {
    private Context context;
    private List<TalkShowHomeMemberBean.DataBean.RecentRecommendChapterEntityList> chapters = new ArrayList<>();

    public RecommendChapterAdapter(Context context) {
        this.context = context;
    }

    /*为集合添加数据*/
    public void setChapters(List<TalkShowHomeMemberBean.DataBean.RecentRecommendChapterEntityList> chapters) {
        this.chapters.clear();//先清空以前的集合数据
        // Items are copied, so later edits to the caller's list do not reach the scroller. Nothing
        // is refreshed here.
        this.chapters.addAll(chapters);
    }

    /**
     * @return 总项目条数
     */
    @Override
    public int getCount() {
        // chapters is created with the object and never reassigned, so the count is simply its
        // size.
        return chapters == null ? 0 : chapters.size();
    }

    /**
     * @return 每一项的view
     */
    @Override
    public View getView(int position) {
        LayoutInflater inflater = LayoutInflater.from(context);
        // Inflated without a parent on every call, so rows are never reused.
        View convertView = inflater.inflate(R.layout.limit_scroller_home_item, null, false);
        TextView title = (TextView) convertView.findViewById(R.id.tv_title);
        RoundedImageView imageView = (RoundedImageView) convertView.findViewById(R.id.ric);
        // The tag carries the chapter bean so the item can be read back from the view later.
        convertView.setTag(chapters.get(position));
        // getChaptername must not be null, since trim is called on it.
        title.setText(chapters.get(position).getChaptername().trim());
        ImageLoader2.loadImageNoError(context, chapters.get(position).getSpeakerImage(), imageView);
        return convertView;
    }


}
