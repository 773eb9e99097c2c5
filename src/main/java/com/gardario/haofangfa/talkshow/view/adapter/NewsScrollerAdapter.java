/*
 * Supplies LimitScrollerView with one newly inflated text row per news item. setNews copies the
 * items and sets a display mode. For mode 0, getView shows the title in the first text view; for
 * any other mode it uses the second. Each row is tagged with its news bean.
 */
package com.gardario.haofangfa.talkshow.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.gardario.haofangfa.talkshow.R;
import com.gardario.haofangfa.talkshow.bean.NewListBean;
import com.gardario.haofangfa.talkshow.widget.LimitScrollerView;

import java.util.ArrayList;
import java.util.List;

public class NewsScrollerAdapter implements LimitScrollerView.LimitScrollerAdapter {
    private Context context;
    private List<NewListBean.NewsListBean> newsList = new ArrayList<>();
    private int displayMode;

    public NewsScrollerAdapter(Context context) {
        this.context = context;
    }

    /**
     * Copies the items into the adapter's own list, so later changes to the caller's list are not
     * shown. No refresh is triggered here.
     */
    public void setNews(List<NewListBean.NewsListBean> news, int displayMode) {
        this.displayMode = displayMode;
        this.newsList.clear();
        newsList.addAll(news);
    }


    @Override
    public int getCount() {
        return newsList == null ? 0 : newsList.size();
    }

    @Override
    public View getView(int position) {
        LayoutInflater inflater = LayoutInflater.from(context);
        // Inflated without a parent, so each call builds a new view with no reuse.
        View convertView = inflater.inflate(R.layout.limit_scroller_item, null, false);
        TextView textA = (TextView) convertView.findViewById(R.id.tv_text_a);
        TextView textB = (TextView) convertView.findViewById(R.id.tv_text_b);
        if (displayMode == 0) {
            textA.setVisibility(View.VISIBLE);
            textB.setVisibility(View.GONE);
        } else {
            textA.setVisibility(View.GONE);
            textB.setVisibility(View.VISIBLE);
        }
        // The row's tag holds its bean, so code that later gets the view can read the item back.
        convertView.setTag(newsList.get(position));
        // Both text views get the trimmed title, and visibility alone decides which one is seen.
        // getTitle must not be null, since trim is called on it.
        textA.setText(newsList.get(position).getTitle().trim());
        textB.setText(newsList.get(position).getTitle().trim());
        return convertView;
    }

}
