/*
 * Unwraps the server envelope from a UTF-8 response body. A result other than 1 throws
 * ServerException built from the whole root; otherwise the data field is returned as a JSONObject
 * or JSONArray. Malformed JSON becomes a plain IOException, and the body is closed on every path.
 */
package com.renvito.design.http.converter;

import com.renvito.design.common.model.ServerErrorModel;
import com.renvito.design.http.excption.ServerException;

import java.io.IOException;

import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Converter;

import com.garvinex.suite.utils.log.Logger;
import com.garvinex.suite.utils.stream.StreamUtils;

/**
 * @desc 服务器响应报文转换器
 */
final class ServerResponseConverter<T> implements Converter<ResponseBody, Object> {

  public Object parseResponse(ResponseBody responseBody) throws IOException {
    try {
      String json = StreamUtils.readToString(responseBody.byteStream(), "UTF-8");
      Logger.debug("json = " + json);

      JSONObject root = new JSONObject(json);
      // optInt gives 0 when result is missing or not numeric, so such a response counts as a
      // server error. ServerException is an IOException, not a JSONException, so it passes the
      // catch below unchanged.
      if (root.optInt("result") != 1) {
        throw new ServerException(ServerErrorModel.parse(root));
      }

      if (root.has("data")) {
        JSONObject data = root.optJSONObject("data");
        if (data != null) {
          return data;
        } else {
          JSONArray dataList = root.optJSONArray("data");
          if (dataList != null) {
            return dataList;
          } else {
            // When data is present but is null or a scalar, as in {"result":1,"data":"ok"}, the
            // result is an empty JSONObject, the same as when data is absent.
            return new JSONObject();
          }
        }
      } else {
        return new JSONObject();
      }
    } catch (JSONException e) {
      throw new IOException("json converter error");
    } finally {
      responseBody.close();
    }
  }

  @Override public Object convert(ResponseBody value) throws IOException {
    return parseResponse(value);
  }
}
