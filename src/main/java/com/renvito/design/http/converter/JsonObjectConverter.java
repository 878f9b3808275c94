/*
 * Reads a whole response body as UTF-8 and returns it parsed as a JSONObject; neither T nor the
 * declared return type plays any part. The body is closed on every path, and text that is not a
 * JSON object, such as a top-level array, surfaces as an IOException.
 */
package com.renvito.design.http.converter;

import java.io.IOException;

import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Converter;

import com.garvinex.suite.utils.stream.StreamUtils;

final class JsonObjectConverter<T> implements Converter<ResponseBody, Object> {

  public Object parseBody(ResponseBody responseBody) throws IOException {
    try {
      String json = StreamUtils.readToString(responseBody.byteStream(), "UTF-8");
      JSONObject root = new JSONObject(json);
      return root;
    } catch (JSONException e) {
      throw new IOException("json converter error");
    } finally {
      responseBody.close();
    }
  }

  @Override public Object convert(ResponseBody value) throws IOException {
    return parseBody(value);
  }
}
