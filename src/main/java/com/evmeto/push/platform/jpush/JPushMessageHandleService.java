/*
 * Hands broadcast intents over to a worker thread: JPushMessageReceiver queues an IntentReceiver
 * pairing the intent with itself and starts this IntentService, and each onHandleIntent call takes
 * the oldest queued pair and reads its intent's action and extras. The queue is static, so pairs
 * added by any receiver are shared across service starts.
 */
package com.evmeto.push.platform.jpush;

import android.app.IntentService;
import android.content.Intent;

import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.huskar.core.PatchProxy;

import java.util.concurrent.ConcurrentLinkedQueue;

public class JPushMessageHandleService extends IntentService {

    public static PatchRedirect patch$Redirect;

    public static final String TAG = JPushMessageHandleService.class.getSimpleName();

    /**
     * A concurrent queue because addJob runs from a receiver's onReceive on the main thread while
     * polling happens on the service's worker thread.
     */
    public static ConcurrentLinkedQueue<IntentReceiver> sIntentReceivers = new ConcurrentLinkedQueue<>();

    public static void addJob(IntentReceiver intentReceiver) {
        if (PatchProxy.proxy(new Object[]{intentReceiver}, null, patch$Redirect, true, 10191,
                new Class[]{IntentReceiver.class}, void.class).isSupport) {
            return;
        }
        if (intentReceiver != null) {
            sIntentReceivers.add(intentReceiver);
        }
    }

    public JPushMessageHandleService() {
        super("JPushMessageHandleThread");
    }

    @Override
    public void onHandleIntent(Intent intent) {
        if (PatchProxy.proxy(new Object[]{intent}, this, patch$Redirect, false, 10192, new Class[]{Intent.class},
                void.class).isSupport) {
            return;
        }
        // The starting intent is only checked for null; the data that is processed comes from the
        // queue.
        if (intent == null || sIntentReceivers.isEmpty()) {
            return;
        }
        IntentReceiver intentReceiver = sIntentReceivers.poll();
        if (intentReceiver == null) {
            return;
        }
        Intent msgIntent = intentReceiver.getIntent();
        JPushMessageReceiver mReceiver = intentReceiver.getReceiver();
        if (msgIntent != null && mReceiver != null) {
            msgIntent.getAction();
            msgIntent.getExtras();
        }
    }

    /**
     * Plain pair of the broadcast intent and the receiver that got it.
     */
    public static class IntentReceiver {
        public static PatchRedirect patch$Redirect;
        public Intent mIntent;
        public JPushMessageReceiver mReceiver;

        public IntentReceiver(Intent intent, JPushMessageReceiver receiver) {
            mIntent = intent;
            mReceiver = receiver;
        }

        public Intent getIntent() {
            return mIntent;
        }

        public JPushMessageReceiver getReceiver() {
            return mReceiver;
        }
    }
}
