package net.albelor.client.ui.school;

import android.app.Activity;
import android.content.Intent;

import net.ralvito.client.model.JsonModel;
import net.ralvito.client.model.ResultCallback;
import net.ralvito.client.network.ApiException;
import net.ralvito.client.util.ErrorToaster;

/**
 * Ends a template save: an error only shows its message; success returns the saved "content" and
 * "icon" to the caller, which may start a post with them.
 */
class AddTemplateResultCallback implements ResultCallback<JsonModel> {

    final AddTemplateActivity activity;

    AddTemplateResultCallback(AddTemplateActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(ApiException exception, JsonModel result) {
        // Loading is hidden before the check, so the spinner closes on an error too.
        activity.hideLoading();
        if (!ErrorToaster.showError(activity, exception)) {
            Intent data = new Intent();
            // The content is read again from the field and trimmed the same way the submit
            // listener sent it.
            data.putExtra("content", activity.contentEdit.getText().toString().trim());
            data.putExtra("icon", activity.iconUrl);
            // The result is set before finish so the caller receives the extras.
            activity.setResult(Activity.RESULT_OK, data);
            activity.finish();
        }
    }
}
