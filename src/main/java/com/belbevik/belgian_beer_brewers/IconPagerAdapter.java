package com.belbevik.belgian_beer_brewers;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.astuetz.PagerSlidingTabStrip;

import java.util.ArrayList;

/**
 * Pager over a fixed list of fragments whose tabs show an icon instead of a title; icons[i] is the
 * icon of fragments[i].
 */
public class IconPagerAdapter extends FragmentPagerAdapter implements PagerSlidingTabStrip.IconTabProvider {

    private final ArrayList<Fragment> fragments;
    private final int[] icons;

    public IconPagerAdapter(FragmentManager fm, ArrayList<Fragment> fragments, int[] icons) {
        super(fm);
        this.fragments = fragments;
        this.icons = icons;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    /**
     * The fragment manager keeps a page's fragment under this id; one id a fragment, so that the
     * fragments of a new adapter (another beer) take the place of the old ones.
     */
    @Override
    public long getItemId(int position) {
        return System.identityHashCode(fragments.get(position));
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public int getPageIconResId(int position) {
        return icons[position];
    }
}
