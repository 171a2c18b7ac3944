/*
 * Retrofit converter factory that picks a converter per endpoint from its declared types. Request
 * bodies whose class is a BaseRequest subclass get SignedRequestBodyConverter, along with whether
 * the method carries @UseToken, and other bodies get plain JSON. Responses whose parameterized raw
 * type is a BaseResponse subclass get EncryptedResponseConverter, and all other types get plain
 * JSON.
 */
package com.obrodex.scf.http.converter;

import com.obrodex.scf.http.UseToken;
import com.obrodex.scf.http.bean.BaseRequest;
import com.obrodex.scf.http.bean.BaseResponse;
import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.reflect.TypeToken;

import java.lang.annotation.Annotation;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Converter;
import retrofit2.Retrofit;

/**
 * Json转换工厂
 */

public final class GsonConverterFactory extends Converter.Factory {

    /**
     * 添加gson支持
     */
    public static GsonConverterFactory create() {
        // Uses a default Gson with no custom adapters.
        return create(new Gson());
    }

    private final Gson gson;

    private GsonConverterFactory(Gson gson) {
        if (gson == null) {
            throw new NullPointerException("gson == null");
        }
    this.gson = gson;
    }

    /**
     * 添加gson支持
     */
    public static GsonConverterFactory create(Gson gson) {return new GsonConverterFactory(gson);}

    /** 转换请求内容 */
    @Override
    public Converter<?,RequestBody> requestBodyConverter(
            Type type, Annotation[] parameterAnnotations,
            Annotation[] methodAnnotations,Retrofit retrofit){

        TypeAdapter adapter = gson.getAdapter(TypeToken.get(type));
    if (BaseRequest.class.isAssignableFrom((Class<?>) type)) {
        boolean withToken = false;
        for (Annotation annotation : methodAnnotations) {
            // withToken is overwritten on each pass, so only the break keeps a true found earlier.
            // For example, annotations [@UseToken, @POST] stop at the first.
            withToken = UseToken.class.isAssignableFrom(annotation.annotationType());
            if (withToken) {
                break;
            }
        }
        return new SignedRequestBodyConverter<>(gson, adapter,withToken);
    }
        return new JsonRequestBodyConverter<>(gson,adapter);
}

    /**
     * 转换响应内容
     */
    @Override
    public Converter<ResponseBody,?> responseBodyConverter(
            Type type, Annotation[] annotations,Retrofit retrofit){
        TypeAdapter adapter = gson.getAdapter(TypeToken.get(type));
        // A raw BaseResponse or an Object result is not a ParameterizedType, so it gets plain JSON
        // without the envelope or status check.
        if(!(type instanceof ParameterizedType)){
            return new JsonResponseBodyConverter<>(gson,adapter);
        }

        Class<?> rawType = (Class<?>) ((ParameterizedType) type).getRawType();
        if(BaseResponse .class.isAssignableFrom(rawType)){
            return new EncryptedResponseConverter<>(gson,adapter);
        }

        return new JsonResponseBodyConverter<>(gson,adapter);
    }

}
