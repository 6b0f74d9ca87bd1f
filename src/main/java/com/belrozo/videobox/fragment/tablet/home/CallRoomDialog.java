/*
 * Shows a non-cancelable-by-outside-tap dialog that displays a hangout number. The static entry
 * point packs the number and a URL action into the fragment's arguments and shows it immediately
 * under a fixed tag. Creation then runs in framework order: the dialog is built, the layout is
 * inflated and filled from the arguments, and finally the view is placed into the AlertDialog and
 * refitted whenever its layout changes.
 */
package com.belrozo.videobox.fragment.tablet.home;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentManager;

import com.belrozo.videobox.util.DialogUtils;

import us.zoom.proguard.AdjustableDialogFragment;
import us.zoom.uicommon.fragment.BaseDialogFragment;
import us.zoom.videomeetings.R;

public class CallRoomDialog extends AdjustableDialogFragment {
  /**
   * The same tag is passed to shouldShow and to showNow, so the check and the shown fragment refer
   * to one name.
   */
  private static final String DIALOG_TAG = "ZmCallRooDialogFragment";
  
  public CallRoomDialog() {}
  
  public static void showRoomDialog(FragmentManager fragmentManager, String hangoutNumber, String urlAction) {
    if (BaseDialogFragment.shouldShow(fragmentManager, DIALOG_TAG, null)) {
      CallRoomDialog callRoomDialog = new CallRoomDialog();
      Bundle bundle = new Bundle();
      bundle.putString("hangoutNumber", hangoutNumber);
      bundle.putString("urlAction", urlAction);
      callRoomDialog.setArguments(bundle);
      // showNow commits the transaction synchronously, so the fragment is attached before this
      // method returns.
      callRoomDialog.showNow(fragmentManager, DIALOG_TAG);
    }
  }
  
  @Override
  public Dialog onCreateDialog(Bundle savedInstanceState) {
    Dialog dialog = DialogUtils.createDialog(requireContext(), 0.7F);
    dialog.setCanceledOnTouchOutside(false);
    return dialog;
  }
  
  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View view = inflater.inflate(R.layout.zm_call_room_dialog, container, false);
    TextView hangoutNumber = view.findViewById(R.id.txtHangoutNumber);
    // requireArguments throws IllegalStateException if the fragment was created without the bundle
    // that showRoomDialog sets.
    hangoutNumber.setText(requireArguments().getString("hangoutNumber"));
    return view;
  }
  
  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    Dialog dialog = getDialog();
    // Only an AlertDialog accepts the content through setView, so any other dialog type skips the
    // padding and resize handling.
    if (!(dialog instanceof AlertDialog)) {
      return;
    }
    if (getShowsDialog()) {
      AlertDialog alertDialog = (AlertDialog)dialog;
      view.setPadding(0, 0, 0, requireContext().getResources().getDimensionPixelSize(R.dimen.zm_margin_large_size));
      alertDialog.setView(view);
      // Re-fit the dialog whenever its content is laid out again
      view.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
        @Override
        public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom)
        {
          CallRoomDialog.this.adjustDialogSize(dialog);
        }
      });
    }
  }
}
