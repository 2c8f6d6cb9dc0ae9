/*
 * Sets up the Flutter runtime at app start. init creates the FlutterBridge, registers the Activity
 * tracker, then configures FlutterSingleton with texture rendering and an engine lifecycle
 * listener. When the engine is created, the listener binds the DYBridgeMethod channel and the
 * DYBridgeEvent channel. The method channel routes dispatchInvocation and dispatchEvent calls to
 * the bridge; the event channel hands its EventSink to FlutterEventChannelManager. The bridge is
 * assigned before FlutterSingleton.init runs, so calls arriving on the channel find it set.
 */
package com.dranorex.sdk.flutter.init;

import android.app.Application;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.evmeto.init.common.app.AppInit;
import com.evmeto.init.common.app.IAppInit;
import com.evmeto.lib.base.DYEnvConfig;
import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.huskar.core.PatchProxy;
import com.orhanobut.logger.MasterLog;
import com.dranorex.sdk.flutter.base.FlutterConfig;
import com.dranorex.sdk.flutter.base.FlutterSingleton;
import com.dranorex.sdk.flutter.base.StandardMethodCodec;
import com.dranorex.sdk.flutter.bridge.FlutterBridge;
import com.dranorex.sdk.flutter.manager.FlutterActivityManager;
import com.dranorex.sdk.flutter.manager.FlutterEventChannelManager;

import io.flutter.embedding.android.RenderMode;
import io.flutter.plugin.common.EventChannel;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

/**
 * Registered with the app-init system under the key "flutter_init".
 */
@AppInit(initKey = "flutter_init")
public class FlutterConfigInit implements IAppInit {

    public static PatchRedirect patchRedirect;
    public static final String TAG = "DY_Flutter";
    public static final String PACKAGE_NAME = "example.university";
    /**
     * flutter与原生交互的MethodChannel通道名
     */
    public static final String METHOD_CHANNEL_NAME = "DYBridgeMethod";
    /**
     * flutter经由MethondChannel 调用FlutterBridge的dispatchInvocation方法
     */
    public static final String METHOD_DISPATCH_INVOCATION = "dispatchInvocation";
    /**
     * flutter与原生交互的EventChannel通道名
     */
    public static final String EVENT_CHANNEL_NAME = "DYBridgeEvent";
    /**
     * flutter经由MethodChannel 调用FlutterBridge的dispatchEvent方法；
     * onListen收到此参数时注册EventSink
     */
    public static final String EVENT_DISPATCH_EVENT = "dispatchEvent";
    /**
     * Public and also read through getBridge; the channel handler reads it at call time, so a
     * later init call that replaces it takes effect for later calls.
     */
    public FlutterBridge bridge;

    @Override
    public void init(final Application context) {
        if (PatchProxy.proxy(new Object[]{context}, this, patchRedirect, false, 803, new Class[]{Application.class}, Void.TYPE).isSupport) {
            return;
        }
        MasterLog.logInfoWithTag(TAG, "init");
        // Created before the engine is configured, so the handlers that reach it through getBridge
        // never see null once init has run.
        bridge = new FlutterBridge();
        // FlutterBridge falls back to DYEnvConfig.application whenever this manager reports no current
        // Activity.
        FlutterActivityManager.instance.register(context);

        FlutterSingleton.EngineLifecycleListener listener = new FlutterSingleton.EngineLifecycleListener() {

            public static PatchRedirect patchRedirect;

            @Override
            public void onEngineCreated() {
                if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 734, new Class[0], Void.TYPE).isSupport) {
                    return;
                }
                // Both channels use the engine's DartExecutor and this SDK's own
                // StandardMethodCodec.INSTANCE, not Flutter's, so Dart must use a matching codec;
                // each engine creation binds new channels.
                MethodChannel channel = new MethodChannel(FlutterSingleton.getInstance().getEngine().getDartExecutor(), METHOD_CHANNEL_NAME, StandardMethodCodec.INSTANCE);
                channel.setMethodCallHandler(new MethodChannel.MethodCallHandler() {

                    public static PatchRedirect patchRedirect;

                    @Override
                    public void onMethodCall(@NonNull MethodCall call, @NonNull final MethodChannel.Result result) {
                        if (PatchProxy.proxy(new Object[]{call, result}, this, patchRedirect, false, 688, new Class[]{MethodCall.class, MethodChannel.Result.class}, Void.TYPE).isSupport) {
                            return;
                        }
                        // Calls named dispatchInvocation are answered through result inside the
                        // bridge; calls named dispatchEvent get no reply on result; any other name
                        // gets notImplemented.
                        if (call.method.equals(METHOD_DISPATCH_INVOCATION)) {
                            getBridge(FlutterConfigInit.this).dispatchInvocation(call, result);
                        } else if (call.method.equals(EVENT_DISPATCH_EVENT)) {
                            getBridge(FlutterConfigInit.this).dispatchEvent(call);
                        } else {
                            result.notImplemented();
                        }
                    }
                });

                // The event channel is the return path for dispatchEvent results, which reach
                // Flutter through the sink set below.
                EventChannel channel2 = new EventChannel(FlutterSingleton.getInstance().getEngine().getDartExecutor(), EVENT_CHANNEL_NAME, StandardMethodCodec.INSTANCE);
                channel2.setStreamHandler(new EventChannel.StreamHandler() {

                    public static PatchRedirect patchRedirect;

                    @Override
                    public void onListen(Object arguments, EventChannel.EventSink events) {
                        if (PatchProxy.proxy(new Object[]{arguments, events}, this, patchRedirect, false, 813, new Class[]{Object.class, EventChannel.EventSink.class}, Void.TYPE).isSupport) {
                            return;
                        }
                        MasterLog.logInfoWithTag(TAG, "arguments:" + arguments + ",events:" + events);
                        // The listen argument is compared as a string, so only a listener that
                        // passes exactly "dispatchEvent" gets its sink registered; other listens
                        // are only logged.
                        if (TextUtils.equals(String.valueOf(arguments), EVENT_DISPATCH_EVENT)) {
                            FlutterEventChannelManager.getInstance().setEventSink(events);
                        }
                    }

                    @Override
                    public void onCancel(Object arguments) {
                        if (PatchProxy.proxy(new Object[]{arguments}, this, patchRedirect, false, 814, new Class[]{Object.class}, Void.TYPE).isSupport) {
                            return;
                        }
                        // Clears the sink on any cancel, whatever arguments come with it.
                        FlutterEventChannelManager.getInstance().clearEventSink();
                    }
                });
            }

            @Override
            public void onEngineDestroyed() {
            }
        };
        // Debug mode follows DYEnvConfig.isDebug, and RenderMode.texture draws Flutter into a
        // texture rather than a surface.
        FlutterConfig config = new FlutterSingleton.ConfigBuilder(context)
                .debug(DYEnvConfig.isDebug)
                .renderMode(RenderMode.texture)
                .startMode(FlutterSingleton.ConfigBuilder.DEFAULT_START_MODE)
                .lifecycleListener(listener)
                .build();
        FlutterSingleton.getInstance().init(config);
    }

    /**
     * Static accessor the anonymous handlers use to reach the instance field; it returns whatever
     * the field holds at call time.
     */
    public static FlutterBridge getBridge(FlutterConfigInit init) {
        return init.bridge;
    }

}
