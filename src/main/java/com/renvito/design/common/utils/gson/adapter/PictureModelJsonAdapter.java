/*
 * Reads a JSON string into a PictureModel through PictureModel.parse and writes a model back as
 * its origin URI string.
 */
package com.renvito.design.common.utils.gson.adapter;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;
import com.renvito.design.common.model.PictureModel;

import java.io.IOException;

public class PictureModelJsonAdapter extends TypeAdapter<PictureModel> {
    @Override
    public PictureModel read(JsonReader jsonReader) throws IOException {
        if (jsonReader.peek() == JsonToken.NULL) {
            jsonReader.nextNull();
            // JSON null reads as null.
            return null;
        }
        try {
            // Non-string tokens and parse failures surface as JsonSyntaxException.
            return PictureModel.parse(jsonReader.nextString());
        } catch (Exception e) {
            throw new JsonSyntaxException(e);
        }
    }

    @Override
    public void write(JsonWriter jsonWriter, PictureModel value) throws IOException {
        Gson gson = new Gson();
        // toJson on a String yields a quoted, escaped JSON literal, which jsonValue inserts as is.
        jsonWriter.jsonValue(gson.toJson(value.getOriginPictureUri().toString()));
    }
}
