/*
 * Holds an OAuth2 token reply read by Jackson, which fills the private fields from the snake_case
 * JSON keys named in the annotations; only getters are exposed.
 */
package com.garnedor.os.sdk.response.oauth2;

import com.garnedor.os.sdk.response.AbstractResponse;
import org.codehaus.jackson.annotate.JsonProperty;

public class OsAccessTokenResponse extends AbstractResponse {
    @JsonProperty("access_token")
    private String accessToken;
    @JsonProperty("token_type")
    private String tokenType;
    @JsonProperty("refresh_token")
    private String refreshToken;
    /**
     * A reply without expires_in leaves 0 here, while missing string keys leave null.
     */
    @JsonProperty("expires_in")
    private long expiresIn;
    private String scope;

    public String getAccessToken() {
        return accessToken;
    }

    public String getTokenType() {
        return tokenType;
    }

    public String getRefreshToken() {
        return refreshToken;
    }

    public long getExpiresIn() {
        return expiresIn;
    }

    public String getScope() {
        return scope;
    }
}
