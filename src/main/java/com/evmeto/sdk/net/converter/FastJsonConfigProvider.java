/*
 * Lazily supplies one shared fastjson ParserConfig for response parsing, creating it on first
 * request; createParserConfig returns fastjson's global instance.
 */
package com.evmeto.sdk.net.converter;

import com.alibaba.fastjson.parser.ParserConfig;

public class FastJsonConfigProvider {

    public static ParserConfig parserConfig;

    public static ParserConfig getParserConfig(){
        if(parserConfig == null){
            // The second null check inside the lock stops two threads that both saw null from each
            // creating the config.
            synchronized (FastJsonConfigProvider.class) {
                if(parserConfig == null) {
                    parserConfig = createParserConfig();
                }
            }
        }
        return parserConfig;
    }

    public static ParserConfig createParserConfig(){
        return ParserConfig.getGlobalInstance();
    }
}
