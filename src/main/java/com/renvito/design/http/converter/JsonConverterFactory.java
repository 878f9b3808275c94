/*
 * Retrofit converter factory that serializes each request body with Gson for the declared
 * parameter type. Every response is parsed into an org.json JSONObject by JsonObjectConverter,
 * whatever return type is declared. The Gson passed to create, or a new default one from
 * createDefault, is shared by all request converters the factory makes.
 */
package com.renvito.design.http.converter;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.reflect.TypeToken;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Converter;
import retrofit2.Retrofit;

public class JsonConverterFactory extends Converter.Factory {

  public static JsonConverterFactory createDefault() {
    return create(new Gson());
  }

  public static JsonConverterFactory create(Gson gson) {
    return new JsonConverterFactory(gson);
  }

  private final Gson gson;

  private JsonConverterFactory(Gson gson) {
    this.gson = gson;
  }

  @Override public Converter<?, RequestBody> requestBodyConverter(Type type,
                                                                  Annotation[] parameterAnnotations,
                                                                  Annotation[] methodAnnotations, Retrofit retrofit) {
    // TypeToken.get keeps the full declared Type, so generic parameters keep their type arguments
    // when the adapter is looked up.
    TypeAdapter<?> adapter = gson.getAdapter(TypeToken.get(type));
    return new GsonRequestBodyConverter<>(gson, adapter);
  }

  @Override public Converter<ResponseBody, ?> responseBodyConverter(Type type,
                                                                    Annotation[] annotations, Retrofit retrofit) {
    return new JsonObjectConverter<>();
  }
}
