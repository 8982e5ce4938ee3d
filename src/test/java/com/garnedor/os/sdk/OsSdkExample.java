/*
 * Runs the SDK's calls in order from the command line. It logs in with the password grant and
 * prints the token and its decoded claims. It then calls the orders resource with the access token
 * and refreshes with the refresh token. With seven or more arguments it also logs in to a switch
 * over telnet and prints each binding's ip and mac.
 */
package com.garnedor.os.sdk;

import com.garnedor.os.sdk.common.net.OsTelnet;
import com.garnedor.os.sdk.common.utils.JsonUtil;
import com.garnedor.os.sdk.common.utils.OsJwtUtil;
import com.garnedor.os.sdk.request.oauth2.OsAccessTokenRequest;
import com.garnedor.os.sdk.request.oauth2.OsRefreshTokenRequest;
import com.garnedor.os.sdk.request.oauth2.OsResourceRequest;
import com.garnedor.os.sdk.response.oauth2.OsAccessTokenResponse;

import java.util.Map;

/**
 * Example: the SDK's jobs as a caller runs them.
 * args: serverUrl user password [switchHost switchPort switchUser switchPassword]
 */
public class OsSdkExample {

    /**
     * args[0] to args[2] are required; with fewer, an ArrayIndexOutOfBoundsException is thrown
     * before any call.
     */
    public static void main(String[] args) throws Exception {
        OsAccessTokenRequest tokenRequest = new OsAccessTokenRequest();
        tokenRequest.setUsername(args[1]);
        tokenRequest.setUserSecret(args[2]);
        OsAccessTokenResponse token = new DefaultOsClient(args[0]).execute(tokenRequest);
        System.out.println("token: " + JsonUtil.toJson(token));
        System.out.println("claims: " + OsJwtUtil.parseToken(token.getAccessToken()));

        OsResourceRequest resourceRequest = new OsResourceRequest();
        resourceRequest.setResource("orders");
        resourceRequest.setParams("page", "1");
        resourceRequest.setParams("size", "10");
        // Only this call needs a client holding the access token; the token and refresh calls use
        // a client built from the URL alone.
        System.out.println("resource: " + new DefaultOsClient(args[0], token.getAccessToken()).execute(resourceRequest).getFields());

        OsRefreshTokenRequest refreshRequest = new OsRefreshTokenRequest();
        refreshRequest.setRefreshToken(token.getRefreshToken());
        System.out.println("refreshed: " + JsonUtil.toJson(new DefaultOsClient(args[0]).execute(refreshRequest)));

        // args[3] to args[6] are host, port, user and password; all four are needed, hence length
        // > 6.
        if (args.length > 6) {
            // A non-numeric port makes Integer.parseInt throw NumberFormatException.
            OsTelnet telnet = new OsTelnet(args[3], Integer.parseInt(args[4]), args[5], args[6]);
            telnet.connect();
            for (Map<String, String> bind : telnet.getSwitchBindList()) {
                System.out.println("bind: " + bind.get("ip") + " " + bind.get("mac"));
            }
            telnet.disconnect();
        }
    }
}
