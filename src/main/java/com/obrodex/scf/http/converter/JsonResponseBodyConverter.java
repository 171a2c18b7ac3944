/*
 * Parses a response body directly as JSON through the type adapter, with no envelope, signature or
 * status check.
 */
package com.obrodex.scf.http.converter;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;

import java.io.IOException;

import okhttp3.ResponseBody;

import retrofit2.Converter;

final class JsonResponseBodyConverter<T> implements Converter<ResponseBody,T> {

    private final Gson gson;
    private final TypeAdapter<T> typeAdapter;

    JsonResponseBodyConverter(Gson gson, TypeAdapter<T> typeAdapter){
        this.gson = gson;
        this.typeAdapter = typeAdapter;
    }

    @Override
    public T convert(ResponseBody value) throws IOException {
        JsonReader jsonReader = gson.newJsonReader(value.charStream());
        try {
            return typeAdapter.read(jsonReader);
        } finally {
            // The body is closed in finally, so it is released even when parsing throws.
            value.close();
        }
    }
}
