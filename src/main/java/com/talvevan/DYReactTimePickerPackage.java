/*
 * Registers the time picker with React Native, with no native modules and one view manager,
 * TimePickerManager, that creates the picker views.
 */
package com.talvevan;

import com.evmeto.lib.huskar.base.PatchRedirect;
import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.ViewManager;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import javax.annotation.Nonnull;

public class DYReactTimePickerPackage implements ReactPackage {
    public static PatchRedirect patchRedirect;

    @Override
    @Nonnull
    public List<NativeModule> createNativeModules(@Nonnull ReactApplicationContext reactContext) {
        return Collections.emptyList();
    }

    @Override
    @Nonnull
    public List<ViewManager> createViewManagers(@Nonnull ReactApplicationContext reactContext) {
        // A new manager is built each time the host asks for view managers.
        return Arrays.<ViewManager>asList(
            new TimePickerManager()
        );
    }

}
