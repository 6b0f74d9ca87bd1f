/*
 * Callback through which getImageForPaymentOption hands back the icon it produced as a Bitmap.
 */
package com.payu.base.listeners;

import android.graphics.Bitmap;

public interface OnFetchImageListener {
    void onImageGenerated(Bitmap bitmap);
}
