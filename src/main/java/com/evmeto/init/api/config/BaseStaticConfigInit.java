/*
 * Loads one config from a server config list: fetchConfigs requests the list for this app id, key,
 * channel and app version code, and requestData picks the entry whose key matches. The matching
 * entry's value is parsed as JSON into getDataType and stored through updateData, and the
 * callbacks learn whether that succeeded; every other outcome reports false. loading stays true
 * from the start of the request until a result or an error arrives.
 */
package com.evmeto.init.api.config;

import android.text.TextUtils;

import androidx.annotation.CallSuper;
import androidx.annotation.Nullable;

import com.evmeto.init.api.bean.ConfigData;
import com.evmeto.init.api.net.MInitApiHelper;
import com.evmeto.init.common.config.BaseConfigInit;
import com.evmeto.init.common.utils.DataTransformUtil;
import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.huskar.core.PatchProxy;
import com.evmeto.lib.utils.DYAppUtils;

import java.util.Iterator;
import java.util.List;

import rx.Observable;
import rx.functions.Action1;

public abstract class BaseStaticConfigInit<T> extends BaseConfigInit<T> {
    public static PatchRedirect patchRedirect;

    public Observable<List<ConfigData>> fetchConfigs() {
        // getNetConfig is called three times: for the helper, the app id and the channel.
        return MInitApiHelper.create2(getNetConfig())
                .getConfigList(
                        getNetConfig().apiConfig.getAppId(),
                        key,
                        getNetConfig().apiConfig.getChannel(),
                        String.valueOf(DYAppUtils.getVersionCode())
                );
    }

    @Nullable
    public T parseValue(String s) {
        return DataTransformUtil.parseJson(s, getDataType());
    }

    @Override
    @CallSuper
    public void setValue(T value) {
        data = value;
    }

    @Override
    @CallSuper
    public void notifyCallbacks(boolean success) {
        super.notifyCallbacks(success);
    }

    @Override
    public final void requestData(final String version) {
        loading.set(true);
        fetchConfigs().subscribe(new Action1() {
            public static PatchRedirect patchRedirect;

            public void onResult(List<ConfigData> configData) {
                if (PatchProxy.proxy(new Object[]{configData}, this, patchRedirect, false, 10292, new Class[]{List.class}, Void.TYPE).isSupport) {
                    return;
                }
                loading.set(false);
                boolean needCallBack = false;
                // A null or empty list reports false.
                if (configData == null || configData.isEmpty()) {
                    notifyCallbacks(needCallBack);
                } else {
                    Iterator<ConfigData> it = configData.iterator();
                    // Only the first item whose key equals this config's key is used; if none
                    // matches, the callbacks get false.
                    while (true) {
                        if (!it.hasNext()) {
                            notifyCallbacks(needCallBack);
                            break;
                        }
                        ConfigData item = it.next();
                        if (TextUtils.equals(item.key, key)) {
                            // Example: an item version "" with "7" passed in resolves to "7",
                            // while an item version "9" is used instead of it.
                            String resolvedVersion = TextUtils.isEmpty(item.version)
                                    ? version
                                    : item.version;
                            // The raw value string is passed along with its parsed form.
                            boolean flag = updateData(resolvedVersion, parseValue(item.value), item.value);
                            notifyCallbacks(flag);
                            break;
                        }
                    }
                }
            }

            @Override
            public void call(Object o) {
                if (PatchProxy.proxy(new Object[]{o}, this, patchRedirect, false, 10293, new Class[]{Object.class}, Void.TYPE).isSupport) {
                    return;
                }
                onResult((List) o);
            }
        }, new Action1() {
            public static PatchRedirect patchRedirect;

            public void onError(Throwable th) {
                if (PatchProxy.proxy(new Object[]{th}, this, patchRedirect, false, 10294, new Class[]{Throwable.class}, Void.TYPE).isSupport) {
                    return;
                }
                // Errors clear loading and report false, just as an empty result does.
                loading.set(false);
                notifyCallbacks(false);
            }

            @Override
            public void call(Object o) {
                if (PatchProxy.proxy(new Object[]{o}, this, patchRedirect, false, 10295, new Class[]{Object.class}, Void.TYPE).isSupport) {
                    return;
                }
                onError((Throwable) o);
            }
        });
    }


}
