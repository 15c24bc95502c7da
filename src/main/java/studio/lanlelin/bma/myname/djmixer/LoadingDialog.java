package studio.lanlelin.bma.myname.djmixer;

import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.PorterDuff;
import android.support.v4.content.ContextCompat;
import android.view.ViewGroup;
import android.widget.ProgressBar;

/**
 * Holds at most one shared progress dialog for the whole app; show reuses it and dismiss clears
 * it.
 */
public class LoadingDialog {
    private static Dialog loadingDialog;

    /**
     * Does nothing when no dialog exists; after it runs, the next show builds a fresh dialog.
     */
    public static void dismiss() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
    }

    public static void show(Context context) {
        // Built again when the caller is not the context it was built with, so a dialog left by a
        // closed activity is not shown on its dead window; otherwise the same dialog is shown again.
        if (loadingDialog == null || ((ContextWrapper) loadingDialog.getContext()).getBaseContext() != context) {
            loadingDialog = new Dialog(context, R.style.TransDialog);
            ProgressBar view = new ProgressBar(context);
            ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            view.getIndeterminateDrawable().setColorFilter(ContextCompat.getColor(context, R.color.colorPrimary), PorterDuff.Mode.MULTIPLY);
            loadingDialog.addContentView(view, params);
            // Not cancelable, so the back key leaves it up until dismiss is called.
            loadingDialog.setCancelable(false);
        }
        loadingDialog.show();
    }
}
