package com.evmeto.push.platform.getui;

import com.igexin.sdk.PushService;

/**
 * The app's Getui push service, handed to PushManager.initialize; the SDK runs its connection in
 * it (declared in the manifest, in its own process).
 */
public class GetuiPushService extends PushService {
}
