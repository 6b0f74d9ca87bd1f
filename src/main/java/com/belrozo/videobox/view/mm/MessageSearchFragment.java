/*
 * Factory that stores the session id under "session" and the group flag under "isGroup". A page
 * restored from saved state keeps these arguments, because they outlive recreation.
 */
package com.belrozo.videobox.view.mm;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

public class MessageSearchFragment extends Fragment {
    public static MessageSearchFragment newInstance(String session, boolean isGroup) {
        MessageSearchFragment fragment = new MessageSearchFragment();
        Bundle args = new Bundle();
        args.putString("session", session);
        args.putBoolean("isGroup", isGroup);
        fragment.setArguments(args);
        return fragment;
    }
}
