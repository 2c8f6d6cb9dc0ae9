/*
 * Turns a Retrofit response body into the declared return type using fastjson. The text is first
 * HTML-unescaped. When codeKey is "no_code" the whole text is parsed. Otherwise the text is read
 * as a JSON object whose codeKey field must be 0 before its data field is parsed. A String return
 * type skips parsing, and a CacheResult<X> type parses X and wraps the result. A non-zero code
 * surfaces as ServerException, any other failure as TransformException, and the body is closed in
 * a finally block once its text has been read.
 */
package com.evmeto.sdk.net.converter;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.parser.Feature;
import com.evmeto.sdk.net.cache.CacheResult;
import com.evmeto.sdk.net.exceptions.ServerException;
import com.evmeto.sdk.net.exceptions.TransformException;

import java.io.IOException;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import okhttp3.ResponseBody;

import org.json.JSONObject;

import retrofit2.Converter;

public final class FastJsonResponseBodyConverter<T> implements Converter<ResponseBody, T> {

    public Type type;
    public String codeKey;
    public Feature[] features;

    /**
     * Used when features is null, so every parse call receives an empty feature list instead of
     * null.
     */
    public static final Feature[] DEFAULT_FEATURES = new Feature[]{};
    public static final String MSG_KEY = "msg";
    public static final String DATA_KEY = "data";

    public FastJsonResponseBodyConverter(Type type, String codeKey, Feature... features) {
        this.type = type;
        this.features = features;
        this.codeKey = codeKey;
    }

    @Deprecated
    private String unescapeHtml(String rawStr){
        // Inside a JSON string, &#34; becomes \" so that the quote stays escaped.
        String html = rawStr.replaceAll("&amp;", "&")
                .replaceAll("&lt;", "<")
                .replaceAll("&gt;", ">")
                .replaceAll("&#34;", "\\\\\"")
                .replaceAll("&#39;", "'")
                .replaceAll("&#x2F;", "/");

        // Repeats while &amp; is still present. For example, "&amp;amp;lt;" becomes "&amp;lt;" on
        // the first pass and "<" on the second.
        if(html.contains("&amp;")){
            return unescapeHtml(html);
        }else{
            return html;
        }
    }

    /**
     * 判断是否为CacheResult类型
     * */
    private boolean isCacheResultType(Type type){
        // Only a parameterized type counts, so a raw CacheResult without a type argument is parsed
        // as an ordinary type. A true result also guarantees that the cast and
        // getActualTypeArguments()[0] in convert are valid.
        boolean isCacheResult =  false;
        if(type instanceof ParameterizedType) {
            ParameterizedType parameterizedType = (ParameterizedType) type;
            if (parameterizedType.getRawType() == CacheResult.class) {
                isCacheResult = true;
            }
        }
        return isCacheResult;
    }

    @Override
    public T convert(ResponseBody value) throws IOException {

        if (value == null){
            return null;
        }

        // Reads the whole body into memory as one string before any parsing.
        String response = value.string();
        try {
            // 还原html转义字符
            response = unescapeHtml(response);
            // Matched case-insensitively, so "NO_CODE" also takes this path.
            if ("no_code".equalsIgnoreCase(codeKey)) {
                if (type == String.class) {
                    return (T) response;
                }
                if(!isCacheResultType(type)) {
                    return JSON.parseObject(response, type, FastJsonConfigProvider.getParserConfig()
                            , JSON.DEFAULT_PARSER_FEATURE, features != null ? features : DEFAULT_FEATURES);
                }else{
                    // For CacheResult<X>, only X is given to fastjson, and the parsed value is
                    // wrapped with false as the first argument.
                    return (T) new CacheResult<>(false, JSON.parseObject(response,((ParameterizedType)type).getActualTypeArguments()[0]
                            , FastJsonConfigProvider.getParserConfig()
                            , JSON.DEFAULT_PARSER_FEATURE, features != null ? features : DEFAULT_FEATURES));
                }
            } else {
                // 解析code
                JSONObject json = new JSONObject(response);
                // getInt throws if the field is missing or not numeric, and the catch below turns
                // that into a TransformException. With the default key "error", a body such as
                // {"error":0,"data":{...}} passes this check.
                int code = json.getInt(codeKey);
                if (code != 0) {
                    // 兼容处理: msg若不存在，会按预期取data数据
                    String err = json.has(MSG_KEY) ? json.getString(MSG_KEY) : json.optString(DATA_KEY);
                    throw new ServerException(code, err);
                } else {
                    if (json.has(DATA_KEY)) {
                        // 解析数据

                        String data = json.getString(DATA_KEY);
                        if (type == String.class) {
                            return (T) data;
                        }
                        if(!isCacheResultType(type)) {
                            return JSON.parseObject(data, type, FastJsonConfigProvider.getParserConfig()
                                    , JSON.DEFAULT_PARSER_FEATURE, features != null ? features : DEFAULT_FEATURES);
                        }else{
                            return (T) new CacheResult<>(false, JSON.parseObject(data,((ParameterizedType)type).getActualTypeArguments()[0]
                                    , FastJsonConfigProvider.getParserConfig()
                                    , JSON.DEFAULT_PARSER_FEATURE, features != null ? features : DEFAULT_FEATURES));
                        }
                    } else {
                        // A zero code with no data field gives null, the same result as a null
                        // body.
                        return null;
                    }
                }
            }
        }catch (Throwable e){
            // Lets the server's code and message reach the caller unchanged instead of being
            // wrapped like other failures.
            if(e instanceof ServerException){
                throw (ServerException) e;
            }else{
                // Only the message and the cause of the original error are kept; e itself is not
                // attached.
                throw new TransformException(e.getMessage(), e.getCause());
            }
        }finally {
            // Runs both on success and on any exception thrown inside the try, releasing the
            // response body.
            value.close();
        }
    }
}
