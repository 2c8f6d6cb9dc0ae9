/*
 * Uploads local files along two routes and reports each result or error through the caller's
 * UploadCallback. General files go through uploadFile or uploadFileToServer: a token request
 * returns a file id and STS credentials, an OSSClient built from those credentials uploads the
 * file through OssService, and a JSON description of the stored object is committed to the
 * backend, whose reply becomes the FileUploadResult. Images go through uploadImage: files ending
 * in .gif are posted unchanged as a multipart form, and other images are decoded, rotated by their
 * EXIF orientation and re-encoded as JPEG on an IO thread before being posted the same way. Every
 * method first calls PatchProxy.proxy with its own index, and when the returned isSupport is true
 * it returns that result instead of running its body.
 */
package com.evmeto.tribe.sdk.upload;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSON;
import com.alibaba.sdk.android.oss.ClientConfiguration;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.common.auth.OSSStsTokenCredentialProvider;
import com.evmeto.lib.base.DYEnvConfig;
import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.huskar.core.PatchProxy;
import com.evmeto.lib.huskar.core.PatchProxyResult;
import com.evmeto.sdk.net.ServiceGenerator;
import com.evmeto.sdk.net.callback.APISubscriber;
import com.evmeto.sdk.net.exceptions.ServerException;
import com.evmeto.tribe.sdk.upload.bean.FileUploadCommitResultBean;
import com.evmeto.tribe.sdk.upload.bean.FileUploadResult;
import com.evmeto.tribe.sdk.upload.bean.FileUploadToServerResult;
import com.evmeto.tribe.sdk.upload.bean.FileUploadTokenBean;
import com.evmeto.tribe.sdk.upload.bean.ImageUploadBean;
import com.evmeto.tribe.sdk.upload.callback.UploadCallback;
import com.evmeto.tribe.sdk.upload.net.UploadApi;
import com.evmeto.tribe.sdk.upload.util.BitmapUtils;
import com.orhanobut.logger.MasterLog;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * @Des 当使用上传功能时 获取一个manager
 */
public class UploadManager {

    /**
     * Passed to every PatchProxy.proxy call in this class, including those in the anonymous
     * callbacks; nothing shown here assigns it.
     */
    public static PatchRedirect patchRedirect;

    /**
     * Volatile so that the double-checked lock in getInstance never lets another thread see a
     * reference to a partly constructed manager.
     */
    public volatile static UploadManager instance;
    public static final String TAG = UploadManager.class.getSimpleName();

    public static String getTag() {
        return TAG;
    }

