/*
 * Supplies the pages of a tabbed pager, building a VoucherPending at position 0 and a
 * VoucherSynced at position 1, with the tab count given by the caller.
 */
package com.cyvidex.ApnaBazar;

import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

public class MyAdapter extends FragmentPagerAdapter {

    private Context myContext;
    int totalTabs;

    public MyAdapter(Context context, FragmentManager fm, int totalTabs) {
        super(fm);
        myContext = context;
        this.totalTabs = totalTabs;
    }

    // this is for fragment tabs
    @Override
    public Fragment getItem(int position) {
        // Any position past 1 returns null, so the pager works only while totalTabs is at most 2.
        switch (position) {

            case 0:
                VoucherPending VP = new VoucherPending();
                return VP;
            case 1:
                VoucherSynced VS = new VoucherSynced();
                return VS;

            default:
                return null;
        }
    }
    // this counts total number of tabs
    @Override
    public int getCount() {
        return totalTabs;
    }
}
