/*
 * Retrofit converter factory for the server's response envelope. Request bodies are serialized
 * with Gson for the declared parameter type. Every response goes through ServerResponseConverter,
 * which checks the result flag and unwraps the data field. It differs from JsonConverterFactory
 * only in that response converter, so switching factories changes both what a call returns and
 * whether server errors throw.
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

/**
 * @desc 服务器报文转换器
 */
public class ServerConverterFactory extends Converter.Factory {

  public static ServerConverterFactory createDefault() {
    return create(new Gson());
  }

  public static ServerConverterFactory create(Gson gson) {
    return new ServerConverterFactory(gson);
  }

  private final Gson gson;

  private ServerConverterFactory(Gson gson) {
    this.gson = gson;
  }

  @Override public Converter<?, RequestBody> requestBodyConverter(Type type,
                                                                  Annotation[] parameterAnnotations,
                                                                  Annotation[] methodAnnotations, Retrofit retrofit) {
    TypeAdapter<?> adapter = gson.getAdapter(TypeToken.get(type));
    return new GsonRequestBodyConverter<>(gson, adapter);
  }

  @Override public Converter<ResponseBody, ?> responseBodyConverter(Type type,
                                                                    Annotation[] annotations, Retrofit retrofit) {
    // The converter holds no state and ignores the declared return type, so every call site gets
    // the same behaviour.
    return new ServerResponseConverter<>();
  }
}
