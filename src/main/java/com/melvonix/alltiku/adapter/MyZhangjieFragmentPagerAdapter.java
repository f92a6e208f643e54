/*
 * Hands a pager the caller's fragments in list order: page n is element n, and the page count is
 * the list's size.
 */
package com.melvonix.alltiku.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;

/**
 * One page per fragment of the list, the list's own instances.
 */
public class MyZhangjieFragmentPagerAdapter extends FragmentPagerAdapter {
    private ArrayList<Fragment> fragments;

    public MyZhangjieFragmentPagerAdapter(FragmentManager fm, ArrayList<Fragment> fragments) {
        super(fm);
        // Keeps the caller's list itself, not a copy, so later changes to it show up only after
        // the pager reads the count again.
        this.fragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }
}
