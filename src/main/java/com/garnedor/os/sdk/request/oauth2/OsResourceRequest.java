/*
 * Generic request for a resource under /api/: the path is "/api/" plus the resource name, and the
 * parameters are a caller-filled map sent as-is; replies parse into OsResourceResponse.
 */
package com.garnedor.os.sdk.request.oauth2;

import com.garnedor.os.sdk.common.utils.JsonUtil;
import com.garnedor.os.sdk.request.AbstractRequest;
import com.garnedor.os.sdk.request.OsRequest;
import com.garnedor.os.sdk.response.oauth2.OsResourceResponse;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public class OsResourceRequest extends AbstractRequest implements OsRequest<OsResourceResponse> {
    public Map<String, String> params = new HashMap<>(2);
    public String resource;

    public Map<String, String> getParams() {
        return params;
    }

    /**
     * Adds one entry to the current map; after setParams(Map) that is the caller's own map.
     */
    public void setParams(String key, String value) {
        this.params.put(key, value);
    }

    public String getResource() {
        return resource;
    }

    public void setResource(String resource) {
        this.resource = resource;
    }

    public void setParams(Map<String, String> params) {
        this.params = params;
    }

    @Override
    public String getApiMethod() {
        // For example, resource "users" gives "/api/users"; an unset resource gives "/api/null".
        return  "/api/" + this.resource;
    }

    @Override
    public Map<String, String> getAppParams() {
        // Returns the stored map itself, not a copy, so the client's access_token entry is added
        // to it.
        return this.params;
    }

    @Override
    public String getAppJsonParams() throws IOException {
        return JsonUtil.toJson(this.getAppParams());
    }

    @Override
    public Class<OsResourceResponse> getResponseClass() {
        return OsResourceResponse.class;
    }
}
