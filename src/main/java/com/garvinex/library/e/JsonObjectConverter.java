/*
 * Reads the whole response stream into memory, decodes it as UTF-8 text and parses it into a
 * JSONObject, whatever type is requested. Requests are written as the UTF-8 bytes of the
 * argument's toString(), labelled as JSON. Read and parse errors both surface as a
 * ConversionException.
 */
package com.garvinex.library.e;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Type;

import retrofit.converter.ConversionException;
import retrofit.converter.Converter;
import retrofit.mime.TypedByteArray;
import retrofit.mime.TypedInput;
import retrofit.mime.TypedOutput;

/**
 * Retrofit 1 converter: the response body is read as one JSON object (UTF-8).
 */
public class JsonObjectConverter implements Converter {

    @Override
    public Object fromBody(TypedInput body, Type type) throws ConversionException {
        try {
            InputStream in = body.in();
            // The stream is closed even when reading or parsing fails.
            try {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buffer = new byte[4096];
                int read;
                while ((read = in.read(buffer)) != -1) {
                    out.write(buffer, 0, read);
                }
                // A body that is a JSON array, or anything other than one object, fails here.
                return new JSONObject(out.toString("UTF-8"));
            } finally {
                in.close();
            }
        } catch (IOException | JSONException e) {
            throw new ConversionException(e);
        }
    }

    @Override
    public TypedOutput toBody(Object object) {
        try {
            return new TypedByteArray("application/json; charset=UTF-8", object.toString().getBytes("UTF-8"));
        } catch (UnsupportedEncodingException e) {
            // Every Java platform supports UTF-8, so this branch is not expected to run.
            throw new AssertionError(e);
        }
    }
}
