// Stand-in for MaterialDesignLibrary's Dialog (com.gc.materialdesign.widgets): title, message, an
// optional cancel button and an accept button, built in code. Accept dismisses the dialog and runs its
// listener; cancel dismisses it.
package com.gc.materialdesign.widgets;

import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.gc.materialdesign.views.ButtonFlat;

public class Dialog extends android.app.Dialog {
    private final String title;
    private final String message;
    private String cancelText;
    private View.OnClickListener acceptListener;
    private ButtonFlat buttonAccept;

    public Dialog(Context context, String title, String message) {
        super(context);
        this.title = title;
        this.message = message;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        Context context = getContext();
        int padding = (int) (24 * context.getResources().getDisplayMetrics().density);
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setPadding(padding, padding, padding, padding / 2);
        if (title != null) {
            TextView titleView = new TextView(context);
            titleView.setText(title);
            titleView.setTextSize(20);
            layout.addView(titleView);
        }
        TextView messageView = new TextView(context);
        messageView.setText(message);
        layout.addView(messageView);

        LinearLayout buttons = new LinearLayout(context);
        buttons.setGravity(Gravity.END);
        if (cancelText != null) {
            ButtonFlat buttonCancel = new ButtonFlat(context);
            buttonCancel.setText(cancelText);
            buttonCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });
            buttons.addView(buttonCancel);
        }
        buttonAccept = new ButtonFlat(context);
        buttonAccept.setText("确定");
        buttonAccept.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (acceptListener != null) {
                    acceptListener.onClick(v);
                }
            }
        });
        buttons.addView(buttonAccept);
        layout.addView(buttons);
        setContentView(layout);
    }

    /** Made in onCreate. */
    public ButtonFlat getButtonAccept() {
        return buttonAccept;
    }

    public void addCancelButton(String cancelText) {
        this.cancelText = cancelText;
    }

    public void setOnAcceptButtonClickListener(View.OnClickListener listener) {
        acceptListener = listener;
    }
}
