/*
 * Base dialog fragment whose static check lets callers skip showing a dialog that is already
 * present under a tag.
 */
package us.zoom.uicommon.fragment;

import android.os.Bundle;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

public class BaseDialogFragment extends DialogFragment {
    /**
     * False while a fragment is already in the manager under this tag, so a dialog is never shown
     * twice.
     */
    public static boolean shouldShow(FragmentManager fragmentManager, String tag, Bundle args) {
        // Checks only the tag, so a fragment of any class under the same tag blocks showing.
        return fragmentManager.findFragmentByTag(tag) == null;
    }
}
