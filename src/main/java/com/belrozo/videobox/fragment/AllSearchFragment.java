/*
 * Blank fragment the search pager shows for the ALL tab.
 */
package com.belrozo.videobox.fragment;

import androidx.fragment.app.Fragment;

public class AllSearchFragment extends Fragment {
    public AllSearchFragment() {}
}
