/*
 * Maps a JSON integer to a Boolean and back, with 0 as false and any other integer as true.
 */
package com.renvito.design.common.utils.gson.adapter;

import com.google.gson.JsonSyntaxException;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

public class BooleanJsonAdapter extends TypeAdapter<Boolean> {
    @Override
    public Boolean read(JsonReader jsonReader) throws IOException {
        // A JSON null is consumed and read as false, so read never returns null.
        if (jsonReader.peek() == JsonToken.NULL) {
            jsonReader.nextNull();
            return false;
        }
        try {
            return jsonReader.nextInt() != 0;
        } catch (Exception e) {
            throw new JsonSyntaxException(e);
        }
    }

    @Override
    public void write(JsonWriter jsonWriter, Boolean value) throws IOException {
        // true is written as 1 and false as 0.
        jsonWriter.value(value ? 1L : 0L);
    }
}
