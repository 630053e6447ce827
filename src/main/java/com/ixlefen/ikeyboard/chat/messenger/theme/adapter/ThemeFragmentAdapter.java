/*
 * Keeps two parallel lists, fragments and titles, filled in pairs by addFragment, and serves them
 * to the pager by position. Because both lists always grow together, index i of one matches index
 * i of the other.
 */
package com.ixlefen.ikeyboard.chat.messenger.theme.adapter;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * The pages of the theme screen's view pager, each with the title its tab shows.
 */
public class ThemeFragmentAdapter extends FragmentPagerAdapter {
    private final List<Fragment> mFragmentList = new ArrayList<>();
    private final List<String> mFragmentTitleList = new ArrayList<>();

    public ThemeFragmentAdapter(FragmentManager manager) {
        // With this behavior, pages that are not shown are held at STARTED, so only the visible
        // page is resumed.
        super(manager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
    }

    public void addFragment(Fragment fragment, String title) {
        mFragmentList.add(fragment);
        mFragmentTitleList.add(title);
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        return mFragmentList.get(position);
    }

    @Override
    public int getCount() {
        return mFragmentList.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return mFragmentTitleList.get(position);
    }
}
