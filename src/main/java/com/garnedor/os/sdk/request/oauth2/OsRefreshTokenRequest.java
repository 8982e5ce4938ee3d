/*
 * Request that trades a refresh token for a new access token at the same /oauth/token path as the
 * password grant, with the same fixed client credentials and the same response type.
 */
package com.garnedor.os.sdk.request.oauth2;

import com.garnedor.os.sdk.common.utils.JsonUtil;
import com.garnedor.os.sdk.request.AbstractRequest;
import com.garnedor.os.sdk.request.OsRequest;
import com.garnedor.os.sdk.response.oauth2.OsAccessTokenResponse;

import java.io.IOException;
import java.util.Map;
import java.util.TreeMap;

public class OsRefreshTokenRequest extends AbstractRequest implements OsRequest<OsAccessTokenResponse> {

    //刷新令牌
    private String refreshToken;

    public String getRefreshToken() {
        return refreshToken;
    }

    public void setRefreshToken(String refreshToken) {
        this.refreshToken = refreshToken;
    }

    @Override
    public String getApiMethod() {
        return "/oauth/token";
    }

    @Override
    public String getAppJsonParams() throws IOException {
        return JsonUtil.toJson(this.getAppParams());
    }

    @Override
    public Map<String, String> getAppParams() {
        // Rebuilt fresh and sorted on each call, like the password-grant request; the
        // refresh_token value is null until setRefreshToken runs.
        Map<String, String> pmap = new TreeMap<>();
        pmap.put("grant_type","refresh_token");
        pmap.put("client_id","client");
        pmap.put("client_secret","secret");
        pmap.put("refresh_token",this.refreshToken);
        return pmap;
    }

    @Override
    public Class<OsAccessTokenResponse> getResponseClass() {
        return OsAccessTokenResponse.class;
    }
}
