/*
 * Serializes an outgoing Retrofit body value to JSON bytes with fastjson and wraps them in a
 * RequestBody labelled application/json with UTF-8.
 */
package com.evmeto.sdk.net.converter;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.serializer.SerializeConfig;
import com.alibaba.fastjson.serializer.SerializerFeature;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import retrofit2.Converter;

public final class FastJsonRequestBodyConverter<T> implements Converter<T, RequestBody> {

    /**
     * This media type becomes the Content-Type of every body this converter produces.
     */
    public static final MediaType JSON_MEDIA_TYPE = MediaType.parse("application/json; charset=UTF-8");

    public SerializeConfig serializeConfig;
    public SerializerFeature[] serializerFeatures;
    public String key;

    public FastJsonRequestBodyConverter(SerializeConfig serializeConfig, SerializerFeature... serializerFeatures) {
        this.serializeConfig = serializeConfig;
        this.serializerFeatures = serializerFeatures;
        this.key = key;
    }

    @Override
    public RequestBody convert(T value) throws IOException {

        byte[] bytes = null;
        // Picks one of four toJSONBytes overloads depending on which of the config and the
        // features are non-null, so that neither is passed to fastjson as null.
        if(serializeConfig != null){
            if (serializerFeatures != null){
                bytes = JSON.toJSONBytes(value, serializeConfig, serializerFeatures);
            }else{
                bytes = JSON.toJSONBytes(value, serializeConfig);
            }
        }else{
            if (serializerFeatures != null){
                bytes = JSON.toJSONBytes(value, serializerFeatures);
            }else{
                bytes = JSON.toJSONBytes(value);
            }
        }

        // The bytes are the full serialized value, so the body length is known before sending.
        return RequestBody.create(JSON_MEDIA_TYPE, bytes);
    }
}
