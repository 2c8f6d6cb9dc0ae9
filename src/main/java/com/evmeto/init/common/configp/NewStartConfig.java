/*
 * Base for a startup config that parses JSON content into its typed value T, which is resolved
 * from the subclass's generic superclass. setKey stores the key and setParts stores the
 * #-separated key list. Subclasses take results through onParsed and failures through
 * onInitFailed, which by default only logs.
 */
package com.evmeto.init.common.configp;

import android.text.TextUtils;

import com.evmeto.init.common.InitLogger;
import com.evmeto.init.common.utils.DataTransformUtil;
import com.evmeto.lib.huskar.base.PatchRedirect;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

public abstract class NewStartConfig<T> implements IConfigInitPTypeCheck {
    public static PatchRedirect patchRedirect;
    public static final String TAG = "NewStartConfig";
    public String[] parts;
    public String key;

    /**
     * Fails the cast unless the runtime class directly extends a parameterized NewStartConfig.
     */
    private Type getDataType() {
        return ((ParameterizedType) getClass().getGenericSuperclass()).getActualTypeArguments()[0];
    }

    public void onInitFailed(String msg) {
        InitLogger.debug(NewStartConfig.class.getName() + " init Failed with :" + msg);
    }

    public abstract void onParsed(T data);

    public NewStartConfig setKey(String key) {
        this.key = key;
        return this;
    }

    public NewStartConfig setParts(String keys) {
        if (!TextUtils.isEmpty(keys)) {
            // Example: "a#b#c" gives three parts and "a#b#" gives two, since split drops trailing
            // empty pieces; an empty or null argument keeps the previous parts.
            parts = keys.split("#");

        }
        return this;
    }

    public T parse(String content) {
        Type dataType = getDataType();
        return DataTransformUtil.parseJson(content, dataType);
    }

}
