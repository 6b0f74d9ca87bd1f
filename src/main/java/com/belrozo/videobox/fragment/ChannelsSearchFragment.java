/*
 * Blank fragment with a public no-argument constructor, which the fragment manager needs to
 * recreate it.
 */
package com.belrozo.videobox.fragment;

import androidx.fragment.app.Fragment;

public class ChannelsSearchFragment extends Fragment {
    public ChannelsSearchFragment() {}
}
