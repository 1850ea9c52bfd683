/*
 * Feeds a fixed list of fragments to a ViewPager and keeps pages alive by showing and hiding them
 * through the same FragmentManager, instead of letting them be torn down.
 */
package com.miledex.vhelper.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.view.ViewGroup;

import java.util.List;

public class MainViewPagerAdapter extends FragmentStatePagerAdapter {

    /**
     * The manager passed to the superclass, reused here for the show and hide transactions.
     */
    private FragmentManager fragmentManager;
    private List<Fragment> listFragment;

    public MainViewPagerAdapter(FragmentManager fm,List<Fragment> listFragment) {
        super(fm);
        this.fragmentManager = fm;
        this.listFragment = listFragment;
    }

    @Override
    public Fragment getItem(int position) {
        return listFragment.get(position);
    }

    @Override
    public int getCount() {
        return listFragment.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // The superclass returns the fragment it attached for this position; showing it undoes a
        // hide done in destroyItem.
        Fragment fragment = (Fragment)super.instantiateItem(container, position);
        fragmentManager.beginTransaction().show(fragment).commit();
        return fragment;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // hide instead of destroying so the fragment keeps its state
        Fragment fragment = (Fragment) listFragment.get(position);
        fragmentManager.beginTransaction().hide(fragment).commit();
    }

    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE makes every notifyDataSetChanged treat each page as changed, so the pager
        // instantiates them again.
        return POSITION_NONE;
    }

}
