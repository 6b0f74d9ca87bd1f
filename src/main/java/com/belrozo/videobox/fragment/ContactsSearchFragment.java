/*
 * Blank fragment the search pager shows for the CONTACTS tab.
 */
package com.belrozo.videobox.fragment;

import androidx.fragment.app.Fragment;

public class ContactsSearchFragment extends Fragment {
    public ContactsSearchFragment() {}
}
