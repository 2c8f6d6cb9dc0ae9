/*
 * Downloads a bundle zip and unpacks it into that bundle's directory, exposed as RxJava
 * Observables that subscribe and observe on the io scheduler. downloadBundleZip wraps an enqueued
 * download task and emits the zip's local path. downloadBundle maps that path through an MD5 check
 * against latestConfig.fileMd5, then unzips and renames the Android config file to the bundle's
 * config name while holding LOCK, then deletes the zip. getLock() exposes the same monitor that
 * guards the unzip and rename.
 */
package com.evmeto.module.rn.update;

import android.content.Context;

import androidx.annotation.NonNull;

import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.huskar.core.PatchProxy;
import com.evmeto.lib.huskar.core.PatchProxyResult;
import com.evmeto.lib.utils.DYFileUtils;
import com.evmeto.lib.utils.DYMD5Utils;
import com.evmeto.lib.utils.DYZipUtil;
import com.evmeto.module.rn.common.DYReactConstants;
import com.evmeto.module.rn.dot.RnDotUtil;
import com.evmeto.sdk.download.DYDownload;
import com.evmeto.sdk.download.DYDownloadTask;
import com.evmeto.sdk.download.listener.SimpleDYDownloadListener;

import java.io.File;

import rx.Observable;
import rx.Subscriber;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class DownloadUtil {

    public static PatchRedirect patchRedirect;
    public final static String REACT_NATIVE_JS_TAG = "ReactNativeJS";
    /**
     * While unzipping and renaming, this monitor is held, so code synchronized on it sees either
     * both steps or neither.
     */
    public final static Object LOCK = new Object();

    public static Object getLock() {
        return LOCK;
    }

    public static Observable<DYBundle> downloadBundle(final Context context, final DYBundleInfo bundleInfo, final String dotId) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{context, bundleInfo, dotId}, null, patchRedirect, true, 3814, new Class[]{Context.class, DYBundleInfo.class, String.class}, Observable.class);
        if (proxyResult.isSupport) {
            return (Observable) proxyResult.result;
        }
        final DYBundle bundle = bundleInfo.bundle;
        // Nothing starts until subscription. A download error, a failed unpack or a checksum
        // mismatch all reach the subscriber through onError.
        return downloadBundleZip(bundle, bundleInfo.latestConfig.fileUrl).map(new Func1<String, DYBundle>() {
            public static PatchRedirect patchRedirect;

            @Override
            public DYBundle call(String zipPath) {
                PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{zipPath}, this, patchRedirect, false, 3426, new Class[]{Object.class}, Object.class);
                return proxyResult.isSupport ? (DYBundle) proxyResult.result : unpackBundle(zipPath);
            }

            public DYBundle unpackBundle(String zipPath) {
                PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{zipPath}, this, patchRedirect, false, 3425, new Class[]{String.class}, DYBundle.class);
                if (proxyResult.isSupport) {
                    return (DYBundle) proxyResult.result;
                }
                // The zip counts as a good download only if its MD5 matches latestConfig.fileMd5,
                // ignoring case.
                boolean dl_success = DYMD5Utils.fileMd5(new File(zipPath)).equalsIgnoreCase(bundleInfo.latestConfig.fileMd5);
                if (dl_success) {
                    try {
                        String bundleDir = getBundleDir(context, bundle);
                        synchronized (getLock()) {
                            DYZipUtil.unzip(zipPath, bundleDir);
                            File androidConfig = new File(bundleDir + File.separator + DYReactConstants.ANDROID_CONFIG_FILE);
                            // The unpacked Android config file is renamed to this bundle's own
                            // config file name inside the bundle directory.
                            androidConfig.renameTo(new File(bundleDir + File.separator + bundle.getConfigFileName()));
                        }
                        // The zip is deleted only after a successful unpack; after a checksum
                        // mismatch it stays in the download dir.
                        DYFileUtils.deleteFile(zipPath);
                    } catch (Exception e) {
                        // An unpack failure is reported through logLoad with code 2001 and
                        // rethrown, so the subscriber receives onError.
                        RnDotUtil.logLoad(0, 2001, dotId);
                        throw new RuntimeException(e);
                    }
                } else {
                    // A checksum mismatch is reported through logDot instead, and the check below
                    // then throws.
                    RnDotUtil.logDot(0, 2001, dotId);
                }
                if (!dl_success) {
                    throw new RuntimeException("download failed:" + bundle.getModuleName());
                }
                return bundle;
            }
        }).subscribeOn(Schedulers.io()).observeOn(Schedulers.io());
    }

    public static String getBundleDir(Context context, DYBundle bundle) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{context, bundle}, null, patchRedirect, true, 3816, new Class[]{Context.class, DYBundle.class}, String.class);
        if (proxyResult.isSupport) {
            return (String) proxyResult.result;
        }
        // Each bundle gets its own subfolder of DYRnFileUtils.getBundleDir, named by getDirName.
        return DYRnFileUtils.getBundleDir(context) + File.separator + bundle.getDirName();
    }

    /**
     * 下载bundle的zip包，完成后发射zip文件的本地路径
     */
    public static Observable<String> downloadBundleZip(final DYBundle bundle, final String downUrl) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{bundle, downUrl}, null, patchRedirect, true, 3815, new Class[]{DYBundle.class, String.class}, Observable.class);
        if (proxyResult.isSupport) {
            return (Observable) proxyResult.result;
        }
        return Observable.create(new Observable.OnSubscribe<String>() {
            public static PatchRedirect patchRedirect;

            @Override
            public void call(Subscriber<? super String> subscriber) {
                PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{subscriber}, this, patchRedirect, false, 3602, new Class[]{Object.class}, Void.TYPE);
                if (proxyResult.isSupport) {
                    return;
                }
                download(subscriber);
            }

            public void download(final Subscriber<? super String> subscriber) {
                PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{subscriber}, this, patchRedirect, false, 3601, new Class[]{Subscriber.class}, Void.TYPE);
                if (proxyResult.isSupport) {
                    return;
                }
                final String downloadFilePath = DYFileUtils.getAppDownloadDir().getAbsolutePath();
                // The emitted path is built from the same directory and file name given to the
                // task builder below, so the two must stay in step.
                final String downloadFileName = bundle.getBundleFileName() + ".zip";

                DYDownloadTask task = new DYDownloadTask.Builder(downUrl, DYFileUtils.getAppDownloadDir().getAbsolutePath(), bundle.getBundleFileName() + ".zip")
                        .build();
                // enqueue returns right away; the listener later ends the Observable, with
                // completed emitting the zip path and then completing, and error forwarding the
                // exception.
                DYDownload.with().enqueue(task, new SimpleDYDownloadListener() {
                    public static PatchRedirect patchRedirect;

                    @Override
                    public void completed(@NonNull DYDownloadTask task, long total) {
                        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{task, new Long(total)}, this, patchRedirect, false, 3685, new Class[]{DYDownloadTask.class, Long.TYPE}, Void.TYPE);
                        if (proxyResult.isSupport) {
                            return;
                        }
                        subscriber.onNext(downloadFilePath + File.separator + downloadFileName);
                        subscriber.onCompleted();
                    }

                    @Override
                    public void error(@NonNull DYDownloadTask task, @NonNull Exception e) {
                        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{task, e}, this, patchRedirect, false, 3686, new Class[]{DYDownloadTask.class, Exception.class}, Void.TYPE);
                        if (proxyResult.isSupport) {
                            return;
                        }
                        subscriber.onError(e);
                    }
                });
            }
        }).subscribeOn(Schedulers.io()).observeOn(Schedulers.io());
    }
}
