/*
 * Runs DefaultOsClient against an OsServerStub started once on a free local port. The tests log in
 * as alice with the password grant. They then use the access token on the orders resource, refresh
 * it, and check that the failing cases throw IOException. Token contents are checked by decoding
 * them with OsJwtUtil.parseToken and reading the user_name claim.
 */
package com.garnedor.os.sdk;

import com.garnedor.os.sdk.common.utils.JsonUtil;
import com.garnedor.os.sdk.common.utils.OsJwtUtil;
import com.garnedor.os.sdk.request.oauth2.OsAccessTokenRequest;
import com.garnedor.os.sdk.request.oauth2.OsRefreshTokenRequest;
import com.garnedor.os.sdk.request.oauth2.OsResourceRequest;
import com.garnedor.os.sdk.response.oauth2.OsAccessTokenResponse;
import com.garnedor.os.stub.OsServerStub;
import org.junit.BeforeClass;
import org.junit.Test;

import java.io.IOException;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

public class DefaultOsClientTest {
    private static String serverUrl;

    @BeforeClass
    public static void startServer() throws IOException {
        // Port 0 lets the server pick a free port, so the URL is built from the port it actually
        // bound.
        serverUrl = "http://127.0.0.1:" + OsServerStub.start(0).getAddress().getPort();
    }

    private static OsAccessTokenResponse login(String password) throws Exception {
        OsAccessTokenRequest request = new OsAccessTokenRequest();
        request.setUsername("alice");
        request.setUserSecret(password);
        // Token calls use a client built from the URL alone.
        return new DefaultOsClient(serverUrl).execute(request);
    }

    private static OsResourceRequest ordersRequest() {
        OsResourceRequest request = new OsResourceRequest();
        request.setResource("orders");
        request.setParams("page", "1");
        request.setParams("size", "10");
        return request;
    }

    @Test
    public void passwordGrantGivesTokenOfTheUser() throws Exception {
        assertEquals("alice", OsJwtUtil.parseToken(login("alice-pass").getAccessToken()).get("user_name"));
    }

    @Test
    public void resourceCallGivesResourceUserAndParams() throws Exception {
        // This client is given the access token; resourceCallWithoutTokenThrows shows the same
        // call failing without one.
        DefaultOsClient client = new DefaultOsClient(serverUrl, login("alice-pass").getAccessToken());
        // OsServerStub answers with the resource name, the token's user_name and the remaining
        // form values under params, after removing access_token. The values are compared as maps,
        // so key order does not matter.
        Map<?, ?> expected = JsonUtil.parse("{\"resource\":\"orders\",\"user_name\":\"alice\","
                + "\"params\":{\"page\":\"1\",\"size\":\"10\"}}", Map.class);
        assertEquals(expected, client.execute(ordersRequest()).getFields());
        // The same reply taken as raw text must parse to the same map as the typed response's
        // fields.
        assertEquals(expected, JsonUtil.parse(client.executeToString(ordersRequest()), Map.class));
    }

    @Test
    public void refreshGivesNewAccessToken() throws Exception {
        OsAccessTokenResponse token = login("alice-pass");
        OsRefreshTokenRequest request = new OsRefreshTokenRequest();
        request.setRefreshToken(token.getRefreshToken());
        String refreshed = new DefaultOsClient(serverUrl).execute(request).getAccessToken();
        // OsServerStub puts a random jti into each access token, so a refreshed token differs even
        // when issued in the same second.
        assertNotEquals(token.getAccessToken(), refreshed);
        assertEquals("alice", OsJwtUtil.parseToken(refreshed).get("user_name"));
    }

    @Test(expected = IOException.class)
    public void wrongPasswordThrows() throws Exception {
        // OsServerStub answers a wrong password with invalid_grant and status 400, which must
        // surface as IOException.
        login("wrong");
    }

    @Test(expected = IOException.class)
    public void resourceCallWithoutTokenThrows() throws Exception {
        // A client built without a token must fail the resource call with IOException.
        new DefaultOsClient(serverUrl).execute(ordersRequest());
    }
}