    public static UploadManager getInstance() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], null, patchRedirect, true, 2013, new Class[0], UploadManager.class);
        if (proxy.isSupport) {
            return (UploadManager) proxy.result;
        }
        // The outer check skips locking once the instance exists. The inner check stops two
        // threads that both saw null from each creating a manager.
        if (instance == null) {
            synchronized (UploadManager.class) {
                if (instance == null) {
                    instance = new UploadManager();
                }
            }
        }
        return instance;
    }

    /**
     * 用于普通文件的上传
     */
    public void uploadFile(String filePath, @NonNull UploadCallback<FileUploadResult> callback) {
        if (PatchProxy.proxy(new Object[]{filePath, callback}, this, patchRedirect, false, 2014, new Class[]{String.class, UploadCallback.class}, Void.TYPE).isSupport) {
            return;
        }
        // Plain file uploads always use bizType "0", which is sent with the token request.
        uploadFileToServer("0",filePath, callback);
    }

    /**
     * Validates the path before any network call. Then the token request, the OSS upload and the
     * commit run as a chain of callbacks, each step started from the previous step's success, so
     * the caller's callback receives exactly one terminal result from whichever step finishes or
     * fails.
     */
    public void uploadFileToServer(String bizType, String filePath, @NonNull UploadCallback<FileUploadResult> callback) {
        if (PatchProxy.proxy(new Object[]{bizType, filePath, callback}, this, patchRedirect, false, 2015, new Class[]{String.class, String.class, UploadCallback.class}, Void.TYPE).isSupport) {
            return;
        }
        MasterLog.d(TAG, "uploadFileToServer with file : " + filePath);
        // All three input checks report the same (1, 1) error, so the caller cannot tell an empty
        // path from a missing file.
        if (TextUtils.isEmpty(filePath)) {
            MasterLog.logWarnWithTag(TAG, "filePath empty");
            callback.onError(1, 1, "文件为空或文件不存在");
            return;
        }
        File file = new File(filePath);
        if (!file.exists()) {
            MasterLog.logWarnWithTag(TAG, "FileNotExist");
            callback.onError(1, 1, "文件为空或文件不存在");
            return;
        }
        // This catches paths that exist but have no last segment: for example, new File("/")
        // exists, but its getName() returns "".
        if (TextUtils.isEmpty(file.getName())) {
            MasterLog.logWarnWithTag(TAG, "fileName empty");
            callback.onError(1, 1, "文件为空或文件不存在");
            return;
        }
        // Token errors are reported with type 1 and the server's error code, and no OSS upload is
        // attempted.
        requestUploadToken(bizType, file.getName()).subscribe(new APISubscriber<FileUploadTokenBean>() {
            @Override
            public void onError(int errorCode, String message, Throwable e) {
                if (PatchProxy.proxy(new Object[]{new Integer(errorCode), message, e}, this, patchRedirect, false, 2008, new Class[]{Integer.TYPE, String.class, Throwable.class}, Void.TYPE).isSupport) {
                    return;
                }
                callback.onError(1, errorCode, message);
            }

            @Override
            public void onNext(FileUploadTokenBean bean) {
                if (PatchProxy.proxy(new Object[]{bean}, this, patchRedirect, false, 2007, new Class[]{FileUploadTokenBean.class}, Void.TYPE).isSupport) {
                    return;
                }
                MasterLog.d(UploadManager.getTag(), "onNext with fileUploadTokenBean : " + bean);
                // Every field checked here is used later: createOssService builds the credentials
                // from accessId, accessSecret and token, and uploadFileToOss uses fileId as the
                // object name and bucket in the committed JSON. A missing field is reported as (1,
                // 2) instead of failing later.
                if (bean == null || TextUtils.isEmpty(bean.fileId) ||
                        bean.uploadCredentialsInfo == null ||
                        TextUtils.isEmpty(bean.uploadCredentialsInfo.accessId) ||
                        TextUtils.isEmpty(bean.uploadCredentialsInfo.accessSecret) ||
                        TextUtils.isEmpty(bean.uploadCredentialsInfo.token) ||
                        TextUtils.isEmpty(bean.uploadCredentialsInfo.bucket)) {
                    callback.onError(1, 2, "后台返回数据错误");
                    return;
                }
                // A new OSSClient is built for each upload, because the credentials come from this
                // token response.
                OssService ossService = UploadManager.obtainOssService(UploadManager.this, bean);
                UploadManager.startOssUpload(UploadManager.this, ossService, bean, filePath, callback);
            }
        });
    }

    /**
     * 图片上传功能
     */

    public void uploadImage(String filePath, @NonNull UploadCallback<ImageUploadBean> callback) {
        if (PatchProxy.proxy(new Object[]{filePath, callback}, this, patchRedirect, false, 2020, new Class[]{String.class, UploadCallback.class}, Void.TYPE).isSupport) {
            return;
        }
        MasterLog.d(TAG, "uploadImage with file : " + filePath);
        // Unlike uploadFileToServer, there is no empty-path check, only the existence check, which
        // reports (1, 1).
        File file = new File(filePath);
        if (!file.exists()) {
            callback.onError(1, 1, "文件为空或文件不存在");
            return;
        }
        // Only the lowercased suffix decides the route, and the file content is never inspected.
        // "A.GIF" is sent as a GIF, while "a.gif.png" is recompressed as JPEG.
        if (filePath.toLowerCase().endsWith(".gif")) {
            uploadGif(filePath, callback);
        } else {
            compressAndUploadImage(filePath, callback);
        }

    }

    /**
     * Returns the Retrofit-style Observable without subscribing, and sets no schedulers here, so
     * the request runs only when uploadFileToServer subscribes.
     */
    private Observable<FileUploadTokenBean> requestUploadToken(String biztype, String fileName) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{biztype, fileName}, this, patchRedirect, false, 2016, new Class[]{String.class, String.class}, Observable.class);
        if (proxy.isSupport) {
            return (Observable) proxy.result;
        }
        return ServiceGenerator.createService(UploadApi.class).getUploadToken(biztype, fileName);
    }

    private void uploadFileToOss(OssService ossService, FileUploadTokenBean tokenBean, String filePath, UploadCallback<FileUploadResult> callback) {
        if (PatchProxy.proxy(new Object[]{ossService, tokenBean, filePath, callback}, this, patchRedirect, false, 2017, new Class[]{OssService.class, FileUploadTokenBean.class, String.class, UploadCallback.class}, Void.TYPE).isSupport) {
            return;
        }
        // fileId from the token is the key under which OssService stores the file, and the same id
        // is written into the committed description below.
        ossService.uploadFile(tokenBean.fileId, filePath, new UploadCallback<FileUploadToServerResult>() {
            @Override
            public void onSuccess(FileUploadToServerResult fileUploadToServerResult) {
                if (PatchProxy.proxy(new Object[]{fileUploadToServerResult}, this, patchRedirect, false, 2041, new Class[]{FileUploadToServerResult.class}, Void.TYPE).isSupport) {
                    return;
                }
                // Fills in the bucket and object name before serializing, so the committed
                // description names where the file was stored, not only what OssService itself
                // reported.
                fileUploadToServerResult.bucketName = tokenBean.uploadCredentialsInfo.bucket;
                fileUploadToServerResult.objectName = tokenBean.fileId;
                // The whole result object, serialized by fastjson, becomes the mediaId string sent
                // to the commit endpoint. It is not a server-issued id.
                String mediaId = JSON.toJSONString(fileUploadToServerResult);
                MasterLog.d(TAG, "mediaId is : " + mediaId);
                // The commit uses initId from the same token response, which ties this upload to
                // that token request.
                UploadManager.commitUpload(UploadManager.this, tokenBean.initId, mediaId, callback);
            }

            @Override
            public void onError(int errorType, int errorCode, String error) {
                if (PatchProxy.proxy(new Object[]{new Integer(errorType), new Integer(errorCode), error}, this, patchRedirect, false, 2042, new Class[]{Integer.TYPE, Integer.TYPE, String.class}, Void.TYPE).isSupport) {
                    return;
                }
                MasterLog.d(TAG, "uploadFileToServer with type : " + errorType + " | code : " + errorCode + " | message : " + error);
                // OSS errors are forwarded with their own type and code, whereas token and commit
                // failures are always reported with type 1.
                callback.onError(errorType, errorCode, error);
            }

            @Override
            public void onProgress(float progress) {
                if (PatchProxy.proxy(new Object[]{new Float(progress)}, this, patchRedirect, false, 2043, new Class[]{Float.TYPE}, Void.TYPE).isSupport) {
                    return;
                }
                // Progress is passed through untouched, so its scale is whatever OssService
                // reports.
                callback.onProgress(progress);
            }
        });
    }

    /**
     * The static forwarders take the manager explicitly and call its private methods. The
     * anonymous callbacks reach the private upload steps through them.
     */
    public static void commitUpload(UploadManager manager, String initId, String mediaId, UploadCallback<FileUploadResult> callback) {
        if (PatchProxy.proxy(new Object[]{manager, initId, mediaId, callback}, null, patchRedirect, true, 2026, new Class[]{UploadManager.class, String.class, String.class, UploadCallback.class}, Void.TYPE).isSupport) {
            return;
        }
        manager.commitFile(initId, mediaId, callback);
    }

    private void commitFile(String initId, String mediaId, UploadCallback<FileUploadResult> callback) {
        if (PatchProxy.proxy(new Object[]{initId, mediaId, callback}, this, patchRedirect, false, 2018, new Class[]{String.class, String.class, UploadCallback.class}, Void.TYPE).isSupport) {
            return;
        }
        // A commit failure is reported as type 1 with the server's code, even though the file has
        // already been stored on OSS at this point.
        ServiceGenerator.createService(UploadApi.class).commitUpload(initId, mediaId).subscribe(new APISubscriber<FileUploadCommitResultBean>() {
            @Override
            public void onError(int errorCode, String message, Throwable e) {
                if (PatchProxy.proxy(new Object[]{new Integer(errorCode), message, e}, this, patchRedirect, false, 2033, new Class[]{Integer.TYPE, String.class, Throwable.class}, Void.TYPE).isSupport) {
                    return;
                }
                callback.onError(1, errorCode, message);
            }

            @Override
            public void onNext(FileUploadCommitResultBean resultBean) {
                if (PatchProxy.proxy(new Object[]{resultBean}, this, patchRedirect, false, 2032, new Class[]{FileUploadCommitResultBean.class}, Void.TYPE).isSupport) {
                    return;
                }
                // Maps the server's short field names to the public result: mid becomes mediaId
                // and fid becomes fileId.
                FileUploadResult uploadResult = new FileUploadResult();
                uploadResult.mediaId = resultBean.mid;
                uploadResult.fileUrl = resultBean.fileUrl;//服务器文件路径
                uploadResult.fileId = resultBean.fid;
                callback.onSuccess(uploadResult);
            }
        });
    }

    public static OssService obtainOssService(UploadManager manager, FileUploadTokenBean bean) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{manager, bean}, null, patchRedirect, true, 2024, new Class[]{UploadManager.class, FileUploadTokenBean.class}, OssService.class);
        if (proxy.isSupport) {
            return (OssService) proxy.result;
        }
        return manager.createOssService(bean);
    }

    public static void startOssUpload(UploadManager manager, OssService oss, FileUploadTokenBean tokenBean, String filePath, UploadCallback<FileUploadResult> callback) {
        if (PatchProxy.proxy(new Object[]{manager, oss, tokenBean, filePath, callback}, null, patchRedirect, true, 2025, new Class[]{UploadManager.class, OssService.class, FileUploadTokenBean.class, String.class, UploadCallback.class}, Void.TYPE).isSupport) {
            return;
        }
        manager.uploadFileToOss(oss, tokenBean, filePath, callback);
    }

    /**
     * Requires bean.uploadCredentialsInfo to be non-null; the onNext check in uploadFileToServer
     * ensures this before calling.
     */
    private OssService createOssService(FileUploadTokenBean bean) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{bean}, this, patchRedirect, false, 2019, new Class[]{FileUploadTokenBean.class}, OssService.class);
        if (proxy.isSupport) {
            return (OssService) proxy.result;
        }
        OSSStsTokenCredentialProvider provider = new OSSStsTokenCredentialProvider(
                bean.uploadCredentialsInfo.accessId,
                bean.uploadCredentialsInfo.accessSecret,
                bean.uploadCredentialsInfo.token);
        ClientConfiguration conf = new ClientConfiguration();
        conf.setConnectionTimeout(15 * 1000); // 连接超时15秒
        conf.setSocketTimeout(15 * 1000); // socket超时15秒
        conf.setMaxConcurrentRequest(5); // 最大并发请求数5个
        conf.setMaxErrorRetry(2); // 失败后最大重试次数2次
        // The endpoint is the region plus the fixed OSS domain. For example, region
        // "oss-cn-hangzhou" gives "oss-cn-hangzhou.aliyuncs.com".
        String endPoint = bean.uploadCredentialsInfo.region + ".aliyuncs.com";
        MasterLog.d(TAG, "endPoint is : " + endPoint);
        // The client is created with the application context held by DYEnvConfig, not a
        // caller-supplied context.
        OSSClient oss = new OSSClient(DYEnvConfig.application, endPoint, provider, conf);
        return new OssService(oss, bean.uploadCredentialsInfo.bucket);
    }

    /**
     * GIFs skip decoding, so every frame is sent as the original file bytes. This method does no
     * existence check of its own and relies on uploadImage having done it.
     */
    private void uploadGif(String filePath, @NonNull UploadCallback<ImageUploadBean> callback) {
        if (PatchProxy.proxy(new Object[]{filePath, callback}, this, patchRedirect, false, 2021, new Class[]{String.class, UploadCallback.class}, Void.TYPE).isSupport) {
            return;
        }
        File file = new File(filePath);
        RequestBody gifRBody = RequestBody.create(MediaType.parse("image/gif"), file);
        // The original file name is not sent. The form file name is the current time in
        // milliseconds, so two uploads in the same millisecond share a name.
        String filename = System.currentTimeMillis() + ".gif";
        MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);
        builder.addPart(MultipartBody.Part.createFormData("file", filename, gifRBody));
        postImageUpload(builder, callback);
    }

    private void compressAndUploadImage(String filePath, @NonNull UploadCallback<ImageUploadBean> callback) {
        if (PatchProxy.proxy(new Object[]{filePath, callback}, this, patchRedirect, false, 2022, new Class[]{String.class, UploadCallback.class}, Void.TYPE).isSupport) {
            return;
        }
        MasterLog.d(TAG, "uploadImage");
        // Decoding and compression run on Schedulers.io(), and the results are delivered on the
        // Android main thread. So the error callback and the start of the multipart post happen on
        // the main thread.
        Observable.create(new Observable.OnSubscribe<byte[]>() {
            @Override
            public void call(Subscriber<? super byte[]> subscriber) {
                if (PatchProxy.proxy(new Object[]{subscriber}, this, patchRedirect, false, 2036, new Class[]{Subscriber.class}, Void.TYPE).isSupport) {
                    return;
                }
                try {
                    // loadBitmap can yield null, which is handled after the rotation step.
                    Bitmap bm = BitmapUtils.loadBitmap(filePath);
                    int degree = 0;
                    ExifInterface exif = new ExifInterface(filePath);
                    // An image without an orientation tag counts as ORIENTATION_NORMAL.
                    int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
                    // Only the three pure rotations are handled. Flipped or transposed
                    // orientations, and normal ones, leave degree at 0, so the matrix is the
                    // identity and the bitmap is copied unrotated.
                    switch (orientation) {
                        case ExifInterface.ORIENTATION_ROTATE_180:
                            degree = 180;
                            break;
                        case ExifInterface.ORIENTATION_ROTATE_90:
                            degree = 90;
                            break;
                        case ExifInterface.ORIENTATION_ROTATE_270:
                            degree = 270;
                            break;
                    }
                    Matrix matrixRotate = new Matrix();
                    matrixRotate.postRotate(degree);
                    if (bm != null) {
                        // A 90 or 270 degree rotation swaps the dimensions: a 4000x3000 bitmap
                        // becomes 3000x4000. The filter flag smooths the resampled pixels.
                        bm = Bitmap.createBitmap(bm, 0, 0, bm.getWidth(), bm.getHeight(), matrixRotate, true);
                    }
                    if (bm == null) {
                        subscriber.onError(null);
                        return;
                    }
                    ByteArrayOutputStream out = new ByteArrayOutputStream();
                    // Re-encoding at quality 80 as JPEG drops any alpha channel and EXIF data,
                    // which is why the rotation has to be applied to the pixels first.
                    bm.compress(Bitmap.CompressFormat.JPEG, 80, out);
                    byte[] bytes = out.toByteArray();
                    // The bytes are already copied out, so failures while releasing the bitmap or
                    // closing the stream are only printed and do not affect the upload.
                    try {
                        bm.recycle();
                        out.flush();
                        out.close();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    if (bytes != null) {
                        MasterLog.d(UploadManager.getTag(), "byte length : " + bytes.length);
                    } else {
                        MasterLog.d(UploadManager.getTag(), "byte null");
                    }
                    // onCompleted is never signalled; the downstream subscriber ignores it anyway
                    // and acts only on onNext and onError.
                    subscriber.onNext(bytes);
                } catch (IOException e) {
                    MasterLog.logErrorWithTag(UploadManager.getTag(), "catch exception : " + e.getMessage());
                    e.printStackTrace();
                    subscriber.onError(e);
                }
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<byte[]>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                if (PatchProxy.proxy(new Object[]{e}, this, patchRedirect, false, 2048, new Class[]{Throwable.class}, Void.TYPE).isSupport) {
                    return;
                }
                // Every failure of the compress step, whatever its cause, is reported as the same
                // (1, 3) error.
                callback.onError(1, 3, "文件类型不支持");
            }

            @Override
            public void onNext(byte[] bytes) {
                if (PatchProxy.proxy(new Object[]{bytes}, this, patchRedirect, false, 2049, new Class[]{byte[].class}, Void.TYPE).isSupport) {
                    return;
                }
                // The body is built from the in-memory JPEG bytes, so the source file is not
                // reread. As with GIFs, the form file name is a millisecond timestamp.
                RequestBody imgRBody = RequestBody.create(MediaType.parse("image/jpg"), bytes);
                String filename = System.currentTimeMillis() + ".jpg";
                MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);
                builder.addPart(MultipartBody.Part.createFormData("file", filename, imgRBody));
                UploadManager.postMultipart(UploadManager.this, builder, callback);
            }
        });
    }

    public static void postMultipart(UploadManager manager, MultipartBody.Builder builder, UploadCallback<ImageUploadBean> callback) {
        if (PatchProxy.proxy(new Object[]{manager, builder, callback}, null, patchRedirect, true, 2027, new Class[]{UploadManager.class, MultipartBody.Builder.class, UploadCallback.class}, Void.TYPE).isSupport) {
            return;
        }
        manager.postImageUpload(builder, callback);
    }

    /**
     * Shared final step for both image routes. Failures that are ServerException are reported with
     * type 1, and all others, such as transport errors, with type 3, each carrying the code and
     * message from APISubscriber.
     */
    private void postImageUpload(MultipartBody.Builder builder, @NonNull UploadCallback<ImageUploadBean> callback) {
        if (PatchProxy.proxy(new Object[]{builder, callback}, this, patchRedirect, false, 2023, new Class[]{MultipartBody.Builder.class, UploadCallback.class}, Void.TYPE).isSupport) {
            return;
        }
        ServiceGenerator.createService(UploadApi.class).uploadFile(builder.build()).subscribe(new APISubscriber<ImageUploadBean>() {
            @Override
            public void onError(int errorCode, String message, Throwable e) {
                if (PatchProxy.proxy(new Object[]{new Integer(errorCode), message, e}, this, patchRedirect, false, 2011, new Class[]{Integer.TYPE, String.class, Throwable.class}, Void.TYPE).isSupport) {
                    return;
                }
                MasterLog.d(UploadManager.getTag(), "onError with code ： " + errorCode + " | message : " + message);
                if (e instanceof ServerException) {
                    callback.onError(1, errorCode, message);
                } else {
                    callback.onError(3, errorCode, message);
                }
            }

            @Override
            public void onNext(ImageUploadBean userInfoBean) {
                if (PatchProxy.proxy(new Object[]{userInfoBean}, this, patchRedirect, false, 2010, new Class[]{ImageUploadBean.class}, Void.TYPE).isSupport) {
                    return;
                }
                MasterLog.d(UploadManager.getTag(), "onNext : ");
                // The server's ImageUploadBean is handed to the caller as received, with no field
                // mapping.
                callback.onSuccess(userInfoBean);
            }
        });
    }

}
