/*
 * Pages through a fixed list of ready-made views: instantiateItem attaches the view at a position
 * to the container and returns it as the page key, and destroyItem detaches the view at that
 * position again.
 */
package com.gardario.haofangfa.talkshow.view.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import java.util.List;

public class ViewListPagerAdapter extends PagerAdapter {

    private Context context;
    private List<View> views;

    public ViewListPagerAdapter(Context context, List<View> views) {
        this.context = context;
        this.views = views;
    }

    @Override
    public int getCount() {
        return views.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object o) {
        return view == o;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View itemView = views.get(position);
        container.addView(itemView);
        return itemView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Removes the list entry at this position rather than the passed object; both are the same
        // view as long as the list is unchanged.
        container.removeView(views.get(position));
    }
}
