/*
 * Keeps every property of a JSON object in an insertion-ordered map through Jackson's any-setter,
 * so replies of any shape can be read.
 */
package com.garnedor.os.sdk.response.oauth2;

import com.garnedor.os.sdk.response.AbstractResponse;
import org.codehaus.jackson.annotate.JsonAnySetter;

import java.util.LinkedHashMap;
import java.util.Map;

public class OsResourceResponse extends AbstractResponse {
    private final Map<String, Object> fields = new LinkedHashMap<>();

    @JsonAnySetter
    public void setField(String name, Object value) {
        fields.put(name, value);
    }

    /**
     * Returns the live map, not a copy.
     */
    public Map<String, Object> getFields() {
        return fields;
    }
}
