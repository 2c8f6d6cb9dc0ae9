/*
 * Turns an SVGA animation from an asset, a local file or a URL into an SVGAVideoEntity and hands
 * it to a ParseCompletion. Each entry point first checks free heap and system memory, then decodes
 * on the RxJava io scheduler and delivers the result through ParseCompleteObserver on the Android
 * main thread. A URL is served first from a cached ".svga" file, then from an unzipped cache
 * directory, and only then is it downloaded through the DownLoader. Bytes starting with the zip
 * signature are unpacked into a per-key directory and read back from movie.binary or movie.spec;
 * all other bytes are inflated and decoded as a protobuf MovieEntity. The static sharedLock
 * serialises unzipping and cache-directory reads across all parser instances.
 */
package com.evmeto.lib.svga.parser;

import android.app.ActivityManager;
import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import com.evmeto.lib.dylog.log.StepLog;
import com.evmeto.lib.svga.util.SVGAConfig;
import com.opensource.svgaplayer.SVGAVideoEntity;
import com.opensource.svgaplayer.proto.MovieEntity;

import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.Locale;
import java.util.zip.Inflater;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import org.json.JSONObject;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 解析类,用于下载、解压、反序列化svga文件
 */
public class DYSVGAParser {

    public Context context;
    /**
     * Static, so every DYSVGAParser instance synchronises on the same monitor; both
     * unzip-then-read and parseWithCacheKey take it, so one thread cannot read a directory that
     * another is still filling.
     */
    public final static Byte sharedLock = 0;//多线程解析、解压冲突,加这个锁防止冲突
    /**
     * When false, checkMemIsEnough returns true at once and the heap and system memory checks are
     * skipped.
     */
    public boolean checkMem = true;//检查内存，默认true，业务层可以根据情况配置
    /**
     * May stay null until startDownload, which fills it lazily from ParserUtil.getNewDownloader().
     */
    public DownLoader fileDownloader;

    public DYSVGAParser(Context context) {

        // Keeps the application context rather than the caller's, so a parser held by a background
        // task does not pin an Activity; it is still used for assets, Toasts and ActivityManager.
        this.context = context.getApplicationContext();

        StepLog.logMessage(SVGAConfig.TAG, DYSVGAParser.class.getSimpleName() + " created，instanse：" + hashCode());
    }

    /**
     * Only logs, with the same hashCode as the constructor, so creation and collection of an
     * instance can be paired in the log.
     */
    @Override
    public void finalize() throws Throwable {

        StepLog.logMessage(SVGAConfig.TAG, DYSVGAParser.class.getSimpleName() + " finalized，instanse：" + hashCode());
        super.finalize();
    }

    /**
     * 异步加载assets目录下的文件
     *
     * @param filePath      文件路径
     * @param parseComplete 加载完成回调
     */
    public void parse(final String filePath, ParseCompletion parseComplete) {
        // Always reads from assets; the checked exception thrown for an unopenable asset becomes
        // an onError call, so callers of this overload never see it.
        try {
            parse(filePath, true, parseComplete);
        } catch (Exception e) {
            if (parseComplete != null) {
                parseComplete.onError(e);
            }
        }
    }

    public void setCheckMem(boolean check) {
        this.checkMem = check;
    }


    public void setFileDownloader(DownLoader fileDownloader) {
        this.fileDownloader = fileDownloader;
    }

    /**
     * Throws instead of reporting through parseComplete when the source cannot be opened; the URL
     * overload relies on that throw to fall back to its unzipped cache and then to download.
     */
    public void parse(final String filePath, final boolean fromAssets, ParseCompletion parseComplete) throws Exception {

        // Low memory is reported through onError without throwing, so the URL overload treats it
        // as a finished attempt and does not try its fallbacks.
        if (!checkMemIsEnough()) {

            if (parseComplete != null) {
                parseComplete.onError(new MemNotEnoughException("free memory is not enough,will not play svga"));
            }

            return;
        }

        InputStream inputStream = null;

        String cacheKey = "";

        try {
            if (fromAssets) {

                inputStream = context.getAssets().open(filePath);

                cacheKey = String.format("file:///assets/%s", filePath);
            } else {
                File file = new File(filePath);

                // A missing file leaves inputStream null, which leads to the "cann't open"
                // exception below instead of a FileNotFoundException.
                if (file.exists()) {
                    inputStream = new FileInputStream(file);

                    cacheKey = filePath;
                }
            }

        } catch (Exception e) {
            // Open failures are only printed; the null check below turns them into the exception
            // that callers see.
            e.printStackTrace();
        }

        if (inputStream == null) {
            throw new Exception("cann't open the file:" + filePath);

        } else {

            StepLog.logMessage(SVGAConfig.TAG, "the svga file exist in local,use it: " + filePath);

            parse(filePath, inputStream, ParserUtil.cacheKey(cacheKey), parseComplete);
        }
    }

