// Stand-in for react-native-image-sequence (dk.madslee.imageSequence.RCTImageSequencePackage), a React Native package whose native side is not served:
// written from the project's calls; it registers no modules or views, the instance records that it was added.
package dk.madslee.imageSequence;

import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.ViewManager;

import java.util.Collections;
import java.util.List;

public class RCTImageSequencePackage implements ReactPackage {
    @Override
    public List<NativeModule> createNativeModules(ReactApplicationContext reactContext) {
        return Collections.emptyList();
    }

    @Override
    public List<ViewManager> createViewManagers(ReactApplicationContext reactContext) {
        return Collections.emptyList();
    }
}
