/*
 * Reads a JSON integer as a Boolean, 0 being false and any other integer true, and writes it back
 * as 1 or 0.
 */
package com.renvito.design.common.utils.gson.adapter;

import com.google.gson.JsonSyntaxException;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

public class RichTextJsonAdapter extends TypeAdapter<Boolean> {
    @Override
    public Boolean read(JsonReader jsonReader) throws IOException {
        // A JSON null is consumed and treated as false.
        if (jsonReader.peek() == JsonToken.NULL) {
            jsonReader.nextNull();
            return false;
        }
        try {
            // Non-integer tokens make nextInt throw, and that is rethrown as JsonSyntaxException.
            return jsonReader.nextInt() != 0;
        } catch (Exception e) {
            throw new JsonSyntaxException(e);
        }
    }

    @Override
    public void write(JsonWriter jsonWriter, Boolean value) throws IOException {
        jsonWriter.value(value ? 1L : 0L);
    }
}
