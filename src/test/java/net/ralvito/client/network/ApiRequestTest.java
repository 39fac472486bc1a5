/*
 * Checks how ApiRequest reports results through ApiCallback against the local test server. The
 * shared callback stores the outcome as a two-element array, exception first and result second, in
 * one AtomicReference. Each test waits until that reference is set. JUnit creates a new instance
 * for every test method, so each test starts with an empty reference. The last test checks how
 * ServerAddress chooses between a host address and a preset one.
 */
package net.ralvito.client.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import java.util.concurrent.atomic.AtomicReference;

import net.ralvito.backend.Backend;
import net.ralvito.client.TestServer;
import net.ralvito.client.model.JsonModel;

import org.apache.http.Header;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ApiRequestTest {
    /**
     * The reference is atomic because the callback may run on a thread other than the test's, and
     * the wait reads it from the test thread.
     */
    private final AtomicReference<Object[]> response = new AtomicReference<>();

    private final ApiCallback callback = new ApiCallback() {
        @Override
        public void onResponse(ApiRequest request, ApiException e, JsonModel result) {
            response.set(new Object[]{e, result});
        }
    };

    @Test
    public void successDeliversData() {
        Backend backend = TestServer.start();
        // The server's first IP in the ips list must equal the backend's own address, which shows
        // the data reached the callback as JSON.
        new ApiRequest("ips").get(callback);
        TestServer.await(() -> response.get() != null);
        assertNull(response.get()[0]);
        JsonModel data = (JsonModel) response.get()[1];
        assertEquals(backend.address(), data.getJson().getJSONArray("ips").getString(0));
    }

    @Test
    public void errorCodeDeliversServerMessage() {
        TestServer.start();
        // The login uses a code the server rejects. The server's error code 1002 arrives as an
        // ApiException carrying a message instead of as data.
        new ApiRequest("loginSms", "mobile", "13800000000", "transaction_id", "none", "code", "0000").post(callback);
        TestServer.await(() -> response.get() != null);
        ApiException e = (ApiException) response.get()[0];
        assertNotNull(e);
        assertEquals(1002, e.getCode());
        assertNotNull(e.getMessage());
    }

    @Test
    public void emptyBodyDeliversFailure() {
        TestServer.start();
        ApiRequest request = new ApiRequest("ips").get(callback);
        // the library's call for a 204 No Content answer, before the server's own answer is idled in
        new JsonResponseHandler(request).onSuccess(204, new Header[0], (byte[]) null);
        assertNotNull(response.get());
        assertNotNull(response.get()[0]);
    }

    @Test
    public void hostAddressWinsOverPreset() {
        ServerAddress address = ServerAddress.getInstance();
        address.setPresetAddress("127.0.0.2");
        // An empty host address does not override the preset; the next step shows that a non-empty
        // host address does.
        address.setHostAddress("");
        assertEquals("127.0.0.2", address.getAddress());
        address.setHostAddress("127.0.0.1:1");
        assertEquals("127.0.0.1:1", address.getAddress());
    }
}
