// Stand-in for MaterialDesignLibrary's Dialog (com.gc.materialdesign.b.a_2, obfuscated widgets package):
// title, message, an optional cancel button and an accept button, built in code. Accept dismisses the
// dialog and runs its listener; cancel dismisses it.
package com.gc.materialdesign.b;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

public class a_2 extends Dialog {
    private final String title;
    private final String message;
    private String cancelText;
    private View.OnClickListener acceptListener;
    private ButtonFlat buttonAccept;

    public a_2(Context context, String title, String message) {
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

    /** getButtonAccept(); made in onCreate */
    public ButtonFlat a() {
        return buttonAccept;
    }

    /** addCancelButton(text) */
    public void a(String cancelText) {
        this.cancelText = cancelText;
    }

    /** setOnAcceptButtonClickListener(listener) */
    public void a(View.OnClickListener listener) {
        acceptListener = listener;
    }

    /** A flat button; its text view is the button itself. */
    public static class ButtonFlat extends Button {

        public ButtonFlat(Context context) {
            super(context);
        }

        public TextView getTextView() {
            return this;
        }
    }
}
