// Stand-in for React Native (com.facebook.react.bridge.JSBundleLoader), written from the project's calls: no JS engine; the container and
// the bridge record what the app registers and sends.
package com.facebook.react.bridge;

/**
 * Where the JS bundle comes from: a file path or an asset name.
 */
public abstract class JSBundleLoader {

    /**
     * The bundle's source URL, as the RUN_JS_BUNDLE markers report it.
     */
    public abstract String getSourceUrl();

    public static JSBundleLoader createFileLoader(final String fileName) {
        return new JSBundleLoader() {
            @Override
            public String getSourceUrl() {
                return fileName;
            }
        };
    }

    public static JSBundleLoader createAssetLoader(final String assetName) {
        return new JSBundleLoader() {
            @Override
            public String getSourceUrl() {
                return "assets://" + assetName;
            }
        };
    }
}
