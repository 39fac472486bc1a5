/*
 * Receives the response to the article/parse request and then shares the URL to each selected
 * class. On error it hides the loading state. Otherwise it posts one share request per class, each
 * with a fresh tid from Ticket.generateTid, and gives every request a ShareResultCallback that
 * shares the same two counters.
 */
package net.ralvito.client.ui.teacher;

import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import net.ralvito.client.model.JsonModel;
import net.ralvito.client.model.TeacherClass;
import net.ralvito.client.network.ApiCallback;
import net.ralvito.client.network.ApiException;
import net.ralvito.client.network.ApiRequest;
import net.ralvito.client.ticket.Ticket;
import net.ralvito.client.util.ErrorToaster;

class ShareCallback implements ApiCallback {
    final TeacherMainActivity activity;
    final List<TeacherClass> classes;
    final String url;
    
    ShareCallback(TeacherMainActivity activity, List<TeacherClass> selectedClasses, String shareUrl) {
        this.activity = activity;
        this.classes = selectedClasses;
        this.url = shareUrl;
    }
    
    @Override
    public void onResponse(ApiRequest request, ApiException exception, JsonModel response) {
        if (ErrorToaster.showRequestError(activity, exception)) {
            activity.hideLoading();
        } else {
            // leftCount starts at the number of classes, so with three classes the third finished
            // request brings it to zero.
            AtomicInteger leftCount = new AtomicInteger(classes.size());
            AtomicInteger failCount = new AtomicInteger(0);
            for (TeacherClass selectedClass : classes) {
                new ApiRequest("classes/" + selectedClass.getId() + "/tags/0/share")
                    .addParam("url", url)
                    .addParam("tid", Ticket.generateTid())
                    .post(new ShareResultCallback(this, failCount, leftCount));
            }
        }
    }
}
