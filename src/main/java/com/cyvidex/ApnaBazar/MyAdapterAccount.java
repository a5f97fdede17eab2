/*
 * Backs a tabbed pager whose pages are AccountCreation1 and AccountCreation2. It also records each
 * page fragment as the pager attaches it, so callers can reach a live page through
 * getRegisteredFragment. instantiateItem stores the fragment by position and destroyItem removes
 * it, so the map holds only the pages that currently exist.
 */
package com.cyvidex.ApnaBazar;

import android.content.Context;
import android.util.SparseArray;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

public class MyAdapterAccount extends FragmentPagerAdapter {

    private Context myContext;
    int totalTabs;

    public MyAdapterAccount(Context context, FragmentManager fm, int totalTabs) {
        super(fm);
        myContext = context;
        this.totalTabs = totalTabs;
    }

    // this is for fragment tabs
    @Override
    public Fragment getItem(int position) {
        // Positions past 1 return null, so totalTabs must not exceed 2.
        switch (position) {

            case 0:
                AccountCreation1 IC1 = new AccountCreation1();
                return IC1;
            case 1:
                AccountCreation2 IC2 = new AccountCreation2();
                return IC2;

            default:
                return null;
        }
    }
    SparseArray<Fragment> registeredFragments = new SparseArray<Fragment>();

    /**
     * Returns null for a position whose page is not currently instantiated, so callers must check
     * the result.
     */
    public Fragment getRegisteredFragment(int position) {
        return registeredFragments.get(position);
    }
    // this counts total number of tabs
    @Override
    public int getCount() {
        return totalTabs;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // The superclass may return a fragment the FragmentManager already holds, for example
        // after a restore, rather than one from getItem, which is why its result is what gets
        // recorded.
        Fragment fragment = (Fragment) super.instantiateItem(container, position);
        registeredFragments.put(position, fragment);
        return fragment;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The entry is dropped before the superclass detaches the fragment, so
        // getRegisteredFragment never hands out a page that is going away.
        registeredFragments.remove(position);
        super.destroyItem(container, position, object);
    }
}
