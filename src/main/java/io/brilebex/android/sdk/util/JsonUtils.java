/*
 * Converts JSON text into an instance of a requested class, and any object back into JSON text,
 * both through one Jackson ObjectMapper held for the life of the class.
 */
package io.brilebex.android.sdk.util;

import android.support.annotation.NonNull;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.IOException;

public class JsonUtils {

    final private static ObjectMapper objectMapper = new ObjectMapper();

    public static <T> T deserialize(String data, @NonNull Class<T> classType) throws IOException {
        return objectMapper.readValue(data, classType);
    }

    public static String serialize(Object object) throws JsonProcessingException {
        return objectMapper.writeValueAsString(object);
    }
}
