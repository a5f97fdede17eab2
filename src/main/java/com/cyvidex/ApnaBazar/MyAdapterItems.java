/*
 * Feeds a tabbed pager with ItemCreation1 at position 0 and ItemCreation2 at position 1. It keeps
 * a position-to-fragment map that instantiateItem fills and destroyItem clears, so other code can
 * reach the live page for a tab through getRegisteredFragment.
 */
package com.cyvidex.ApnaBazar;

import android.content.Context;
import android.util.SparseArray;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

public class MyAdapterItems extends FragmentPagerAdapter {

    private Context myContext;
    int totalTabs;

    public MyAdapterItems(Context context, FragmentManager fm, int totalTabs) {
        super(fm);
        myContext = context;
        this.totalTabs = totalTabs;
    }

    // this is for fragment tabs
    @Override
    public Fragment getItem(int position) {
        // A position past 1 yields null, so the caller's totalTabs must be 2 or less.
        switch (position) {

            case 0:
                ItemCreation1 IC1 = new ItemCreation1();
                return IC1;
            case 1:
                ItemCreation2 IC2 = new ItemCreation2();
                return IC2;

            default:
                return null;
        }
    }
    SparseArray<Fragment> registeredFragments = new SparseArray<Fragment>();

    public Fragment getRegisteredFragment(int position) {
        // Gives null while the page at that position has not been created or has been destroyed.
        return registeredFragments.get(position);
    }
    // this counts total number of tabs
    @Override
    public int getCount() {
        return totalTabs;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // The superclass result is stored because it may be an existing fragment reattached by the
        // FragmentManager instead of a new one from getItem.
        Fragment fragment = (Fragment) super.instantiateItem(container, position);
        registeredFragments.put(position, fragment);
        return fragment;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Removing the entry first keeps the map in step with the pages that the pager still
        // holds.
        registeredFragments.remove(position);
        super.destroyItem(container, position, object);
    }
}
