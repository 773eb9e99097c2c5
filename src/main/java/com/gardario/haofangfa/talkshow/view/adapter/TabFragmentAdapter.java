/*
 * Pages a fixed list of fragments under a parallel list of tab titles, and lets a single title be
 * replaced at runtime.
 */
package com.gardario.haofangfa.talkshow.view.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.List;

public class TabFragmentAdapter extends FragmentPagerAdapter {
    private List<Fragment> fragments;
    private List<String> titles;


    public TabFragmentAdapter(FragmentManager fm, List<Fragment> fragments, List<String> titles) {
        super(fm);
        this.fragments = fragments;
        this.titles = titles;

    }


    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }


    /**
     * FragmentPagerAdapter tags the fragments it creates by item id. Using the fragment's hash
     * code ties that id to the fragment instance rather than to its position.
     */
    @Override
    public long getItemId(int position) {
        // 获取当前ID
        return getItem(position).hashCode();
    }

    @Override
    public int getCount() {
        // The page count comes from titles, so fragments must hold at least as many entries.
        return titles.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles.get(position);
    }


    /**
     * Mutates the list passed to the constructor, so the caller sees the change too.
     * notifyDataSetChanged lets observers such as a tab strip reread the titles.
     */
    public void updateTitle(int position, String title) {
        titles.set(position, title);

        notifyDataSetChanged();
    }
}
