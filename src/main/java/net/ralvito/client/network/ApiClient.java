/*
 * Static wrapper around one shared AsyncHttpClient that turns a relative API path into a full
 * HTTPS URL on the current server address and sends GET, POST, PUT or DELETE. The client is built
 * on first use with the session token header, if the user has a token, and a fixed version header.
 * updateSessionToken later adds or removes the token on the built client and does nothing before
 * the first request.
 */
package net.ralvito.client.network;

import android.content.Context;
import android.text.TextUtils;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpRequest;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.ResponseHandlerInterface;

import net.ralvito.client.model.User;

import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.protocol.BasicHttpContext;
import org.apache.http.protocol.HttpContext;

public class ApiClient {
    private static AsyncHttpClient client;

    private static String buildUrl(String path) {
        String format = "https://%s/api/v1/";
        return String.format(format, ServerAddress.getInstance().getAddress()) + path;
    }

    /**
     * Call this after the user's token changes; client headers go with every later request, and an
     * empty or null token removes the header.
     */
    public static void updateSessionToken() {
        if (client != null) {
            final User user = User.getCurrent();
            final String token = user.getSessionToken();
            if (TextUtils.isEmpty(token)) {
                client.removeHeader("X-TXP-SESSION-TOKEN");
            } else {
                client.addHeader("X-TXP-SESSION-TOKEN", token);
            }
        }
    }

    /**
     * No parameters are sent with a delete.
     */
    public static void delete(String path, AsyncHttpResponseHandler handler) {
        final AsyncHttpClient client = getClient();
        client.delete(buildUrl(path), handler);
    }

    public static void get(String path, RequestParams params, AsyncHttpResponseHandler handler) {
        final AsyncHttpClient client = getClient();
        client.get(buildUrl(path), params, handler);
    }

    private static AsyncHttpClient getClient() {
        if (client == null) {
            // The ports given are the HTTP and HTTPS ports the client registers for its schemes.
            client = new AsyncHttpClient(80, 443) {
                // Each request gets its own context over the shared one, so requests that run at
                // once don't read each other's connection from it.
                @Override
                protected AsyncHttpRequest newAsyncHttpRequest(DefaultHttpClient httpClient, HttpContext httpContext,
                        HttpUriRequest request, String contentType, ResponseHandlerInterface handler, Context context) {
                    return super.newAsyncHttpRequest(httpClient, new BasicHttpContext(httpContext), request, contentType,
                            handler, context);
                }
            };
            // The token is read here only once; later changes need updateSessionToken.
            final User user = User.getCurrent();
            final String token = user.getSessionToken();
            if (!TextUtils.isEmpty(token)) {
                client.addHeader("X-TXP-SESSION-TOKEN", token);
            }


            client.addHeader("X-TXP-VERSION", "VC=34");
        }

        return client;
    }

    public static void post(String path, RequestParams params, AsyncHttpResponseHandler handler) {
        final AsyncHttpClient client = getClient();
        client.post(buildUrl(path), params, handler);
    }

    public static void put(String path, RequestParams params, AsyncHttpResponseHandler handler) {
        final AsyncHttpClient client = getClient();
        client.put(buildUrl(path), params, handler);
    }
}
