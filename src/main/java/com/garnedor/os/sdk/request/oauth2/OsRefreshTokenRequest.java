package com.garnedor.os.sdk.request.oauth2;

public class OsRefreshTokenRequest {
}
