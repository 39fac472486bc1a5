/*
 * After a successful reply, takes the first address in the ips array as the server host. It then
 * always starts PrefetchConfigTask, even when the request failed.
 */
package net.talrolor.client.ui;

import com.alibaba.fastjson.JSONArray;

import net.ralvito.client.model.JsonModel;
import net.ralvito.client.network.ApiCallback;
import net.ralvito.client.network.ApiException;
import net.ralvito.client.network.ApiRequest;
import net.ralvito.client.network.ServerAddress;

class SplashIpCallback implements ApiCallback {
  final SplashActivity activity;

  SplashIpCallback(SplashActivity a) {
    activity = a;
  }

  @Override
  public void onResponse(ApiRequest req, ApiException e, JsonModel data) {
    if (e == null && data != null) {
      JSONArray ips = data.getJson().getJSONArray("ips");
      // An empty array leaves the current host address unchanged.
      if (ips.size() > 0) {
        String hostIp = ips.getString(0);
        ServerAddress.getInstance().setHostAddress(hostIp);
      }
    }

    new PrefetchConfigTask(activity).execute();
  }
}
