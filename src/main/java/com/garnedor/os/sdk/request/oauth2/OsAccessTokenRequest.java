/*
 * Request for a password-grant OAuth2 token, posted to /oauth/token with the stored username and
 * userSecret plus fixed client credentials; the reply parses into OsAccessTokenResponse.
 */
package com.garnedor.os.sdk.request.oauth2;

import com.garnedor.os.sdk.common.utils.JsonUtil;
import com.garnedor.os.sdk.request.AbstractRequest;
import com.garnedor.os.sdk.request.OsRequest;
import com.garnedor.os.sdk.response.oauth2.OsAccessTokenResponse;

import java.io.IOException;
import java.util.Map;
import java.util.TreeMap;

public class OsAccessTokenRequest extends AbstractRequest implements OsRequest<OsAccessTokenResponse> {

    //用户名
    private String username;
    //用户密码
    private String userSecret;

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getUserSecret() {
        return userSecret;
    }

    public void setUserSecret(String userSecret) {
        this.userSecret = userSecret;
    }

    @Override
    public String getApiMethod() {
        return "/oauth/token";
    }

    @Override
    public String getAppJsonParams() throws IOException {
        // Serializes the same map that getAppParams builds.
        return JsonUtil.toJson(this.getAppParams());
    }

    @Override
    public Map<String, String> getAppParams() {
        // A new TreeMap is built on each call, so keys go out in sorted order and any entry a
        // client adds does not alter the request; an unset username or userSecret is stored as a
        // null value.
        Map<String, String> pmap = new TreeMap<>();
        pmap.put("grant_type","password");
        pmap.put("client_id","client");
        pmap.put("client_secret","secret");
        pmap.put("username",this.username);
        pmap.put("password", this.userSecret);
        return pmap;
    }

    @Override
    public Class<OsAccessTokenResponse> getResponseClass() {
        return OsAccessTokenResponse.class;
    }
}
