/*
 * Wraps one shared Jackson ObjectMapper for turning objects into JSON text and back; it skips JSON
 * properties that have no matching field instead of failing.
 */
package com.garnedor.os.sdk.common.utils;

import org.codehaus.jackson.map.DeserializationConfig;
import org.codehaus.jackson.map.ObjectMapper;

import java.io.IOException;

/**
 * Json工具
 */
public class JsonUtil {
    private static final ObjectMapper MAPPER = new ObjectMapper()
            .configure(DeserializationConfig.Feature.FAIL_ON_UNKNOWN_PROPERTIES, false);

    /**
     * Returns the shared instance itself, so changing its configuration affects every later toJson
     * and parse call.
     */
    public static ObjectMapper getMapper() {
        return MAPPER;
    }

    public static String toJson(Object value) throws IOException {
        return MAPPER.writeValueAsString(value);
    }

    public static <T> T parse(String json, Class<T> clazz) throws IOException {
        return MAPPER.readValue(json, clazz);
    }
}
