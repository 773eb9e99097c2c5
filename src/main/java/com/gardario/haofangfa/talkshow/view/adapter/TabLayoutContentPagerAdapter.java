/*
 * Feeds a tab pager its fragments and titles from two lists matched by position. The page count is
 * read from the titles list, so both lists need the same length and the same order.
 */
package com.gardario.haofangfa.talkshow.view.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.List;

public class TabLayoutContentPagerAdapter extends FragmentPagerAdapter  {

    private List<Fragment> fragments;
    private List<String> titles;

    public TabLayoutContentPagerAdapter(FragmentManager fm, List<Fragment> fragments,List<String>  Titles) {
        super(fm);
        this.fragments = fragments;
        this.titles = Titles;
    }

    @Override
    public Fragment getItem(int pos) {
        return fragments.get(pos);
    }

    @Override
    public long getItemId(int position) {
        // Ids come from each fragment's hash code, so an id follows the fragment instance rather
        // than its position.
        return getItem(position).hashCode();
    }

    /**
     * 告知ViewPager init几个Fragments
     */
    @Override
    public int getCount() {
        return titles.size();
    }

    @Override
    public CharSequence getPageTitle(int position){
        return titles.get(position);
    }

    public void setPageTitle(int pos,String title) {
        // Writes into the titles list passed to the constructor, then notifies the pager so the
        // tab labels redraw.
        titles.set(pos,title);
        notifyDataSetChanged();
    }
}
