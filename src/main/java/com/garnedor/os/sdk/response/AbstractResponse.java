package com.garnedor.os.sdk.response;

import java.io.Serializable;

/**
 * OS Java SDK 响应基类
 */
public abstract class AbstractResponse implements Serializable {
}
