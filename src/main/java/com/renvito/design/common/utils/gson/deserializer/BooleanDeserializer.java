/*
 * Gives true only when the target type is primitive boolean and the element reads as integer 1;
 * any other integer, and any boxed Boolean target, gives false.
 */
package com.renvito.design.common.utils.gson.deserializer;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;

import java.lang.reflect.Type;

public class BooleanDeserializer implements JsonDeserializer<Boolean> {
    @Override
    public Boolean deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        if (typeOfT.equals(Boolean.TYPE)) {
            if (json.getAsInt() == 1) {
                return true;
            }
        }
        return false;
    }
}
