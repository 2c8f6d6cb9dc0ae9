/*
 * Retrofit converter factory that hands out fastjson converters for request and response bodies.
 * Each call builds a new converter. The response converter receives the key named by a Code
 * annotation on the service method, and the request converter receives this factory's serialize
 * config and features.
 */
package com.evmeto.sdk.net.converter;

import com.alibaba.fastjson.parser.Feature;
import com.alibaba.fastjson.serializer.SerializeConfig;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.evmeto.sdk.net.annotations.Code;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Converter;
import retrofit2.Retrofit;

public class FastJsonConverterFactory extends Converter.Factory {

    /**
     * These three fields stay null unless a caller sets them; the converters then fall back to
     * fastjson defaults.
     */
    public SerializeConfig serializeConfig;
    public SerializerFeature[] serializerFeatures;
    public Feature[] features;

    public static FastJsonConverterFactory getInstance(){
        return new FastJsonConverterFactory();
    }

    public static FastJsonConverterFactory create() {
        return new FastJsonConverterFactory();
    }

    public FastJsonConverterFactory() {
    }

    @Override
    public Converter<ResponseBody, ?> responseBodyConverter(Type type
            , Annotation[] annotations, Retrofit retrofit) {
        return new FastJsonResponseBodyConverter<Object>(type, getCodeKey(annotations), features);
    }

    @Override
    public Converter<?, RequestBody> requestBodyConverter(Type type
            , Annotation[] parameterAnnotations, Annotation[] methodAnnotations, Retrofit retrofit) {
        return new FastJsonRequestBodyConverter<Object>(serializeConfig, serializerFeatures);
    }


    /**
     * Returns the value of the first Code annotation found. For example, a value of "no_code"
     * makes the response converter parse the whole body instead of reading a code field. Null,
     * empty or unannotated input gives "error", which becomes the field name the response
     * converter reads the code from.
     */
    private String getCodeKey(Annotation[] annotations) {

        if (annotations == null || annotations.length == 0){
            return "error";
        }

        for (Annotation a: annotations) {
            if (a instanceof Code){
                return ((Code) a).value();
            }
        }
        return "error";
    }

}
