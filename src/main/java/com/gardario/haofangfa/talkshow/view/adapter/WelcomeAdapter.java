/*
 * Pages through a fixed list of ready-made views. A view is added to the pager when its page is
 * created and removed when the page is destroyed. The view itself serves as the page key, which
 * isViewFromObject checks by identity.
 */
package com.gardario.haofangfa.talkshow.view.adapter;

import android.content.Context;
import androidx.viewpager.widget.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

public class WelcomeAdapter extends PagerAdapter {

    private List<View> views;
    private Context context;

    public WelcomeAdapter(Context context,List<View> views){
            this.context = context;
            this.views = views;
    }

    @Override
    public int getCount() {
        return views.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View v = views.get(position);
        container.addView(v);

        return v;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Removes the view by its position in the list, so the list must not change while its
        // pages are shown.
        container.removeView(views.get(position));
    }
}
