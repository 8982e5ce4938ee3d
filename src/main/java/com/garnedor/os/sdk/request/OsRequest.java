package com.garnedor.os.sdk.request;

import com.garnedor.os.sdk.response.AbstractResponse;

import java.io.IOException;
import java.util.Map;

/**
 * OS Java SDK Request object
 *
 */
public interface OsRequest<T extends AbstractResponse> {

    /**
     * url 模块，路径
     * @return
     */
    String getApiMethod();

    /**
     * url 请求公共参数
     * @return
     */
    Map<String, String> getSysParams();

    /**
     * post请求参数
     * @return
     */
    Map<String, String> getAppParams();

    /**
     * 使用post方式的json传递
     *
     * @return app json params
     * @throws IOException
     */
    String getAppJsonParams() throws IOException;

    /**
     * 附加参数
     * @return
     * @throws IOException
     */
    String getOtherParams() throws IOException;

    Class<T> getResponseClass();
}
