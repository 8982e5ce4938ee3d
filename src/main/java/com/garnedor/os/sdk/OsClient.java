/*
 * Contract for sending an OsRequest: execute returns the typed response, and executeToString
 * returns the raw reply text.
 */
package com.garnedor.os.sdk;

import com.garnedor.os.sdk.request.OsRequest;
import com.garnedor.os.sdk.response.AbstractResponse;

public interface OsClient {

    public <T extends AbstractResponse> T execute(OsRequest<T> request) throws Exception;

    public <T extends AbstractResponse> String executeToString(OsRequest<T> request) throws Exception;

}
