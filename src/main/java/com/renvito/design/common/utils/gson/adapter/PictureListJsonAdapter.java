/*
 * Converts a JSON array of picture URI strings into a list of PictureModel and back: reading
 * parses each string with PictureModel.parse, and writing keeps only each model's origin URI
 * string.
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
import java.util.ArrayList;
import java.util.List;

public class PictureListJsonAdapter extends TypeAdapter<List<PictureModel>> {
    @Override
    public List<PictureModel> read(JsonReader jsonReader) throws IOException {
        if (jsonReader.peek() == JsonToken.NULL) {
            jsonReader.nextNull();
            // JSON null reads as an empty list, never null.
            return new ArrayList<>();
        }
        try {
            List<PictureModel> lst = new ArrayList<>();
            jsonReader.beginArray();
            while (jsonReader.hasNext()) {
                // Any non-string element or parse failure is rethrown as JsonSyntaxException.
                PictureModel model = PictureModel.parse(jsonReader.nextString());
                lst.add(model);
            }
            jsonReader.endArray();
            return lst;
        } catch (Exception e) {
            throw new JsonSyntaxException(e);
        }
    }

    @Override
    public void write(JsonWriter jsonWriter, List<PictureModel> value) throws IOException {
        List<String> lst = new ArrayList<>();
        for (PictureModel pm : value) {
            lst.add(pm.getOriginPictureUri().toString());
        }
        // A fresh Gson turns the string list into array text such as ["a","b"], which jsonValue
        // writes without escaping it again.
        Gson gson = new Gson();
        jsonWriter.jsonValue(gson.toJson(lst));
    }
}
