/*
 * Runs after the first share request returns. It then sends one share POST per selected class and
 * gives each result to a ShareResultCallback. All of those callbacks share the same two counters.
 * If the first request reported an error, loading is hidden and no per-class request is sent.
 */
package net.talrolor.client.ui;

import java.util.Iterator;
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
	final MainActivity activity;
	final List classes;
	final String shareUrl;

	ShareCallback(MainActivity activity, List classes, String shareUrl) {
		this.activity = activity;
		this.classes = classes;
		this.shareUrl = shareUrl;
	}

	@Override
	public void onResponse(ApiRequest request, ApiException exception, JsonModel response) {
		if (ErrorToaster.showRequestError(activity, exception)) {
			activity.hideLoading();
			return;
		}
		// Both counters are created once and shared by every per-class callback. pendingCount
		// starts at the class count, e.g. with 3 classes the third response to arrive finishes the
		// share.
		AtomicInteger pendingCount = new AtomicInteger(this.classes.size());
		AtomicInteger failCount = new AtomicInteger(0);
		Iterator iterator = this.classes.iterator();
		while (true) {
			if (!iterator.hasNext())
				return;
			TeacherClass teacherClass = (TeacherClass) iterator.next();
			// Each class gets its own URL, e.g. class id 42 posts to classes/42/tags/0/share, with
			// a fresh tid.
			String url = "classes/" + teacherClass.getId() + "/tags/0/share";
			ApiRequest resultRequest = new ApiRequest(url).addParam("url", this.shareUrl)
					.addParam("tid", Ticket.generateTid());
			resultRequest.post(new ShareResultCallback(this, failCount, pendingCount));
		}
	}
}