    /**
     * Tries three sources in order: SVGACacheDir/<key>.svga as a plain local file, then the
     * unzipped directory SVGACacheDir/<key>/, then a network download.
     */
    public void parse(final URL url, ParseCompletion parseComplete) {

        String cacheKey = ParserUtil.cacheKey(url);

        try {
            parse(SVGAConfig.SVGACacheDir + cacheKey + ".svga", false, parseComplete);

        } catch (Exception e) {

            // Repeated here because the local-file attempt threw before reaching its own memory
            // check.
            if (!checkMemIsEnough()) {

                if (parseComplete != null) {
                    parseComplete.onError(new MemNotEnoughException("free memory is not enough,will not play svga"));
                }

                return;
            }

            if (cacheDir(ParserUtil.cacheKey(url)).exists()) {

                Observable.create(new Observable.OnSubscribe<SVGAVideoEntity>() {

                    @Override
                    public void call(final Subscriber<? super SVGAVideoEntity> subscriber) {

                        // Runs on the io thread; when the cached directory cannot be decoded,
                        // parseWithCacheKey has already deleted it, and the download started below
                        // fills the cache again.
                        SVGAVideoEntity videoItem = parseWithCacheKey(ParserUtil.cacheKey(url));

                        if (subscriber != null) {

                            if (videoItem != null) {
                                subscriber.onNext(videoItem);

                            } else {
                                // The download reports to parseComplete on its own, so this stream
                                // completes with no item.
                                startDownload(url, parseComplete);
                            }

                            subscriber.onCompleted();
                        }
                    }
                })
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new ParseCompleteObserver(parseComplete));

            } else {

                //下载文件
                startDownload(url, parseComplete);
            }
        }
    }

    /**
     * Receives the outcome of one parse request: onComplete with the decoded entity, or onError
     * with a memory, open, download or decode failure.
     */
    public interface ParseCompletion {

        void onComplete(SVGAVideoEntity videoItem);

        void onError(Throwable throwable);
    }

    /**
     * Returns false only when a measured amount is positive yet below
     * SVGAConfig.MinMemoryBeforePlayCheck; a zero or negative reading is treated as unknown and
     * passes.
     */
    private boolean checkMemIsEnough() {

        if (!checkMem)
            return true;

        Runtime runtime = Runtime.getRuntime();

        if (runtime != null) {

            // Heap the VM can still hand out: unreserved heap plus free space in the reserved
            // part. For example, max 256 MB, total 200 MB and free 20 MB give 256 - 200 + 20 = 76
            // MB.
            long remainFreeSize = runtime.maxMemory() - runtime.totalMemory() + runtime.freeMemory();//可分配的剩余内存

            StepLog.logMessage(SVGAConfig.TAG, String.format("内存情况2，max:%d,total:%d,free:%d,available:%d", runtime.maxMemory(), runtime.totalMemory(), runtime.freeMemory(), remainFreeSize));

            if (remainFreeSize > 0 && remainFreeSize < SVGAConfig.MinMemoryBeforePlayCheck) {

                if (SVGAConfig.isDebug) {
                    Toast.makeText(context, String.format(Locale.getDefault(), "可用应用内存不足%dM,不播放特效", SVGAConfig.MinMemoryBeforePlayCheck / 1024 / 1024), Toast.LENGTH_SHORT).show();
                }
                return false;
            }
        }

        // The second check uses system-wide available RAM, so the app's own heap and the whole
        // device must both have room.
        if (context != null) {
            ActivityManager activityManager = (ActivityManager) context
                    .getSystemService(Context.ACTIVITY_SERVICE);

            if (activityManager != null) {

                ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();

                activityManager.getMemoryInfo(mi);

                StepLog.logMessage(SVGAConfig.TAG, "系统可用内存2：" + mi.availMem);

                if (mi.availMem > 0 && mi.availMem < SVGAConfig.MinMemoryBeforePlayCheck) {
                    if (SVGAConfig.isDebug) {
                        Toast.makeText(context, String.format(Locale.getDefault(), "可用系统内存不足%dM,不播放特效", SVGAConfig.MinMemoryBeforePlayCheck / 1024 / 1024), Toast.LENGTH_SHORT).show();
                    }
                    return false;
                }
            }
        }

        return true;

    }

    /**
     * Throws a RuntimeException instead of calling onError when no downloader is available,
     * whether set through setFileDownloader or created from the configured class.
     */
    private void startDownload(final URL url, final ParseCompletion parseComplete) {

        if (fileDownloader == null) {
            fileDownloader = ParserUtil.getNewDownloader();
        }

        if (fileDownloader == null) {
            throw new RuntimeException("if you want to download a svga file from network, you must either assign a value to SVGAConfig.DownLoaderClassName or call the method setFileDownloader(DownLoader fileDownloader) in class DYSVGAParser");
        }

        StepLog.logMessage(SVGAConfig.TAG, "need to download:" + url.toString());

        // The download callback may arrive on any thread, so decoding is moved to the io scheduler
        // and the result to the main thread, just as in the other paths.
        fileDownloader.doConnect(url, new DownloadCompletion() {
            @Override
            public void onComplete(final InputStream inputStream) {

                Observable.create(new Observable.OnSubscribe<SVGAVideoEntity>() {

                    @Override
                    public void call(Subscriber<? super SVGAVideoEntity> subscriber) {

                        String cacheKey = ParserUtil.cacheKey(url);

                        if (TextUtils.isEmpty(cacheKey)) {
                            subscriber.onError(new Exception("error url"));

                        } else {
                            // saveCacheIfNeed is true, so a protobuf payload is also written under
                            // the cache key, and the next request for this URL finds it through
                            // the local-file step.
                            SVGAVideoEntity videoItem = parse(inputStream, cacheKey, true);

                            if (videoItem != null) {
                                subscriber.onNext(videoItem);
                            } else {
                                subscriber.onError(new Exception("cann't decode svga file"));
                            }
                        }

                        // The downloaded stream is closed here, after parsing, whether or not
                        // decoding worked.
                        try {
                            inputStream.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }

                        subscriber.onCompleted();
                    }
                })
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new ParseCompleteObserver(parseComplete));
            }

            @Override
            public void onError(Exception e) {
                // The downloader's own exception is replaced by a generic message, so its cause
                // does not reach the caller.
                if (parseComplete != null) {
                    parseComplete.onError(new Exception("download svga file error"));
                }
            }
        });
    }

    /**
     * Takes ownership of inputStream and always closes it on the io thread; saveCacheIfNeed is
     * false because the bytes already come from a local file or an asset.
     */
    public void parse(final String fileName, final InputStream inputStream, final String cacheKey, final ParseCompletion completion) {

        if (!checkMemIsEnough()) {

            if (completion != null) {
                completion.onError(new MemNotEnoughException("free memory is not enough,will not play svga"));
            }

            return;
        }

        Observable.create(new Observable.OnSubscribe<SVGAVideoEntity>() {

            @Override
            public void call(final Subscriber<? super SVGAVideoEntity> subscriber) {

                SVGAVideoEntity videoItem = parse(inputStream, cacheKey, false);

                try {
                    inputStream.close();

                    //删除临时的本地文件
                    if (videoItem == null) {

                        File file = new File(fileName);

                        if (file.exists() && !fileName.startsWith("file:///assets")) {
                            file.delete();
                        }
                    }

                } catch (Exception e) {
                    StepLog.logMessage(SVGAConfig.TAG, e.toString());
                }

                if (subscriber != null) {

                    if (videoItem != null) {
                        subscriber.onNext(videoItem);

                    } else {
                        subscriber.onError(new Exception("decode the inputStream error"));
                    }

                    subscriber.onCompleted();
                }
            }
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ParseCompleteObserver(completion));
    }

    /**
     * Reads the whole stream into memory first, because the format is picked from the first four
     * bytes.
     */
    private SVGAVideoEntity parse(InputStream inputStream, String cacheKey, boolean saveCacheIfNeed) {

        byte[] data = ParserUtil.readAsBytes(inputStream);
        if (data == null) {
            return null;
        }
        // Needs at least five bytes; shorter input falls to the protobuf branch and fails there.
        if (data.length > 4 && (data[0] & 0xff) == 0x50 && (data[1] & 0xff) == 0x4b &&
                (data[2] & 0xff) == 0x03 && (data[3] & 0xff) == 0x04) {//zip
            // this is zip cache
            synchronized (sharedLock) {
                // An existing directory is reused without unzipping again; checking and extracting
                // under the lock stops two threads from writing the same directory.
                if (!cacheDir(cacheKey).exists()) {
                    try {
                        unzip(new ByteArrayInputStream(data), cacheKey);
                    } catch (Exception e) {

                        StepLog.logMessage(SVGAConfig.TAG, e.toString());
                    }
                }

                // Calls parseWithCacheKey while already holding sharedLock; Java monitors are
                // reentrant, so its own synchronized block does not deadlock.
                return parseWithCacheKey(cacheKey);
            }
        } else {
            // this is protobuf cache
            if (saveCacheIfNeed) {
                // Written before decoding, so the bytes are saved even if inflating or decoding
                // fails.
                ParserUtil.saveFile(cacheKey, data);
            }

            try {
                byte[] inflateData = inflate(data);

                if (inflateData != null) {
                    MovieEntity movieEntity = MovieEntity.ADAPTER.decode(inflateData);
                    // The entity gets new File(cacheKey) as its directory, unlike the zip branch,
                    // which passes the unpacked cache directory.
                    return new SVGAVideoEntity(movieEntity, new File(cacheKey));
                }
            } catch (Exception e) {
                StepLog.logMessage(SVGAConfig.TAG, e.toString());
            }
        }
        return null;
    }

    /**
     * One directory per key under SVGACacheDir, next to the "<key>.svga" file the URL overload
     * checks.
     */
    private File cacheDir(String cacheKey) {
        return new File(SVGAConfig.SVGACacheDir + cacheKey + "/");
    }

    /**
     * Prefers movie.binary (protobuf) and falls back to movie.spec (JSON); a file that fails to
     * decode deletes the whole directory, so later requests unzip or download again.
     */
    private SVGAVideoEntity parseWithCacheKey(String cacheKey) {

        synchronized (sharedLock) {
            try {
                File cacheDir = cacheDir(cacheKey);
                File binaryFile = new File(cacheDir, "movie.binary");
                if (binaryFile.isFile()) {
                    try {
                        FileInputStream inputStream = new FileInputStream(binaryFile);
                        MovieEntity movieEntity = MovieEntity.ADAPTER.decode(inputStream);
                        inputStream.close();
                        return new SVGAVideoEntity(movieEntity, cacheDir);
                    } catch (Exception e) {
                        StepLog.logMessage(SVGAConfig.TAG, e.toString());
                        // After this delete, jsonFile.isFile() is false, so the JSON attempt is
                        // skipped and null is returned.
                        deleteFile(cacheDir);
                    }
                }
                File jsonFile = new File(cacheDir, "movie.spec");
                if (jsonFile.isFile()) {
                    try {
                        FileInputStream inputStream = new FileInputStream(jsonFile);
                        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
                        byte[] buffer = new byte[2048];
                        int len;
                        try {
                            // Reads in 2048-byte chunks; an IOException here keeps the partial
                            // data, which is then given to JSONObject, and a failure there deletes
                            // the directory.
                            while ((len = inputStream.read(buffer, 0, 2048)) != -1) {
                                byteArrayOutputStream.write(buffer, 0, len);
                            }
                        } catch (IOException e) {
                            StepLog.logMessage(SVGAConfig.TAG, e.toString());
                        }
                        inputStream.close();
                        // ByteArrayOutputStream.toString() decodes with the platform default
                        // charset.
                        JSONObject jsonObject = new JSONObject(byteArrayOutputStream.toString());
                        return new SVGAVideoEntity(jsonObject, cacheDir);
                    } catch (Exception e) {
                        StepLog.logMessage(SVGAConfig.TAG, e.toString());
                        deleteFile(cacheDir);
                    }
                }
                // neither cache file is present: drop the incomplete cache directory
                if (!binaryFile.isFile() && !jsonFile.isFile()) {
                    deleteFile(cacheDir);
                }
            } catch (Exception e) {
                StepLog.logMessage(SVGAConfig.TAG, e.toString());
                return null;
            }

            return null;
        }
    }

    /**
     * Returns null when the bytes are not valid zlib data, because Inflater throws
     * DataFormatException; parse then returns null.
     */
    private byte[] inflate(byte[] data) {

        try {
            Inflater inflater = new Inflater();
            inflater.setInput(data, 0, data.length);

            byte[] buffer = new byte[2048];

            ByteArrayOutputStream outputStream = new ByteArrayOutputStream();

            // inflate returns 0 when the output is finished or more input is needed, which ends
            // the loop. For example, 5000 output bytes come out as chunks of 2048, 2048 and 904,
            // then 0.
            while (true) {
                int readCount = inflater.inflate(buffer, 0, buffer.length);

                if (readCount > 0) {
                    outputStream.write(buffer, 0, readCount);
                } else {
                    break;
                }
            }

            // Frees the Inflater's native zlib memory; the exception path returns without reaching
            // this call.
            inflater.end();

            return outputStream.toByteArray();

        } catch (Exception e) {
            StepLog.logMessage(SVGAConfig.TAG, e.toString());
        }

        return null;
    }

    /**
     * Extracts only top-level entries into the cache directory; a broken entry is logged and
     * skipped, and an IOException while reading the entry list ends extraction with whatever was
     * written.
     */
    private void unzip(InputStream inputStream, String cacheKey) {
        File cacheDir = cacheDir(cacheKey);

        // The return value is ignored; if the directory cannot be made, each FileOutputStream
        // fails and every entry is skipped.
        cacheDir.mkdirs();

        BufferedInputStream bufferedInputStream = new BufferedInputStream(inputStream);

        ZipInputStream zipInputStream = new ZipInputStream(bufferedInputStream);

        while (true) {

            ZipEntry zipItem;

            try {

                zipItem = zipInputStream.getNextEntry();

                if (zipItem == null) {
                    break;
                }

            } catch (IOException e) {

                StepLog.logMessage(SVGAConfig.TAG, e.toString());

                break;
            }

            String zipItemName = zipItem.getName();

            // Entries with a path separator, including directory entries, are skipped, so the
            // cache directory stays flat.
            if (zipItemName.contains("/")) {
                continue;
            }

            try {
                File itemFile = new File(cacheDir, zipItemName);

                FileOutputStream fileOutputStream = new FileOutputStream(itemFile);

                byte[] buffer = new byte[2048];

                int len;

                while (true) {

                    len = zipInputStream.read(buffer);

                    // ZipInputStream.read returns -1 at the end of the current entry, not the end
                    // of the archive, so each file gets only its own bytes.
                    if (len <= 0) {
                        break;
                    }

                    fileOutputStream.write(buffer, 0, len);
                }

                fileOutputStream.close();

                zipInputStream.closeEntry();

            } catch (Exception e) {
                StepLog.logMessage(SVGAConfig.TAG, e.toString());
            }
        }
    }

    /**
     * Deletes depth first, because File.delete cannot remove a non-empty directory; it stops at
     * the first failure and returns false, leaving the remaining files. A null or missing file
     * counts as already deleted.
     */
    private boolean deleteFile(File file) {

        if (file == null || !file.exists()) {
            return true;
        }

        if (file.isDirectory()) {
            File[] subFiles = file.listFiles();
            for (File itemFile : subFiles) {
                boolean isDeleteSuc = deleteFile(itemFile);
                if (!isDeleteSuc) {
                    return isDeleteSuc;
                }
            }
        }

        return file.delete();
    }
}
