/*
 * Robolectric tests on a real AppCompatActivity built in setUp. One test checks that
 * CallRoomDialog shows once per tag, with its number, padding, cancel rules and a window fitted to
 * its size. The others drive IMSearchTabPagerAdapter through a ViewPager. They check that pages
 * follow the tab list in order, carry the expected arguments and clear out, and that a page
 * restored from saved state is reused. Each test idles the main looper before asserting.
 */
package com.belrozo.videobox;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.Parcelable;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import com.belrozo.videobox.fragment.AllSearchFragment;
import com.belrozo.videobox.fragment.ContactsSearchFragment;
import com.belrozo.videobox.fragment.IMSearchTabFragment.TABTYPE;
import com.belrozo.videobox.fragment.tablet.home.CallRoomDialog;
import com.belrozo.videobox.view.mm.FileSearchFragment;
import com.belrozo.videobox.view.mm.IMSearchTabPagerAdapter;
import com.belrozo.videobox.view.mm.MessageSearchFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;

import us.zoom.videomeetings.R;

@RunWith(RobolectricTestRunner.class)
public class CallRoomDialogAndSearchPagerTest {
    private AppCompatActivity activity;
    private FragmentManager fragments;
    private ViewPager pager;

    @Before
    public void setUp() {
        // setup() takes the activity through create, start and resume, so fragment transactions
        // can run.
        activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        fragments = activity.getSupportFragmentManager();
    }

    @Test
    public void callRoomDialogShowsOncePerTag() {
        CallRoomDialog.showRoomDialog(fragments, "5551234", "call");
        // A second call with the same tag must not add another dialog.
        CallRoomDialog.showRoomDialog(fragments, "5551234", "call");
        // Runs the queued main-thread work so the dialog is attached and showing before the
        // checks.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(1, fragments.getFragments().size());
        // Looked up by the tag string exactly as spelled; changing the dialog's tag breaks this
        // lookup.
        CallRoomDialog fragment = (CallRoomDialog) fragments.findFragmentByTag("ZmCallRooDialogFragment");
        AlertDialog dialog = (AlertDialog) fragment.getDialog();
        assertTrue(dialog.isShowing());
        TextView number = dialog.findViewById(R.id.txtHangoutNumber);
        assertEquals("5551234", number.getText().toString());
        assertEquals(activity.getResources().getDimensionPixelSize(R.dimen.zm_margin_large_size),
                fragment.requireView().getPaddingBottom());
        // Touching outside must not cancel the dialog, while isCancelable still allows cancelling
        // it by other means.
        assertFalse(shadowOf(dialog).isCancelableOnTouchOutside());
        assertTrue(fragment.isCancelable());
        // A positive width shows that setLayout ran with measured pixels, since the default size
        // constants are negative.
        assertTrue("re-fitted to its laid-out view", dialog.getWindow().getAttributes().width > 0);
    }

    @Test
    public void searchPagesFollowTheTabs() {
        // Session type 5 with four tabs and CHANNELS left out, so page positions follow this list
        // rather than the enum order.
        IMSearchTabPagerAdapter adapter = showPager(5, TABTYPE.ALL, TABTYPE.MESSAGES, TABTYPE.FILES, TABTYPE.CONTACTS);

        assertEquals(4, adapter.getCount());
        assertTrue(adapter.getItem(0) instanceof AllSearchFragment);
        // The ALL and CONTACTS pages carry jumpChats true; the MESSAGES page carries the session
        // id and isGroup true for session type 5.
        assertTrue(adapter.getItem(0).requireArguments().getBoolean("jumpChats"));
        assertTrue(adapter.getItem(1) instanceof MessageSearchFragment);
        assertEquals("session-1", adapter.getItem(1).requireArguments().getString("session"));
        assertTrue(adapter.getItem(1).requireArguments().getBoolean("isGroup"));
        assertTrue(adapter.getItem(2) instanceof FileSearchFragment);
        assertTrue(adapter.getItem(3) instanceof ContactsSearchFragment);
        assertTrue(adapter.getItem(3).requireArguments().getBoolean("jumpChats"));

        // After clearFragments the adapter reports no pages and returns null for a former position
        // instead of throwing.
        adapter.clearFragments();
        assertEquals(0, adapter.getCount());
        assertNull(adapter.getItem(0));
    }

    @Test
    public void aRestoredPageReplacesTheListEntry() {
        IMSearchTabPagerAdapter first = showPager(1, TABTYPE.MESSAGES);
        Fragment shown = first.getItem(0);
        // Captures state that holds the page already created, for the new adapter to restore.
        Parcelable state = first.saveState();

        // A fresh adapter over the same fragment manager and tabs, as after recreation.
        IMSearchTabPagerAdapter restored = new IMSearchTabPagerAdapter(fragments, 1,
                new ArrayList<>(Arrays.asList(TABTYPE.MESSAGES)), "session-1");
        restored.restoreState(state, getClass().getClassLoader());
        // The restored page comes back as the same fragment instance rather than a new one, and
        // getItem then returns it as well.
        assertSame(shown, restored.instantiateItem(pager, 0));
        assertSame(shown, restored.getItem(0));
        // Session type 1 gave isGroup false, and the restored page keeps those original arguments.
        assertFalse(restored.getItem(0).requireArguments().getBoolean("isGroup"));
    }

    private IMSearchTabPagerAdapter showPager(int sessionType, TABTYPE... tabs) {
        pager = new ViewPager(activity);
        // A ViewPager hosting fragment pages needs a view id, or its adapter cannot add them.
        pager.setId(1);
        activity.setContentView(pager);
        IMSearchTabPagerAdapter adapter = new IMSearchTabPagerAdapter(fragments, sessionType,
                new ArrayList<>(Arrays.asList(tabs)), "session-1");
        pager.setAdapter(adapter);
        // Drains the main looper so work posted while setting the adapter has run before any
        // assertion.
        shadowOf(Looper.getMainLooper()).idle();
        return adapter;
    }
}
