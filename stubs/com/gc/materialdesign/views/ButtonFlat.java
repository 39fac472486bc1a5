// Stand-in for MaterialDesignLibrary's ButtonFlat (com.gc.materialdesign.views): a flat button; its
// text view is the button itself.
package com.gc.materialdesign.views;

import android.content.Context;
import android.widget.Button;
import android.widget.TextView;

public class ButtonFlat extends Button {

    public ButtonFlat(Context context) {
        super(context);
    }

    public TextView getTextView() {
        return this;
    }
}
