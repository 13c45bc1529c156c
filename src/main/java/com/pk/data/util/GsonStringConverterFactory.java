package com.pk.data.util;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import retrofit2.Converter;
import retrofit2.Retrofit;

/**
 * Sends String request values (e.g. the form fields of a multipart post) as plain text instead of
 * JSON-quoted strings. Every other type is left to the factories added after this one.
 */
public final class GsonStringConverterFactory extends Converter.Factory {

    private static final MediaType TEXT = MediaType.parse("text/plain; charset=UTF-8");

    public static GsonStringConverterFactory create() {
        return new GsonStringConverterFactory();
    }

    private GsonStringConverterFactory() {
    }

    @Override
    public Converter<?, RequestBody> requestBodyConverter(Type type, Annotation[] parameterAnnotations, Annotation[] methodAnnotations, Retrofit retrofit) {
        if (type != String.class) {
            return null;
        }
        return new Converter<String, RequestBody>() {
            @Override
            public RequestBody convert(String value) {
                return RequestBody.create(TEXT, value);
            }
        };
    }
}
