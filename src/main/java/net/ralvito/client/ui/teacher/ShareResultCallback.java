/*
 * Counts the finished share requests started by ShareCallback. The request that brings the shared
 * pending counter to zero hides the loading state.
 */
package net.ralvito.client.ui.teacher;

import android.widget.Toast;

import java.util.concurrent.atomic.AtomicInteger;

import net.ralvito.client.model.JsonModel;
import net.ralvito.client.network.ApiCallback;
import net.ralvito.client.network.ApiException;
import net.ralvito.client.network.ApiRequest;
import net.ralvito.client.util.ErrorToaster;

class ShareResultCallback implements ApiCallback {
    final ShareCallback shareCallback;
    final AtomicInteger failCount;
    final AtomicInteger pendingCount;
    
    ShareResultCallback(ShareCallback shareCallback, AtomicInteger failCount, AtomicInteger leftCount) {
        this.shareCallback = shareCallback;
        this.failCount = failCount;
        this.pendingCount = leftCount;
    }
    
    @Override
    public void onResponse(ApiRequest request, ApiException exception, JsonModel response) {
        if (ErrorToaster.showRequestError(shareCallback.activity, exception)) {
            failCount.incrementAndGet();
        }
        // The last finished request hides the loading state
        if (pendingCount.decrementAndGet() == 0) {
            shareCallback.activity.hideLoading();
            // The success toast appears only when no request failed. With three requests and one
            // error, the last response finds failCount at 1 and shows no toast; the error was
            // already shown when it arrived.
            if (failCount.get() == 0) {
                Toast.makeText(shareCallback.activity, "分享成功", Toast.LENGTH_SHORT).show();
            }
        }
    }
}
