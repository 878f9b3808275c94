/*
 * Reads a JSON string into a PictureModel through PictureModel.parseScaleImg, and writes a model
 * back as its origin URI string, the same output PictureModelJsonAdapter gives.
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

public class ScalePictureModelJsonAdapter extends TypeAdapter<PictureModel> {
    @Override
    public PictureModel read(JsonReader jsonReader) throws IOException {
        if (jsonReader.peek() == JsonToken.NULL) {
            jsonReader.nextNull();
            // JSON null reads as null.
            return null;
        }
        try {
            // Any failure while reading or parsing is rethrown as JsonSyntaxException.
            return PictureModel.parseScaleImg(jsonReader.nextString());
        } catch (Exception e) {
            throw new JsonSyntaxException(e);
        }
    }

    @Override
    public void write(JsonWriter jsonWriter, PictureModel value) throws IOException {
        Gson gson = new Gson();
        // The quoted JSON string built by Gson is inserted raw through jsonValue.
        jsonWriter.jsonValue(gson.toJson(value.getOriginPictureUri().toString()));
    }
}
