/*
 * Backs a three-page pager whose pages are Order1, Order2 and Order3, and keeps a
 * position-to-fragment map so callers can reach a page through getRegisteredFragment.
 * instantiateItem records each page as it is attached. destroyItem is overridden with an empty
 * body, so a recorded page is never removed from the map or detached by the superclass.
 */
package com.cyvidex.ApnaBazar;

import android.content.Context;
import android.util.SparseArray;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

public class MyAdapterOrder extends FragmentPagerAdapter {

    private Context myContext;
    int totalTabs;

    public MyAdapterOrder(Context context, FragmentManager fm, int totalTabs) {
        super(fm);
        myContext = context;
        this.totalTabs = totalTabs;
    }

    // this is for fragment tabs
    @Override
    public Fragment getItem(int position) {
        // Positions 0 to 2 each build a new page, and anything higher returns null, so totalTabs
        // must be 3 or less.
        switch (position) {

            case 0:
                Order1 O1 = new Order1();
                return O1;
            case 1:
                Order2 O2 = new Order2();
                return O2;
            case 2:
                Order3 O3 = new Order3();
                return O3;

            default:
                return null;
        }
    }
    SparseArray<Fragment> registeredFragments = new SparseArray<Fragment>();

    public Fragment getRegisteredFragment(int position) {
        // Because entries are never removed, this returns the fragment for any position that has
        // been instantiated at least once.
        return registeredFragments.get(position);
    }
    // this counts total number of tabs
    @Override
    public int getCount() {
        return totalTabs;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // The superclass may reuse a fragment the FragmentManager already holds, so its result,
        // not a fresh getItem call, is what goes into the map.
        Fragment fragment = (Fragment) super.instantiateItem(container, position);
        registeredFragments.put(position, fragment);
        return fragment;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {

    }
}
