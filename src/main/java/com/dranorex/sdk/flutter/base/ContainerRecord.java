/*
 * Tracks one Flutter container's lifecycle through the states 0 initial, 1 created, 2 resumed, 3
 * paused and 4 destroyed. Each lifecycle method logs when the call arrives in an unexpected state
 * but still moves to the new state, then forwards resume, pause and destroy to the
 * FlutterViewContainerManager. The inner MethodChannelProxy sends "PageLifecycle" create and
 * destroy events through FlutterSingleton's plugin, with its own state so that each event goes out
 * once per record. The uniqueId comes from the container's params or from a counter shared on
 * FlutterSingleton.
 */
package com.dranorex.sdk.flutter.base;

import android.content.Intent;

import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.huskar.core.PatchProxy;
import com.evmeto.lib.huskar.core.PatchProxyResult;
import com.orhanobut.logger.MasterLog;
import com.dranorex.sdk.flutter.base.interfaces.IContainerRecord;
import com.dranorex.sdk.flutter.base.interfaces.IFlutterViewContainer;

import java.util.HashMap;
import java.util.Map;

/**
 * 一个Flutter页面,是一个Activity+一个FlutterEngin
 */
public class ContainerRecord implements IContainerRecord {
    public static PatchRedirect patchRedirect;

    public final IFlutterViewContainer container;
    public final String uniqueId;

    //manager
    public final FlutterViewContainerManager manager;

    //container state: 0-初始 1-create 2-resume 3-pause 4-destroy
    public int state = 0;

    public MethodChannelProxy channelProxy;

    public ContainerRecord(FlutterViewContainerManager manager, IFlutterViewContainer container) {
        //如果传入固定id的则使用固定id,否则为容器生成唯一id
        channelProxy = new MethodChannelProxy();
        // A supplied id is converted with String.valueOf, so a numeric 7 becomes "7"; null params
        // or a missing key fall back to generateUniqueId.
        Map dict = container.getContainerParams();
        if (dict != null && dict.containsKey(CONTAINER_UNIQUE_ID_KEY)) {
            this.uniqueId = String.valueOf(dict.get(CONTAINER_UNIQUE_ID_KEY));
        } else {
            this.uniqueId = generateUniqueId(this);
        }
        this.manager = manager;
        this.container = container;
    }

    @Override
    public String getUniqueId() {
        return uniqueId;
    }

    @Override
    public IFlutterViewContainer getContainer() {
        return container;
    }

    @Override
    public int getState() {
        return state;
    }

    @Override
    public void onCreate() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 777, new Class[0], void.class).isSupport) {
            return;
        }
        Utils.checkThread();
        // The state check is only logged; the state is overwritten anyway, so an out-of-order call
        // is never rejected.
        if (state != 0) {
            MasterLog.logError("state error");
        }
        state = 1;
        // sendCreate acts only while the proxy is in state 0, so repeated onCreate calls send one
        // create event.
        channelProxy.sendCreate();
    }

    @Override
    public void onPause() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 779, new Class[0], void.class).isSupport) {
            return;
        }
        Utils.checkThread();
        if (state != 2) {
            MasterLog.logError("state error");
        }
        state = 3;
        channelProxy.markPaused();
        // A finishing activity sends its destroy event at pause time; the proxy's state guard then
        // turns the later sendDestroy from onDestroy into a no-op.
        if (getContainer().getActivity().isFinishing()) {
            channelProxy.sendDestroy();
        }
        container.getSplashView().onContainerPause();
        manager.onRecordPause(this);
    }

    @Override
    public void onResume() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 778, new Class[0], void.class).isSupport) {
            return;
        }
        Utils.checkThread();
        // Both the first resume after create (1) and a resume after pause (3) are expected.
        if (state != 1 && state != 3) {
            MasterLog.logError("state error");
        }
        state = 2;
        // The manager hears about the resume before the proxy and splash view are updated, the
        // reverse of the order used in onPause.
        manager.onRecordResume(this);
        channelProxy.markResumed();
        container.getSplashView().onContainerResume();
    }

    @Override
    public void onBackPressed() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 781, new Class[0], void.class).isSupport) {
            return;
        }
        Utils.checkThread();
        // Only checks the state; back handling itself happens elsewhere.
        if (state == 0 || state == 4) {
            MasterLog.logError("state error");
        }
    }

    @Override
    public void onDestroy() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 780, new Class[0], void.class).isSupport) {
            return;
        }
        Utils.checkThread();
        // A destroy is expected to follow a pause.
        if (state != 3) {
            MasterLog.logError("state error");
        }
        state = 4;
        channelProxy.sendDestroy();
        manager.onRecordDestroy(this);
    }

    /**
     * These callbacks are accepted and ignored.
     */
    @Override
    public void onLowMemory() {

    }

    @Override
    public void onTrimMemory(int level) {

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

    }

    @Override
    public void onNewIntent(Intent intent) {

    }

    /**
     * 生成唯一id
     */
    public static String generateUniqueId(Object obj) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{obj}, null, patchRedirect, true, 782,
                new Class[]{Object.class}, String.class);
        if (proxyResult.isSupport) {
            return (String) proxyResult.result;
        }
        // Post-increment returns the counter's current value and then advances it; with the
        // counter at 5 the id is "5" and the counter becomes 6.
        return String.valueOf((FlutterSingleton.instance().uniqueIdCounter++)  );
    }

    /**
     * Keeps its own state, separate from the record's, which controls when lifecycle events are
     * actually sent.
     */
    public class MethodChannelProxy {
        //0-初始 1-create 2-resume 3-pause 4-destroy
        public int state = 0;

        private MethodChannelProxy() {
        }

        private void sendCreate() {
            if (state == 0) {
                sendEvent("PageLifecycle", "create", ContainerRecord.this.container.getContainerName(), ContainerRecord.this.container.getContainerParams(),ContainerRecord.this.uniqueId );
                state = 1;
            }
        }

        private void markResumed() {
            state = 2;
        }

        private void markPaused() {
            // Moves the state up to 3 but never lowers it from 4.
            if (state < 3) {
                state = 3;
            }
        }

        private void sendDestroy() {
            if (state < 4) {
                sendEvent("PageLifecycle", "destroy", ContainerRecord.this.container.getContainerName(), ContainerRecord.this.container.getContainerParams(),ContainerRecord.this.uniqueId);
                state = 4;
            }
        }

        /**
         * Sends {event: name, settings: {name, params, pageId}}, with the channel string as the
         * plugin's event name.
         */
        public void sendEvent(String channel, String name, String pageName, Map params, String pageId) {
            Map settings = new HashMap();
            settings.put("name", pageName);
            settings.put("params", params);
            settings.put("pageId", pageId);
            Map dict = new HashMap();
            dict.put("event", name);
            dict.put("settings", settings);
            FlutterSingleton.instance().getPlugin().sendEvent(channel, dict);
        }
    }

}
