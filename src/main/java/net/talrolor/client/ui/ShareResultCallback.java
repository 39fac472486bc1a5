/*
 * Collects the results of the per-class share requests started by ShareCallback. It counts
 * failures and, when the last response arrives, hides the loading indicator.
 */
package net.talrolor.client.ui;

import android.widget.Toast;

import java.util.concurrent.atomic.AtomicInteger;

import net.ralvito.client.model.JsonModel;
import net.ralvito.client.network.ApiCallback;
import net.ralvito.client.network.ApiException;
import net.ralvito.client.network.ApiRequest;
import net.ralvito.client.util.ErrorToaster;

class ShareResultCallback implements ApiCallback {
	final ShareCallback parent;
	final AtomicInteger failCount;
	final AtomicInteger pendingCount;

	ShareResultCallback(ShareCallback parent, AtomicInteger failCount, AtomicInteger pendingCount) {
		this.parent = parent;
		this.failCount = failCount;
		this.pendingCount = pendingCount;
	}

	@Override
	public void onResponse(ApiRequest request, ApiException exception, JsonModel jsonModel) {
		if (ErrorToaster.showRequestError(parent.activity, exception))
			failCount.incrementAndGet();
		// Whichever response brings the count to zero is the last one, in any arrival order. The
		// success toast appears only when no response was counted as failed.
		if (pendingCount.decrementAndGet() == 0) {
			parent.activity.hideLoading();
			if (failCount.get() == 0)
				Toast.makeText(parent.activity, "分享成功", Toast.LENGTH_SHORT).show();
		}
	}
}
