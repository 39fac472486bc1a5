/*
 * Returns the input as the "text" extra with RESULT_OK and closes the editor.
 */
package net.ralvito.client.ui.edit;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

class TextEditConfirmListener implements View.OnClickListener {
    TextEditConfirmListener(final TextEditActivity activity) {
        this.activity = activity;
    }

    final TextEditActivity activity;

    @Override
    public void onClick(View view) {
        CharSequence text = activity.inputEdit.getText();
        // Empty input does nothing and the editor stays open; text made only of spaces still
        // counts as non-empty and is returned unchanged.
        if (!TextUtils.isEmpty(text)) {
            Intent data = new Intent();
            data.putExtra("text", text.toString());
            activity.setResult(Activity.RESULT_OK, data);
            activity.finish();
        }
    }
}
