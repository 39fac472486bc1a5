/*
 * When the server accepts the nickname, it is written into the activity's class record under
 * "class_nick_name" and set in the header's nickname view.
 */
package net.albelor.client.ui.school;

import android.widget.TextView;

import net.ralvito.client.R;
import net.ralvito.client.model.JsonModel;
import net.ralvito.client.network.ApiCallback;
import net.ralvito.client.network.ApiException;
import net.ralvito.client.network.ApiRequest;
import net.ralvito.client.util.ErrorToaster;

/**
 * The nickname is sent as "nick_name"; the class record keeps it as "class_nick_name", which is
 * what the header reads.
 */
class TeacherNickNameHandler implements ApiCallback {

    final TeacherListActivity activity;
    final String nickName;

    TeacherNickNameHandler(TeacherListActivity activity, String nickName) {
        this.activity = activity;
        this.nickName = nickName;
    }

    @Override
    public void onResponse(ApiRequest request, ApiException e, JsonModel result) {
        // On a request error the message is shown and both the record and the header keep the old
        // nickname.
        if (ErrorToaster.showRequestError(activity, e)) return;
        activity.studentInClass.putString("class_nick_name", nickName);
        ((TextView) activity.headerView.findViewById(R.id.in_class_nick_name)).setText(nickName);
    }
}
