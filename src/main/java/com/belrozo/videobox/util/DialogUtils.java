/*
 * Builds an AlertDialog without showing it. create() already gives the dialog a window, so the dim
 * amount can be set before show, from 0 for no dimming to 1 for full.
 */
package com.belrozo.videobox.util;

import android.content.Context;

import androidx.appcompat.app.AlertDialog;

public class DialogUtils {
    /**
     * An empty AlertDialog whose window dims what is behind it by dimAmount.
     */
    public static AlertDialog createDialog(Context context, float dimAmount) {
        AlertDialog dialog = new AlertDialog.Builder(context).create();
        dialog.getWindow().setDimAmount(dimAmount);
        return dialog;
    }
}
