/*
 * Buffers serialized tracking events in two lists, plain and encrypted, and posts them to the
 * host's upload URLs in batches. Each add appends under that list's lock and then tries an upload,
 * which sends the oldest 15 once at least 15 are buffered and no upload of that kind is in flight.
 * A successful response clears the in-flight flag and tries again, so a backlog drains 15 at a
 * time. saveCacheToSp and restoreCaches move buffered events into and out of key-value storage,
 * and flushCaches sends what is buffered without waiting for a full batch. On debug devices the
 * batch paths send nothing.
 */
package com.evmeto.sdk.dot2;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSON;
import com.evmeto.lib.base.DYEnvConfig;
import com.evmeto.lib.http.MakeUrlClient;
import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.huskar.core.PatchProxy;
import com.evmeto.lib.huskar.core.PatchProxyResult;
import com.evmeto.lib.utils.DYKV;
import com.evmeto.lib.utils.DYLibUtilsConfig;
import com.evmeto.lib.utils.DYListUtils;
import com.evmeto.lib.utils.DYUUIDUtils;
import com.evmeto.sdk.dot2.net.DotHttpUtils;
import com.evmeto.sdk.dot2.net.HttpCallback;
import com.orhanobut.logger.MasterLog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DotFlow {

    public static PatchRedirect patchRedirect;

    /**
     * Storage keys for plain and encrypted dots written by saveCacheToSp; an empty stored string
     * is read back as no cache.
     */
    public static final String newDotCacheKey = "new_dot_cache";
    public static final String encryptDotCacheKey = "encrypt_dot_cache";

    /**
     * Caps the list size that saveCacheToSp and flushCaches handle; twice this value, 200, is the
     * debug-device discard threshold.
     */
    public static final int maxUploadSize = 100;

    /**
     * Sent as form field v with every upload, next to the dot list in field m.
     */
    public static final String apiVersion = "1";

    /**
     * 每次打点达到 15 个上传一次
     */
    public final int batchSize = 15;

    public DotInit dotInit;

    /**
     * Pending serialized dots, oldest first; besides the synchronized wrappers, each list is
     * guarded by its lock object below, because check-then-clip steps need the lock held
     * throughout.
     */
    public List<String> newDots;
    public List<String> encryptDots;

    /**
     * 是否正在上传普通打点
     */
    public boolean newUploading = false;

    /**
     * 是否正在上传加密打点
     */
    public boolean encryptUploading = false;


    /**
     * Guard the size checks, clipping and in-flight flags of the matching list, so an add on one
     * thread and a triggered upload on another cannot take the same dots.
     */
    public final Object newDotsLock = new Object();
    public final Object encryptDotsLock = new Object();
    /**
     * Every HTTP post is queued onto the main looper through this handler, whatever thread called
     * the upload method.
     */
    public Handler mainHandler = new Handler(Looper.getMainLooper());



    public DotFlow(@NonNull DotInit dotInit) {
        this.dotInit = dotInit;
        this.newDots = Collections.synchronizedList(new ArrayList<String>());
        this.encryptDots = Collections.synchronizedList(new ArrayList<String>());
    }

    /**
     * The dot may stay buffered until the count reaches batchSize; the upload attempt below
     * decides.
     */
    public void addNewDot(Dot dot) {
        if (PatchProxy.proxy(new Object[]{dot}, this, patchRedirect, false, 3034, new Class[]{Dot.class}, Void.TYPE).isSupport) {
            return;
        }
        synchronized (newDotsLock) {
            newDots.add(dot.getDot());
        }
        uploadNewDots();
    }

    public void addEncryptDot(Dot dot) {
        if (PatchProxy.proxy(new Object[]{dot}, this, patchRedirect, false, 3035, new Class[]{Dot.class}, Void.TYPE).isSupport) {
            return;
        }
        synchronized (encryptDotsLock) {
            encryptDots.add(dot.getDot());
        }
        uploadEncryptDots();
    }


    /**
     * Sends one dot at once, bypassing the buffer, batch size, in-flight flag and debug check.
     */
    public void uploadSingleDot(Dot dot) {
        if (PatchProxy.proxy(new Object[]{dot}, this, patchRedirect, false, 3037, new Class[]{Dot.class}, Void.TYPE).isSupport) {
            return;
        }
        uploadDot(dot, dotInit.getUploadUrl());
    }


    public void uploadDot(Dot dot, final String url) {
        if (PatchProxy.proxy(new Object[]{dot, url}, this, patchRedirect, false, 3036, new Class[]{Dot.class, String.class}, Void.TYPE).isSupport) {
            return;
        }
        final Map<String, String> paramsMap = new HashMap<>();
        String dotStr = dot.getDot();
        List<String> dotList = new ArrayList<>();
        dotList.add(dotStr);
        // The body has the same shape as a batch: m holds a one-element JSON array and v holds 1.
        paramsMap.put("m", JSON.toJSONString(dotList));
        paramsMap.put("v", apiVersion);

        final Map<String, String> header = new HashMap<>();

        final String json = JSON.toJSONString(paramsMap);

        // Both callbacks only log; a failed single dot is neither retried nor buffered.
        HttpCallback callback = new HttpCallback() {
            public static PatchRedirect patchRedirect;

            @Override
            public void onSuccess(String response) {
                if (PatchProxy.proxy(new Object[]{response}, this, patchRedirect, false, 3029, new Class[]{String.class}, Void.TYPE).isSupport) {
                    return;
                }
                dotInit.log(DYPointManager.TAG, "upload success: " + json + ",url:" + url);
            }

            @Override
            public void onFailure(int code, String msg) {
                if (PatchProxy.proxy(new Object[]{code, msg}, this, patchRedirect, false, 3030, new Class[]{int.class, String.class}, Void.TYPE).isSupport) {
                    return;
                }
                dotInit.log(DYPointManager.TAG, "upload onFailure: " + code + ", msg:" + msg + ",json:" + json);
            }
        };

        // The post runs later on the main thread, so when this is called on the main thread the
        // start log below is written before the request is made.
        mainHandler.post(new Runnable() {
            public static PatchRedirect patchRedirect;

            @Override
            public void run() {
                if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 3077, new Class[0], Void.TYPE).isSupport) {
                    return;
                }
                DotHttpUtils.postForm(url, paramsMap, header, callback);
            }
        });
        dotInit.log(DYPointManager.TAG, "start upload: " + json);
    }

    /**
     * True when this device's UUID equals a fixed id or the uuid stored under
     * device_info_uuid_default in the device_info preferences; it reads preferences on each call
     * and is called while a list lock is held.
     */
    private boolean isDebugDevice() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 3039, new Class[0], Boolean.TYPE);
        if (proxyResult.isSupport) {
            return (boolean) proxyResult.result;
        }
        String id = DYUUIDUtils.getUUID();

        SharedPreferences sp = DYLibUtilsConfig.getAppContext().getSharedPreferences("device_info", Context.MODE_PRIVATE);
        String uuid = sp.getString("device_info_uuid_default", "");
        return TextUtils.equals(id, "10000000000000000000000000001511") || TextUtils.equals(id, uuid);
    }

    /**
     * maybe null
     */
    private List<String> loadCacheList(String cacheKey) {
        // Returns null when nothing is stored or the stored text does not parse as a JSON array of
        // strings, so callers check for null as well as empty.
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{cacheKey}, this, patchRedirect, false, 3045, new Class[]{String.class}, List.class);
        if (proxyResult.isSupport) {
            return (List) proxyResult.result;
        }
        String cacheStr = DYKV.getDefault().getString(cacheKey);
        if (TextUtils.isEmpty(cacheStr)) {
            return null;
        }
        try {
            return JSON.parseArray(cacheStr, String.class);
        } catch (Exception ignore) {
        }
        return null;
    }

    private void uploadNewDots() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 3038, new Class[0], Void.TYPE).isSupport) {
            return;
        }
        // Holding the lock across the whole check and clip keeps two callers from sending
        // overlapping batches.
        synchronized (newDotsLock) {
            // While a batch is in flight new dots wait; the success callback calls back here to
            // send the next batch.
            if (newUploading) {
                return;
            }
            // Example: with 14 buffered nothing happens; with 20 buffered the oldest 15 are sent
            // and 5 wait for more adds or the next success.
            if (newDots.isEmpty() || newDots.size() < batchSize) {
                return;
            }
            //debug 设备只显示打点
            if (isDebugDevice()) {
                // Debug devices never send from here: dots pile up until 200, then the 200 oldest
                // strings are removed unsent.
                if (newDots.size() < maxUploadSize * 2) {
                    return;
                }
                List<String> clip = new ArrayList<>(newDots.subList(0, Math.min(newDots.size(), maxUploadSize * 2)));
                newDots.removeAll(clip);
                return;
            }
            //恢复sp cache
            restoreNewCache();
            // restoreNewCache runs first, so stored dots sit in front of in-memory ones and leave
            // in the earliest batches.
            List<String> clip = new ArrayList<>(newDots.subList(0, Math.min(newDots.size(), batchSize)));
            // Removes just the clipped front range before sending, so the buffer no longer holds
            // those dots.
            newDots.subList(0, clip.size()).clear();
            // uploadNewBatch sets the in-flight flag while this lock is still held, so a
            // concurrent caller returns early at the check above.
            uploadNewBatch(clip);
        }
    }

    private void uploadEncryptDots() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 3040, new Class[0], Void.TYPE).isSupport) {
            return;
        }
        synchronized (encryptDotsLock) {
            if (encryptUploading) {
                return;
            }
            if (encryptDots.isEmpty() || encryptDots.size() < batchSize) {
                return;
            }
            //debug 设备只显示打点
            if (isDebugDevice()) {
                if (encryptDots.size() < maxUploadSize * 2) {
                    return;
                }
                List<String> clip = new ArrayList<>(encryptDots.subList(0, Math.min(encryptDots.size(), maxUploadSize * 2)));
                encryptDots.removeAll(clip);
                return;
            }
            // No stored cache is merged here; restoreCaches is the only step that reloads
            // encrypted dots from storage.
            List<String> clip = new ArrayList<>(encryptDots.subList(0, Math.min(encryptDots.size(), batchSize)));
            encryptDots.subList(0, clip.size()).clear();
            uploadEncryptBatch(clip);
        }
    }

    /**
     * 恢复sp cache
     */
    private void restoreNewCache() {
        // Called with newDotsLock held. Stored dots go in front of the buffer, e.g. stored [a, b]
        // and buffered [c] give [a, b, c], then an empty string is stored so the same dots are not
        // loaded twice.
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 3046, new Class[0], Void.TYPE).isSupport) {
            return;
        }
        List<String> spCacheList = loadCacheList(newDotCacheKey);
        if (DYListUtils.isNotEmpty(spCacheList) && newDots != null) {
            spCacheList.addAll(newDots);
            newDots = spCacheList;
            DYKV.getDefault().putString(newDotCacheKey, "");
        }
    }

    public void uploadNewBatch(List<String> list) {
        if (PatchProxy.proxy(new Object[]{list}, this, patchRedirect, false, 3041, new Class[]{List.class}, Void.TYPE).isSupport) {
            return;
        }
        // Set before the request is posted and cleared by either callback; until then
        // uploadNewDots leaves the buffer alone.
        newUploading = true;
        final Map<String, String> paramsMap = new HashMap<>();
        paramsMap.put("m", JSON.toJSONString(list));
        paramsMap.put("v", apiVersion);

        final Map<String, String> header = new HashMap<>();

        final String json = JSON.toJSONString(paramsMap);

        HttpCallback callback = new HttpCallback() {
            public static PatchRedirect patchRedirect;

            @Override
            public void onSuccess(String response) {
                if (PatchProxy.proxy(new Object[]{response}, this, patchRedirect, false, 3086, new Class[]{String.class}, Void.TYPE).isSupport) {
                    return;
                }
                dotInit.log(DYPointManager.TAG, "upload success: " + json);
                // The flag is cleared before triggering, otherwise the next batch would be refused
                // as in flight; the host gets the response afterwards.
                newUploading = false;
                triggerNewUpload(DotFlow.this);

                dotInit.handleUploadResponse(response);
            }

            @Override
            public void onFailure(int code, String msg) {
                if (PatchProxy.proxy(new Object[]{code, msg}, this, patchRedirect, false, 3087, new Class[]{int.class, String.class}, Void.TYPE).isSupport) {
                    return;
                }
                dotInit.log(DYPointManager.TAG, "upload onFailure: " + code + ", msg:" + msg + ",json:" + json);
                // The flag is cleared but the batch's dots are not put back, and no further upload
                // starts until the next add, restore or flush.
                newUploading = false;
            }
        };
        mainHandler.post(new Runnable() {
            public static PatchRedirect patchRedirect;

            @Override
            public void run() {
                if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 3058, new Class[0], Void.TYPE).isSupport) {
                    return;
                }

                // The URL is read when the post runs on the main thread, not when the batch was
                // cut.
                DotHttpUtils.postForm(dotInit.getUploadUrl(), paramsMap, header, callback);
            }
        });
        dotInit.log(DYPointManager.TAG, "start upload: " + json);
    }


    public void uploadEncryptBatch(List<String> list) {
        if (PatchProxy.proxy(new Object[]{list}, this, patchRedirect, false, 3042, new Class[]{List.class}, Void.TYPE).isSupport) {
            return;
        }
        encryptUploading = true;
        final Map<String, String> paramsMap = new HashMap<>();
        // The same JSON array a plain batch would send is encrypted with the host's encryption
        // version and put in m.
        String encryptUrl = JSON.toJSONString(list);

        // DYEnvConfig.application must be set before the first encrypted batch.
        Context context = DYEnvConfig.application.getApplicationContext();

        String encrypt = MakeUrlClient.getInstance().encrypt(context, encryptUrl, 0, dotInit.getEncryptVersion());
        paramsMap.put("m", encrypt);
        paramsMap.put("v", apiVersion);

        final Map<String, String> header = new HashMap<>();

        final String json = JSON.toJSONString(paramsMap);

        dotInit.log(DYPointManager.TAG, "upload source : " + encryptUrl);
        dotInit.log(DYPointManager.TAG, "upload encrypt : " + encrypt);


        HttpCallback callback = new HttpCallback() {
            public static PatchRedirect patchRedirect;

            @Override
            public void onSuccess(String response) {
                if (PatchProxy.proxy(new Object[]{response}, this, patchRedirect, false, 3078, new Class[]{String.class}, Void.TYPE).isSupport) {
                    return;
                }
                dotInit.log(DYPointManager.TAG, "upload encrypt success: " + json);
                encryptUploading = false;
                triggerEncryptUpload(DotFlow.this);

                dotInit.handleUploadResponse(response);
            }

            @Override
            public void onFailure(int code, String msg) {
                if (PatchProxy.proxy(new Object[]{code, msg}, this, patchRedirect, false, 3079, new Class[]{int.class, String.class}, Void.TYPE).isSupport) {
                    return;
                }
                dotInit.log(DYPointManager.TAG, "upload encrypt onFailure: " + code + ", msg:" + msg + ",json:" + json);
                encryptUploading = false;
            }
        };

        mainHandler.post(new Runnable() {
            public static PatchRedirect patchRedirect;

            @Override
            public void run() {
                if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 3024, new Class[0], Void.TYPE).isSupport) {
                    return;
                }
                // Encrypted batches go to getEncryptUrl rather than getUploadUrl.
                DotHttpUtils.postForm(dotInit.getEncryptUrl(), paramsMap, header, callback);
            }
        });
        dotInit.log(DYPointManager.TAG, "start encrypt upload: " + json);
    }

    /**
     * Appends stored dots after those already buffered, blanks each stored key under its lock,
     * then tries an upload, which sends only if the count now reaches batchSize.
     */
    public void restoreCaches() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 3044, new Class[0], Void.TYPE).isSupport) {
            return;
        }
        List<String> spCacheList = loadCacheList(newDotCacheKey);
        if (DYListUtils.isNotEmpty(spCacheList) && newDots != null) {
            synchronized (newDotsLock) {
                newDots.addAll(spCacheList);
                DYKV.getDefault().putString(newDotCacheKey, "");
            }
            uploadNewDots();
        }

        List<String> encryptDotCacheList = loadCacheList(encryptDotCacheKey);
        if (DYListUtils.isNotEmpty(encryptDotCacheList) && encryptDots != null) {
            synchronized (encryptDotsLock) {
                encryptDots.addAll(encryptDotCacheList);
                DYKV.getDefault().putString(encryptDotCacheKey, "");
            }
            uploadEncryptDots();
        }
    }

    /**
     * Writes each buffer as a JSON array and empties it, so those dots live only in storage until
     * restoreCaches, or for plain dots the next batch, reloads them.
     */
    public void saveCacheToSp() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 3043, new Class[0], Void.TYPE).isSupport) {
            return;
        }
        dotInit.log(DYPointManager.TAG, "saveCacheToSp" + newDots);
        synchronized (newDotsLock) {
            // A buffer of more than 100 is neither saved nor cleared and stays only in memory; an
            // empty buffer leaves any earlier stored value as it is.
            if (newDots != null && !newDots.isEmpty() && newDots.size() <= maxUploadSize) {
                try {
                    String newDotCacheStr = JSON.toJSONString(newDots);
                    DYKV.getDefault().putString(newDotCacheKey, newDotCacheStr);
                    // Cleared only after the write succeeds; if serialization or the write throws,
                    // the dots stay buffered.
                    newDots.clear();
                } catch (Throwable e) {
                    MasterLog.i(e);
                }
            }
        }
        // Same rule as the plain list: at most 100 are saved, and the list is cleared after the
        // write.
        if (encryptDots != null && !encryptDots.isEmpty() && encryptDots.size() <= maxUploadSize) {
            try {
                String encryptDotCacheStr = JSON.toJSONString(encryptDots);
                DYKV.getDefault().putString(encryptDotCacheKey, encryptDotCacheStr);
                encryptDots.clear();
            } catch (Throwable e) {
                MasterLog.i(e);
            }
        }
    }

    /**
     * Sends everything buffered regardless of batchSize, up to 100 dots per list. An early exit
     * from the plain section still goes on to the encrypted section below.
     */
    public void flushCaches() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 3047, new Class[0], Void.TYPE).isSupport) {
            return;
        }
        newFlush:
        synchronized (newDotsLock) {
            if (newUploading) {//上传过程中不要冲了
                break newFlush;
            }
            if (newDots.isEmpty()) {
                break newFlush;
            }
            // With more than 100 buffered, flush sends nothing for this list and leaves it to the
            // batch path.
            if (newDots.size() > maxUploadSize) {
                break newFlush;
            }

            //debug 设备只显示打点
            if (isDebugDevice()) {
                // The size here is at most 100, which is always below 200, so on debug devices this
                // section ends without sending or discarding anything.
                if (newDots.size() < maxUploadSize * 2) {
                    break newFlush;
                }
                List<String> clip = new ArrayList<>(newDots.subList(0, Math.min(newDots.size(), maxUploadSize * 2)));
                newDots.removeAll(clip);
                break newFlush;
            }
            // Stored dots are merged in front first, so a flush can send more than 100 when
            // storage held some.
            restoreNewCache();
            // The whole buffer goes out as one batch regardless of batchSize, e.g. 7 buffered dots
            // are sent together.
            final List<String> dots = new ArrayList<>(newDots);
            uploadNewBatch(dots);
            newDots.clear();
            // Also blanks the stored plain key, which restoreNewCache has already emptied if it
            // found anything.
            DYKV.getDefault().putString(newDotCacheKey, "");
        }
        // Each early return here ends only the encrypted section; the plain section has already
        // run.
        synchronized (encryptDotsLock) {
            if (encryptUploading) {//上传过程中不要冲了
                return;
            }
            if (encryptDots.isEmpty()) {
                return;
            }
            if (encryptDots.size() > maxUploadSize) {
                return;
            }

            //debug 设备只显示打点
            if (isDebugDevice()) {
                if (encryptDots.size() < maxUploadSize * 2) {
                    return;
                }
                List<String> clip = new ArrayList<>(encryptDots.subList(0, Math.min(encryptDots.size(), maxUploadSize * 2)));
                encryptDots.removeAll(clip);
                return;
            }

            // No stored cache is merged in this section, unlike the plain one.
            final List<String> dots = new ArrayList<>(encryptDots);
            uploadEncryptBatch(dots);
            encryptDots.clear();
            DYKV.getDefault().putString(encryptDotCacheKey, "");
        }
    }

    /**
     * Called from the success callbacks to start the next batch of the given flow.
     */
    private static void triggerNewUpload(DotFlow flow) {
        if (PatchProxy.proxy(new Object[]{flow}, null, patchRedirect, true, 3048, new Class[]{DotFlow.class}, Void.TYPE).isSupport) {
            return;
        }
        flow.uploadNewDots();
    }

    private static void triggerEncryptUpload(DotFlow flow) {
        if (PatchProxy.proxy(new Object[]{flow}, null, patchRedirect, true, 3049, new Class[]{DotFlow.class}, Void.TYPE).isSupport) {
            return;
        }
        flow.uploadEncryptDots();
    }




}
