/*
 * Handles the parents request for ParentFamilyFragment. On success it stores the whole response
 * under the fragment's cache key and shows its parents list. On an error it does nothing, so any
 * cached list already shown stays on screen.
 */
package net.ralvito.client.ui.parent;

import net.ralvito.client.model.JsonModel;
import net.ralvito.client.model.ModelCache;
import net.ralvito.client.network.ApiCallback;
import net.ralvito.client.network.ApiException;
import net.ralvito.client.network.ApiRequest;

class ParentsLoadCallback implements ApiCallback {
	final ParentFamilyFragment fragment;
	final String cacheKey;

	ParentsLoadCallback(ParentFamilyFragment fragment, String cacheKey) {
		this.fragment = fragment;
		this.cacheKey = cacheKey;
	}

	@Override
	public void onResponse(ApiRequest request, ApiException exception,
			JsonModel response) {
		if (exception == null) {
			ModelCache.getInstance().save(cacheKey, response);
			fragment.showParents(response.getChildList("parents"));
		}
	}
}
