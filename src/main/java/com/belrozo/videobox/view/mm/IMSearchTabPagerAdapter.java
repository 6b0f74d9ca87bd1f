/*
 * Builds one search fragment per requested tab type, in the order of the tabs list, and serves
 * them to a pager through FragmentStatePagerAdapter. The list index of each fragment is its page
 * position, and getCount reads the list size. instantiateItem swaps in the fragment the manager
 * actually returned, so later getItem calls match it.
 */
package com.belrozo.videobox.view.mm;

import android.os.Bundle;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.belrozo.videobox.fragment.AllSearchFragment;
import com.belrozo.videobox.fragment.ChannelsSearchFragment;
import com.belrozo.videobox.fragment.ContactsSearchFragment;
import com.belrozo.videobox.fragment.IMSearchTabFragment;

import java.util.ArrayList;

/**
 * Pager adapter holding one search fragment per tab type.
 */
public class IMSearchTabPagerAdapter extends FragmentStatePagerAdapter {
    private ArrayList<Fragment> fragments;

    public IMSearchTabPagerAdapter(FragmentManager fm, int sessionType, ArrayList<IMSearchTabFragment.TABTYPE> tabs,
                                   String session) {
        super(fm);

        fragments = new ArrayList<Fragment>();
        // Duplicate tab types give duplicate pages; a type with no case adds nothing, shifting
        // later positions down.
        for (IMSearchTabFragment.TABTYPE t : tabs) {
            switch (t) {
                case ALL:
                    AllSearchFragment allSearchFragment = new AllSearchFragment();
                    Bundle allArgs = new Bundle();
                    allArgs.putBoolean("jumpChats", true);
                    allSearchFragment.setArguments(allArgs);
                    fragments.add(allSearchFragment);
                    break;
                case CONTACTS:
                    ContactsSearchFragment contactsSearchFragment = new ContactsSearchFragment();
                    Bundle contactsArgs = new Bundle();
                    contactsArgs.putBoolean("jumpChats", true);
                    contactsSearchFragment.setArguments(contactsArgs);
                    fragments.add(contactsSearchFragment);
                    break;
                case CHANNELS:
                    // Channels is the only page built with no arguments bundle.
                    fragments.add(new ChannelsSearchFragment());
                    break;
                case MESSAGES:
                    // Only a sessionType of exactly 5 passes true here.
                    fragments.add(MessageSearchFragment.newInstance(session, sessionType == 5));
                    break;
                case FILES:
                    fragments.add(FileSearchFragment.newInstance(session));
                    break;
            }
        }
    }

    /**
     * After clearing, getCount returns 0 and getItem returns null for any position.
     */
    public void clearFragments() {
        fragments.clear();
    }

    @Override
    public Fragment getItem(int position) {
        // An out-of-range position yields null rather than an exception.
        if (position >= fragments.size()) {
            return null;
        }
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        Fragment fragment = (Fragment) super.instantiateItem(container, position);
        // The superclass can return a fragment restored from saved state instead of the one
        // created here; storing it keeps getItem pointing at the live instance.
        if (fragment != getItem(position)) {
            fragments.set(position, fragment);
        }
        return fragment;
    }
}
