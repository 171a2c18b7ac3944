/*
 * Builds the signed request envelope that EncryptedResponseConverter mirrors on the way back. The
 * args are wrapped in a BaseArgsPayload with client metadata, a timestamp and, for @UseToken
 * methods, the access token. That wrapper is serialized, then either passed as is or AES-encrypted
 * according to AppConstants.requestMode. It is then placed in a BaseHttpPayload whose sign is the
 * MD5 of the data and whose code repeats the mode.
 */
package com.obrodex.scf.http.converter;

import com.obrodex.scf.cache.AppConstants;
import com.obrodex.scf.cache.UserCache;
import com.obrodex.scf.http.bean.BaseArgsPayload;
import com.obrodex.scf.http.bean.BaseHttpPayload;
import com.obrodex.scf.format.AesCrypto;
import com.obrodex.scf.format.CommonUtils;
import com.obrodex.scf.format.DigestUtils;
import com.google.gson.Gson;
import com.google.gson.TypeAdapter;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import retrofit2.Converter;

/**
 * the request converter for signed payload
 */

final class SignedRequestBodyConverter<T> implements Converter<T, RequestBody> {

    private final Gson gson;
    private final TypeAdapter<T> typeAdapter;
    private final boolean withToken;

    SignedRequestBodyConverter(Gson gson, TypeAdapter<T> typeAdapter, boolean withToken) {
        this.gson = gson;
        this.typeAdapter = typeAdapter;
        this.withToken = withToken;
    }

    /**
     * create encrypted request body
     */
    @Override
    public RequestBody convert(T args) throws IOException {
        BaseArgsPayload<T> payload = wrapArgs(args);
        BaseHttpPayload httpPayload = buildPayload(payload);
        return toJsonBody(httpPayload);
    }

    private BaseArgsPayload<T> wrapArgs(T args) {
        BaseArgsPayload<T> payload = new BaseArgsPayload<T>();
        payload.setArgs(args);
        payload.setClientType(1);
        payload.setVercode(AppConstants.versionCode);
        payload.setVername(AppConstants.versionName);
        payload.setChannel(AppConstants.channel);
        // The timestamp is the current time as fourteen digits, from year down to seconds, taken
        // each time a body is built.
        payload.setTimestamp(CommonUtils.formatTime(CommonUtils.nowMillis(), "yyyyMMddHHmmss"));

    // NOT use signature
    payload.setSign(null);

    if(withToken){
        // The token is read from UserCache on each conversion, so a token refreshed between calls
        // is picked up.
        payload.setToken(UserCache.getAccessToken());
    }
    return payload;
}

    // code type 0 sends the json as is, 1 encrypts it with AES
    private String encrypt(String jsonBody) {
        String data;
        if(0 == AppConstants.requestMode){
            data = jsonBody;
        } else if(1 == AppConstants.requestMode){
            try {
                data = AesCrypto.encryptToBase64(jsonBody,
                        AppConstants.cipherKey,AppConstants.cipherIv);
            } catch (Exception e) {
                data = "";
            }
        } else {
            data = "";
        }
        return data;
    }

    private BaseHttpPayload buildPayload(BaseArgsPayload<T> payload){
        String argsJson = gson.toJson(payload);
        String data = encrypt(argsJson);
        BaseHttpPayload httpPayload = new BaseHttpPayload();
        httpPayload.setData(data);
        // code tells the receiver which mode produced data: 0 for plain JSON, 1 for AES Base64.
        httpPayload.setCode(AppConstants.requestMode);
        // The digest covers data after encryption, so the receiver can check it before decrypting.
        httpPayload.setSign(DigestUtils.md5(data));
        return httpPayload;
    }

    /**
     * No charset is given, so OkHttp encodes the string as UTF-8.
     */
    private static final MediaType JSON =
            MediaType.parse("application/json");

    private RequestBody toJsonBody(BaseHttpPayload payload){
        return RequestBody.create(JSON, gson.toJson(payload));
    }
}
