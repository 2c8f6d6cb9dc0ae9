/*
 * Converts a Retrofit response body into T by reading an envelope JSON object. The integer under
 * codeKey must be 0. When it is, the string under "data" is returned as is for String targets, or
 * fastjson parses it into mType with the shared ParserConfig. Any other code, malformed JSON or
 * parse error yields null, and the body is closed after it has been read.
 */
package com.evmeto.lib.hawkeye.converter;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.parser.Feature;
import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.huskar.core.PatchProxy;
import com.evmeto.lib.huskar.core.PatchProxyResult;

import java.io.IOException;
import java.lang.reflect.Type;

import okhttp3.ResponseBody;

import org.json.JSONObject;

import retrofit2.Converter;

public final class FastJsonResponseBodyConverter<T> implements Converter {

    public static final String KEY_JSON_MESSAGE = "msg";
    public static final String KEY_JSON_DATA = "data";

    public static final Feature[] EMPTY_SERIALIZER_FEATURES = new Feature[0];
    public Type mType;
    /**
     * Extra fastjson parser features; null falls back to an empty array when parsing.
     */
    public Feature[] features;//反序列化属性的code
    public String codeKey;
    public static PatchRedirect patch$Redirect;

    public FastJsonResponseBodyConverter(Type type, String codeKey, Feature... features) {
        mType = type;
        this.features = features;
        this.codeKey = codeKey;
    }

    public T convert(ResponseBody value) throws IOException {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{value}, this, patch$Redirect, false, 8684, new Class[]{ResponseBody.class}, Object.class);
        if (proxy.isSupport) {
            return (T) proxy.result;
        }
        if (value == null) {
            // A null body gives null without anything being read.
            return null;
        }
        String content = value.string();
        try {
            JSONObject jsonObject = new JSONObject(content);
            // getInt throws if codeKey is missing or not numeric; the catch turns that into a null
            // result.
            int code = jsonObject.getInt(codeKey);
            if (code == 0) {
                String data = jsonObject.getString(KEY_JSON_DATA);//data里是仅是需要解析的数据源
                if (mType == String.class) {
                    return (T) data;
                }
                T result = JSON.parseObject(data, mType, FastJsonConfigProvider.getParseConfig(),
                        JSON.DEFAULT_PARSER_FEATURE,
                        features == null ? EMPTY_SERIALIZER_FEATURES
                                : features);
                return result;
            } else {
                //data是错误信息里的data数据
                String errMsg = jsonObject.has(KEY_JSON_MESSAGE) ? jsonObject.getString(KEY_JSON_MESSAGE) :
                        jsonObject.getString(KEY_JSON_DATA);
            }
        } catch (Throwable e) {
        } finally {
            value.close();
        }
        return null;
    }

    @Override
    public Object convert(Object body) throws IOException {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{body}, this, patch$Redirect, false, 8685, new Class[]{Object.class}, Object.class);
        if (proxy.isSupport) {
            return proxy.result;
        }
        // Untyped Converter entry point: it casts to ResponseBody and delegates, so any other
        // argument type throws ClassCastException.
        return convert((ResponseBody) body);
    }
}
