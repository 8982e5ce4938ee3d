/*
 * Sends SDK requests as HTTP POSTs and maps each reply onto the request's response type. execute
 * calls executeToString, which appends the request's path to the base URL, attaches the form
 * parameters plus any stored access token, and posts them. execute then parses the returned text
 * as JSON into getResponseClass().
 */
package com.garnedor.os.sdk;

import com.garnedor.os.sdk.common.utils.HttpUtil;
import com.garnedor.os.sdk.common.utils.JsonUtil;
import com.garnedor.os.sdk.common.utils.StringUtil;
import com.garnedor.os.sdk.request.OsRequest;
import com.garnedor.os.sdk.response.AbstractResponse;

import java.util.Map;

/**
 * OS Java SDK Default SDK object
 *
 */
public class DefaultOsClient implements OsClient {
    private final String serverUrl;
    private final String accessToken;
    /**
     * Both timeouts stay 0 and are passed unchanged to every doPost call.
     */
    private final int connectTimeout = 0;
    private final int readTimeout = 0;

    public DefaultOsClient(String serverUrl) {
        this.serverUrl = serverUrl;
        this.accessToken = null;
    }

    public DefaultOsClient(String serverUrl, String accessToken) {
        this.serverUrl = serverUrl;
        this.accessToken = accessToken;
    }


    @Override
    public <T extends AbstractResponse> T execute(OsRequest<T> request) throws Exception {
        String rsp = executeToString(request);
        return JsonUtil.parse(rsp, request.getResponseClass());
    }

    @Override
    public <T extends AbstractResponse> String executeToString(OsRequest<T> request) throws Exception {
        String url = this.buildUrl(request);
        Map<String, String> params = request.getAppParams();
        // The token goes into the map the request returned, so a request that hands out its own
        // stored map keeps the entry afterwards.
        if (StringUtil.areNotEmpty(accessToken)) {
            params.put("access_token",accessToken);
        }
        return HttpUtil.doPost(url,params,connectTimeout,readTimeout);
    }

    private <T extends AbstractResponse> String buildUrl(OsRequest<T> request) throws Exception {
        return this.serverUrl + request.getApiMethod();
    }

}
