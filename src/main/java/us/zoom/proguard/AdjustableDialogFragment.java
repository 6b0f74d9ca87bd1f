/*
 * Dialog fragment that fits its window to the decor view's measured size, capped at the display
 * size. adjustDialogSize must run after the dialog has a window, since it reads that window.
 * Calling it again with an unchanged size leaves the window alone.
 */
package us.zoom.proguard;

import android.app.Dialog;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import us.zoom.uicommon.fragment.BaseDialogFragment;

public class AdjustableDialogFragment extends BaseDialogFragment {
    /**
     * Sizes the dialog's window to its content, no larger than the screen.
     */
    public void adjustDialogSize(Dialog dialog) {
        Window window = dialog.getWindow();
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        View decor = window.getDecorView();
        // AT_MOST lets the content use up to the full screen width and height, but no more than it
        // needs.
        decor.measure(View.MeasureSpec.makeMeasureSpec(metrics.widthPixels, View.MeasureSpec.AT_MOST),
                View.MeasureSpec.makeMeasureSpec(metrics.heightPixels, View.MeasureSpec.AT_MOST));
        // Capped again because a view can measure larger than an AT_MOST limit. For example,
        // 900x1200 content on a 1080x2340 screen keeps 900x1200.
        int width = Math.min(decor.getMeasuredWidth(), metrics.widthPixels);
        int height = Math.min(decor.getMeasuredHeight(), metrics.heightPixels);
        WindowManager.LayoutParams params = window.getAttributes();
        // Setting the same size again would lay the view out again, and call this once more.
        if (params.width != width || params.height != height) {
            window.setLayout(width, height);
        }
    }
}
