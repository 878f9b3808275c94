/*
 * Tests the response converter from ServerConverterFactory.createDefault() on JSON bodies. A body
 * with result 1 turns into its data, whether that is an object or an array, or into an empty
 * object when there is no data. A body with result 0 raises a ServerException that carries the
 * reason and error code. Text that is not JSON raises a plain IOException instead.
 */
package com.renvito.design.http.converter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.renvito.design.http.excption.ServerException;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.annotation.Annotation;

import okhttp3.MediaType;
import okhttp3.ResponseBody;
import retrofit2.Converter;

@RunWith(RobolectricTestRunner.class)
public class ServerResponseConverterTest {

    @SuppressWarnings("unchecked")
    private static Object convert(String json) throws Exception {
        // Asks for a JSONObject converter with no annotations and a null Retrofit, then feeds it
        // the body as application/json.
        Converter<ResponseBody, ?> converter = ServerConverterFactory.createDefault()
                .responseBodyConverter(JSONObject.class, new Annotation[0], null);
        return converter.convert(ResponseBody.create(MediaType.parse("application/json"), json));
    }

    @Test
    public void resultOneUnwrapsDataObjectArrayOrNothing() throws Exception {
        Object object = convert("{\"result\":1,\"data\":{\"id\":7}}");
        assertEquals(7, ((JSONObject) object).getInt("id"));

        Object array = convert("{\"result\":1,\"data\":[1,2,3]}");
        assertEquals(3, ((JSONArray) array).length());

        // A successful body without data gives an empty JSONObject, not null.
        Object none = convert("{\"result\":1}");
        assertEquals(0, ((JSONObject) none).length());
    }

    @Test
    public void resultZeroRaisesServerExceptionWithTheReason() throws Exception {
        try {
            convert("{\"result\":0,\"data\":{\"reason\":\"sold out\",\"error_code\":42}}");
            fail("expected ServerException");
        } catch (ServerException e) {
            assertEquals("sold out", e.getServerErrorModel().getDataModel().getReason());
            assertEquals(42, e.getServerErrorModel().getDataModel().getErrorCode());
        }
    }

    @Test
    public void brokenJsonIsAnIoErrorNotAServerError() throws Exception {
        try {
            convert("not json");
            fail("expected IOException");
        } catch (java.io.IOException e) {
            // A server error would also land in this catch, so this check keeps a parse failure
            // apart from one.
            assertTrue(!(e instanceof ServerException));
        }
    }
}
