/*
 * Decodes server responses in three steps: read the body text, open the BaseHttpPayload envelope,
 * then parse its inner JSON with the type adapter and turn BaseResponse status codes into
 * exceptions. The envelope must carry a nonempty sign equal to the MD5 of its data field, and a
 * code of 0 for plain JSON or 1 for AES with the AppConstants key and IV. This mirrors what
 * SignedRequestBodyConverter sends. Any exception thrown here fails the call and reaches the
 * Observable's onError.
 */
package com.obrodex.scf.http.converter;

import android.text.TextUtils;

import com.obrodex.scf.cache.AppConstants;
import com.obrodex.scf.http.bean.BaseHttpPayload;
import com.obrodex.scf.http.bean.BaseResponse;
import com.obrodex.scf.http.exception.HttpException;
import com.obrodex.scf.http.exception.HttpStatusException;
import com.obrodex.scf.http.exception.RequestException;
import com.obrodex.scf.http.exception.ResponseException;
import com.obrodex.scf.format.AesCrypto;
import com.obrodex.scf.format.DigestUtils;
import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.internal.bind.TypeAdapters;

import java.io.IOException;

import okhttp3.ResponseBody;

import retrofit2.Converter;

/**
 * Convert response body to Object
 */

final class EncryptedResponseConverter<T> implements Converter<ResponseBody, T> {

    private final Gson gson;
    private final TypeAdapter<T> typeAdapter;

    EncryptedResponseConverter(Gson gson, TypeAdapter<T> typeAdapter){
        this.gson = gson;
        this.typeAdapter = typeAdapter;
    }

    @Override
    public T convert(ResponseBody value) throws IOException {

        String bodyJson = readBody(value);
        // The signature is checked on the envelope before anything inside it is parsed.
        String innerJson = parsePayload(bodyJson);
        T result = typeAdapter.fromJson(innerJson);

        checkStatus(result);
        return result;
    }

    private void checkStatus(T result){
        // Results that are not BaseResponse pass through unchecked.
        if(result instanceof BaseResponse){
            BaseResponse response = (BaseResponse) result;

            // request error
            if(-1000 == response.getStatus()){
                throw new RequestException();
            }

            // http error
            if(-1001 == response.getStatus()){
                throw new HttpException();
            }

            // data error
            if(-1002 == response.getStatus()){
                throw new ResponseException();
            }

            // Status 0 is success. Any other unlisted value becomes HttpStatusException with that
            // status, carrying the server's msg, or the default message when msg is empty (e.g.
            // status 5 with empty msg gives status 5 and the default text).
            if(0 == response.getStatus()){
                return;
            }

            // business error
            String msg = TextUtils.isEmpty(response.getMsg()) ? "系统错误，请稍后重试。" : response.getMsg();
            throw new HttpStatusException(response.getStatus(), msg);
        }
    }

    private String readBody(ResponseBody value) throws IOException {
        String text = value.string();
        // Some bodies arrive as a JSON string literal holding the real JSON. For example, a body
        // with outer quotes like "{\"code\":1}" is unquoted and unescaped to {"code":1} before
        // envelope parsing.
        if(text.startsWith("\"") && text.endsWith("\"")){
            // Let Gson handle the escape char
            text = TypeAdapters.STRING.fromJson(text);
        }
        value.close();
        return text;
    }

    private String parsePayload(String bodyJson) {

        BaseHttpPayload payload = new Gson().fromJson(bodyJson,BaseHttpPayload.class);
        if(TextUtils.isEmpty(payload.getSign())){
            throw new HttpStatusException("签名为空，请稍后重试");
        }

        if(0 == payload.getCode() ||
                1 == payload.getCode()){
        } else {
            throw new HttpStatusException("通信异常，未知通信方式");
        }

        // The digest is taken over data as received, before decryption, and compared with equals,
        // so it must match DigestUtils.md5's output exactly, including letter case.
        String sign = DigestUtils.md5(payload.getData());
        if(!payload.getSign().equals(sign)){
            throw new HttpStatusException("签名错误，请稍后重试");
        }

        String data;
        if(0 == payload.getCode() ||
                1 == payload.getCode()){
            data = decrypt(payload.getCode(), payload.getData());
        } else {
            throw new HttpStatusException("通信异常，未知通信方式");
        }

        return data;
    }

    // code type 0 is plain json, 1 is AES encrypted
    private String decrypt(int code, String data) {
        String decryptedJson;
        if(0 == code){
            decryptedJson = data;
        } else if(1 == code){
            try{
                // Any exception from decryption becomes one HttpStatusException, and the original
                // cause is dropped.
                decryptedJson = AesCrypto.decryptToString(data,
                        AppConstants.cipherKey,AppConstants.cipherIv);
            } catch (Exception e){
                throw new HttpStatusException("通信异常，获取数据失败");
            }
        } else {
            decryptedJson = "";
        }
        return decryptedJson;
    }

}
