/*
 * Declares the search tab kinds; the pager places its pages in the order of the list it is given,
 * not in this enum's order.
 */
package com.belrozo.videobox.fragment;

import androidx.fragment.app.Fragment;

public class IMSearchTabFragment extends Fragment {
    public enum TABTYPE {
        ALL, CONTACTS, CHANNELS, MESSAGES, FILES
    }
}
