// Stand-in for MaterialDesignLibrary's ProgressDialog (com.gc.materialdesign.widgets): a spinning
// progress bar beside the title, built in code.
package com.gc.materialdesign.widgets;

import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * The spinner is the platform ProgressBar, not the library's own circular progress view.
 */
public class ProgressDialog extends android.app.Dialog {
    private final String title;

    public ProgressDialog(Context context, String title) {
        super(context);
        this.title = title;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        int padding = (int) (24 * getContext().getResources().getDisplayMetrics().density);
        LinearLayout layout = new LinearLayout(getContext());
        layout.setGravity(Gravity.CENTER_VERTICAL);
        layout.setPadding(padding, padding, padding, padding);
        layout.addView(new ProgressBar(getContext()));
        TextView titleView = new TextView(getContext());
        titleView.setText(title);
        titleView.setPadding(padding, 0, 0, 0);
        layout.addView(titleView);
        setContentView(layout);
    }
}
