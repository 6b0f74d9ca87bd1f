/*
 * Factory that stores the session id under "session" in the arguments Bundle, which the fragment
 * manager keeps when it recreates the fragment.
 */
package com.belrozo.videobox.view.mm;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

public class FileSearchFragment extends Fragment {
    public static FileSearchFragment newInstance(String session) {
        FileSearchFragment fragment = new FileSearchFragment();
        Bundle args = new Bundle();
        args.putString("session", session);
        fragment.setArguments(args);
        return fragment;
    }
}
