package com.garnedor.os.sdk.response;

/**
 * OS Java SDK 响应基类
 */
public abstract class AbstractResponse {
}
