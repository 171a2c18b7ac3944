/*
 * Checks the request and reply format by running the app's own Gson converter factory by hand
 * against the server's config endpoint, without Retrofit and without a login token. A request is
 * made by converting an empty BaseRequest and is posted with a plain OkHttpClient. The reply is
 * read back through the factory's response converter, using the type that the config call
 * declares. The shared static request mode is changed only inside a try block that restores mode
 * 1.
 */
package com.obrodex.scf.http;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.obrodex.scf.AppTestBase;
import com.obrodex.scf.cache.AppConstants;
import com.obrodex.scf.format.AesCrypto;
import com.obrodex.scf.http.bean.BaseRequest;
import com.obrodex.scf.http.bean.BaseResponse;
import com.obrodex.scf.http.bean.ConfigBean;
import com.obrodex.scf.http.converter.GsonConverterFactory;
import com.obrodex.scf.http.exception.HttpStatusException;

import org.junit.Test;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;
import okio.Buffer;
import retrofit2.Converter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

/** The wire protocol, through the app's own converters against the stand-in (config call, no token). */
public class ProtocolTest extends AppTestBase {

    /**
     * Empty annotation arrays, since the converters are requested without any Retrofit method
     * annotations.
     */
    private static final Annotation[] NONE = new Annotation[0];
    private final GsonConverterFactory factory = GsonConverterFactory.create();

    @Test
    public void encryptedAndPlainRequestsGetRepliesOfTheirKindAndBothDecode() throws Exception {
        try {
            // Mode 1 runs first and mode 0 second; the reply's code echoes the mode, and only the
            // mode 0 data string contains the field name tel_server as plain text.
            for (int mode : new int[]{1, 0}) {
                AppConstants.requestMode = mode;
                JsonObject reply = JsonParser.parseString(post(signedRequest())).getAsJsonObject();
                assertEquals(mode, reply.get("code").getAsInt());
                assertEquals(mode == 0, reply.get("data").getAsString().contains("tel_server"));
                // Both kinds of reply decode to the same service number, so the converter handles
                // whichever kind the mode produced.
                assertEquals("400-000-0000", decode(reply.toString()).getData().getServiceTel());
            }
        } finally {
            AppConstants.requestMode = 1;
        }
    }

    @Test
    public void signMismatchIsRefusedBothWays() throws Exception {
        // a request whose sign does not match: the server refuses it with a status the app shows as its msg
        JsonObject request = JsonParser.parseString(signedRequest()).getAsJsonObject();
        request.addProperty("sign", "0123456789abcdef0123456789abcdef");
        // The server refuses with code 1 and the message, and decode turns that into an
        // HttpStatusException.
        assertRefused(post(request.toString()), 1, "签名错误，请稍后重试");
        // a reply whose sign does not match: the app refuses it itself
        JsonObject reply = JsonParser.parseString(post(signedRequest())).getAsJsonObject();
        reply.addProperty("sign", "0123456789abcdef0123456789abcdef");
        // This time the server accepted the request and only its reply's sign was changed, so the
        // refusal comes from the app's converter, with code -1.
        assertRefused(reply.toString(), -1, "签名错误，请稍后重试");
    }

    @Test
    public void aesWithoutAGivenIvCarriesItsOwnAndDecrypts() throws Exception {
        String sealed = AesCrypto.encryptToBase64("{\"tel\":1}", AppConstants.cipherKey, null);
        // Both calls pass null for the IV and the decryptor gets only the sealed string and the
        // key, so whatever else decryption needs must travel inside the Base64 text.
        assertEquals("{\"tel\":1}", AesCrypto.decryptToString(sealed, AppConstants.cipherKey, null));
    }

    private void assertRefused(String reply, int code, String msg) throws Exception {
        try {
            // decode must throw HttpStatusException; reaching fail means the reply was accepted.
            decode(reply);
            fail("accepted");
        } catch (HttpStatusException e) {
            assertEquals(code, e.getCode());
            assertEquals(msg, e.getMessage());
        }
    }

    @SuppressWarnings("unchecked")
    private String signedRequest() throws IOException {
        // Writing the converted body into an okio Buffer yields the exact JSON the app would send,
        // sign field included.
        Buffer body = new Buffer();
        ((Converter<BaseRequest, RequestBody>) factory.requestBodyConverter(BaseRequest.class, NONE, NONE, null))
                .convert(new BaseRequest()).writeTo(body);
        return body.readUtf8();
    }

    private String post(String body) throws IOException {
        Request request = new Request.Builder().url(server.baseUrl() + "app/aboutus/getOverallInfo")
                .post(RequestBody.create(MediaType.parse("application/json"), body)).build();
        return new OkHttpClient().newCall(request).execute().body().string();
    }

    @SuppressWarnings("unchecked")
    private BaseResponse<ConfigBean> decode(String reply) throws Exception {
        // The Type is the first type argument of getConfig's generic return type, so Gson gets the
        // full parameterised type Retrofit would pass rather than a raw class.
        Type type = ((ParameterizedType) ApiService.class.getMethod("getConfig", BaseRequest.class)
                .getGenericReturnType()).getActualTypeArguments()[0];
        return ((Converter<ResponseBody, BaseResponse<ConfigBean>>) factory.responseBodyConverter(type, NONE, null))
                .convert(ResponseBody.create(MediaType.parse("application/json"), reply));
    }
}
