/*
 * Progress dialog with a fixed message. createAndShow makes it modal: neither the back key nor a
 * touch outside it dismisses it, so only an explicit dismiss closes it.
 */
package net.talrolor.client.ui;

import android.content.Context;

import com.gc.materialdesign.widgets.ProgressDialog;

public class LoadingDialog extends ProgressDialog {

    public LoadingDialog(Context context) {
        super(context, "请稍后...");
    }

    public static LoadingDialog createAndShow(Context context) {
        LoadingDialog dialog = new LoadingDialog(context);
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
        return dialog;
    }

}
