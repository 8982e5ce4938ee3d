/*
 * Request base whose defaults give a new empty map of system parameters on each call, and null
 * other parameters.
 */
package com.garnedor.os.sdk.request;

import java.util.HashMap;
import java.util.Map;

/**
 * OS Java SDK 请求基类
 */
public abstract class AbstractRequest {

    public Map<String, String> getSysParams() {
        return new HashMap<>();
    }

    public String getOtherParams() {
        return null;
    }
}
