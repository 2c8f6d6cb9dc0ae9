/*
 * Background thread that takes a patch from the local cache and then from the network, verifies
 * its MD5, unpacks it, loads its dex and native libraries, and redirects app classes. For each
 * class pair the patch lists, it finds the target class's static PatchRedirect field and stores an
 * instance of the patch class there, so PatchProxy routes calls to the patch. The pairs applied
 * last are kept in patchedClassInfo so that withdrawn() can reset them before the server patch is
 * applied. Results go to the callback and to PatchCache.
 */
package com.evmeto.lib.huskar.core;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.huskar.core.local.LocalPatchCache;
import com.evmeto.lib.huskar.core.so.SoDiffCompose;
import com.evmeto.lib.utils.DYZipUtil;

import dalvik.system.DexClassLoader;

import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

public class PatchExecutor extends Thread {
    /**
     * Prefix for each patch's optimized-dex directory; the patch name and MD5 are appended to it.
     */
    public static final String HUSKAR_PATCH_CACHE_DIR = "patch_cache";
    public static PatchRedirect patch$Redirect;
    public Context context;
    public PatchManipulate patchManipulate;
    public PatchLoadCallback patchLoadCallback;
    /**
     * Class pairs redirected by the latest patchDex call; null until one runs. withdrawn() resets
     * exactly these.
     */
    public List<PatchClassInfo> patchedClassInfo;

    public PatchExecutor(Context context, PatchManipulate patchManipulate, PatchLoadCallback patchLoadCallback) {
        this.context = context;
        this.patchManipulate = patchManipulate;
        this.patchLoadCallback = patchLoadCallback;
    }

    private Patch fetchPatchList(int type) {
        return patchManipulate.fetchPatchList(context, patchLoadCallback, type);
    }


    /**
     * The directory name is the prefix plus patchName. For example, name "p1" and md5 "abc" give
     * "patch_cache" + "p1abc", so each name and MD5 pair gets its own output directory.
     */
    public static File getPatchCacheDirPath(Context context, String patchName) {
        File file = context.getDir(HUSKAR_PATCH_CACHE_DIR + patchName, Context.MODE_PRIVATE);
        if (!file.exists()) {
            file.mkdir();
        }
        return file;
    }

    /********************************************** 补丁操作的相关逻辑 **********************************************/

    private boolean patch(Context context, Patch patch) {
        //检查MD5 是否正常
        if (patchManipulate.verifyPatch(context, patch)) {
            // The archive at PATCH_LOCAL_PATH is unpacked only after the MD5 check passes. An
            // unzip failure is reported but loading continues, and patchDex then fails if
            // class.dex is absent.
            String destDir = LocalPatchCache.PATCH_LOCAL_DEX_PATH;
            try {
                DYZipUtil.unzip(LocalPatchCache.PATCH_LOCAL_PATH, destDir);
            } catch (Throwable t) {
                patchLoadCallback.exceptionNotify(t, "unZipFolder line:151");
            }
            // Both dex and native libraries are attempted even if the first fails, so each failure
            // can be recorded.
            final boolean isPatchSuccess = patchDex(patch);
            final boolean soResult = SoDiffCompose.load(context, patchLoadCallback);
            // Failed parts are stored in ext under "doc_type" as a JSON array; if both fail it
            // holds ["dex","so"]. The key is left unset when both succeed, and the patch counts as
            // applied only then.
            List<String> doc_type = new ArrayList<>();
            if (!isPatchSuccess) {
                doc_type.add("dex");
            }
            if (!soResult) {
                doc_type.add("so");
            }
            if (!doc_type.isEmpty()) {
                patch.getExt().put("doc_type", JSON.toJSONString(doc_type));
            }
            return isPatchSuccess && soResult;
        } else {
            patchLoadCallback.logNotify("verifyPatch failure, patch info:id = "
                    + patch.getName() + ",md5 = " + patch.getMd5(), "class:PatchExecutor method:patch line:91");
        }
        return false;
    }

    /**
     * Loads class.dex with a DexClassLoader whose parent is this class's loader, instantiates the
     * PatchInfos entry class, and installs a redirect for each listed pair. Returns true for an
     * empty list and false if any pair failed. patchedClassInfo still records the pairs that
     * succeeded.
     */
    private boolean patchDex(Patch patch) {
        String patchPath = LocalPatchCache.PATCH_LOCAL_DEX_PATH + File.separator + "class.dex";
        if (!new File(patchPath).exists()) {
            patchLoadCallback.logNotify("dex file is not exit", "patchDex line:163");
            return false;
        }
        ClassLoader classLoader = null;
        try {
            // Optimized output goes to a directory keyed by name plus MD5, so different patches do
            // not share output.
            File patchCacheFile = getPatchCacheDirPath(context, patch.getName() + patch.getMd5());
            classLoader = new DexClassLoader(patchPath, patchCacheFile.getAbsolutePath(), null, PatchExecutor.class.getClassLoader());
        } catch (Throwable e) {
            patchLoadCallback.exceptionNotify(e, "class:DexClassLoader line:103");
            e.printStackTrace();
        }
        if (classLoader == null) {
            return false;
        }

        PatchInfos patchesInfo = null;
        try {
            // The entry class must have a public no-arg constructor for newInstance to work.
            String className = patch.getPatchesInfoImplClassFullName();
            patchLoadCallback.logNotify("patch patch_info_name:" + className, "loadClass start line:115");
            Class<?> patchInfoClass = classLoader.loadClass(className);
            patchesInfo = (PatchInfos) patchInfoClass.newInstance();
        } catch (Throwable e) {
            patchLoadCallback.exceptionNotify(e, "class:loadClass line:119");
        }

        if (patchesInfo == null) {
            patchLoadCallback.logNotify("patchesInfo is null, patch info:id = " + patch.getName() + ",md5 = " + patch.getMd5()
                    , "class:PatchExecutor method:patch line:123");
            return false;
        }
        // 将补丁进行结合，动态地将class包中的代码放到指定的class处
        List<PatchClassInfo> classes = patchesInfo.getPatchedClassesInfo();
        boolean isClassNotFound = false;
        List<PatchClassInfo> appliedClasses = new ArrayList<>();
        // No pairs to redirect counts as success, and patchedClassInfo keeps its previous value.
        if (classes == null || classes.isEmpty()) {
            patchLoadCallback.logNotify(
                    "patchedClasses is empty or null", "class:getPatchedClassesInfo line:130");
            return true;
        }
        for (PatchClassInfo patchClassInfo : classes) {

            String patchedClassName = patchClassInfo.patchedClassName;
            String patchClassName = patchClassInfo.patchClassName;

            // A pair with an empty name is skipped without marking the patch as failed.
            if (TextUtils.isEmpty(patchedClassName) || TextUtils.isEmpty(patchClassName)) {
                patchLoadCallback.logNotify("patchedClasses or patchClassName is empty, patch info:id = "
                        + patch.getName() + ",md5 = " + patch.getMd5(), "class:PatchExecutor method:patch line:131");
                continue;
            }
            patchLoadCallback.logNotify("current path:" + patchedClassName + " || "
                    + patchClassName, "class:loadClass start:143");
            try {

                // 需要修复的类
                Class<?> patchedClazz;

                // With parent-first delegation, a class the app already has resolves to the app's
                // own copy, so the field set below is the one the running code reads. This name is
                // trimmed; the patch class name below is not.
                try {
                    patchedClazz = classLoader.loadClass(patchedClassName.trim());
                } catch (ClassNotFoundException e) {
                    //将标记置为true
                    isClassNotFound = true;
                    continue;
                }
                // getDeclaredFields lists only the class's own fields, and the first field of type
                // PatchRedirect is taken as the hook. A class without one cannot be redirected and
                // marks the patch as failed.
                Field[] fields = patchedClazz.getDeclaredFields();
                Field changeQuickRedirectField = null;
                for (Field field : fields) {
                    if (TextUtils.equals(field.getType().getCanonicalName(),
                            PatchRedirect.class.getCanonicalName())
                            && TextUtils.equals(field.getDeclaringClass().getCanonicalName(), patchedClazz.getCanonicalName())) {
                        changeQuickRedirectField = field;
                        break;
                    }
                }

                if (changeQuickRedirectField == null) {
                    patchLoadCallback.logNotify("changeQuickRedirectField  is null, patch info:id = "
                            + patch.getName() + ",md5 = " + patch.getMd5(), "class:PatchExecutor method:patch line:161");
                    isClassNotFound = true;
                    continue;
                }

                try {
                    Class<?> patch_class = classLoader.loadClass(patchClassName);
                    Object patchRedirect = patch_class.newInstance();

                    changeQuickRedirectField.setAccessible(true);
                    // Passing null writes a static field, so the redirect applies to every
                    // instance of the class. A non-static match makes this throw, which is caught
                    // and counted as a failure.
                    changeQuickRedirectField.set(null, patchRedirect);

                    patchLoadCallback.logNotify("changeQuickRedirectField set success ", "line:170");
                    appliedClasses.add(patchClassInfo);
                } catch (Throwable e) {
                    patchLoadCallback.exceptionNotify(e, "loadClass failed! line:172");
                    isClassNotFound = true;
                }

            } catch (Throwable t) {
                patchLoadCallback.exceptionNotify(t, "patch failed! line:175");
                isClassNotFound = true;
            }
        }
        patchLoadCallback.logNotify("patch finished", " line:179");
        // Replaced even on partial failure, so a later withdrawn() resets only the fields that
        // were actually set.
        patchedClassInfo = appliedClasses;
        if (isClassNotFound) {
            //此补丁有一个class未能修复
            return false;
        }
        return true;
    }

    /**
     * Stores in each recorded class a redirect whose isSupport returns false, so PatchProxy
     * reports no support. Class.forName uses this class's loader, and an unknown name throws out
     * to run(), ending that run. getFields sees only public fields, filtered to those the class
     * itself declares, and errors while setting a field are ignored.
     */
    private void withdrawn() throws ClassNotFoundException {
        if (patchedClassInfo == null) {
            return;
        }
        for (PatchClassInfo patchClassInfo : patchedClassInfo) {
            Class<?> patchClass = Class.forName(patchClassInfo.patchedClassName);
            Field[] fields = patchClass.getFields();
            Field changeQuickRedirectField = null;
            for (Field field : fields) {
                if (TextUtils.equals(field.getType().getCanonicalName(),
                        PatchRedirect.class.getCanonicalName())
                        && TextUtils.equals(field.getDeclaringClass().getCanonicalName(), patchClass.getCanonicalName())) {
                    changeQuickRedirectField = field;
                    break;
                }
            }
            if (changeQuickRedirectField == null) {
                continue;
            }
            try {
                PatchRedirect patchRedirect = new PatchRedirect() {
                    @Override
                    public Object accessDispatch(String methodName, Object[] paramArgs) {
                        return null;
                    }

                    @Override
                    public boolean isSupport(String methodName, Object[] paramArgs) {
                        return false;
                    }
                };
                changeQuickRedirectField.setAccessible(true);
                changeQuickRedirectField.set(null, patchRedirect);
            } catch (Throwable e) {

            }
        }
    }

    /**
     * Skips null, withdrawn and already-applied patches; a withdrawn patch also clears the local
     * patch cache. Otherwise it applies the patch, reports through onPatchApplied, and adds the
     * patch to PatchCache whatever the result. A throwable from applying counts as failure.
     */
    public void applyPatchList(Patch p) {
        if (p == null) {
            patchLoadCallback.logNotify("patches patches is null", "line 70");
            return;
        }
        if (p.isWithdrawn()) {
            LocalPatchCache.clean(context);
            patchLoadCallback.logNotify("patches patches is withdrawn", "line 76");
            return;
        }
        if (p.isAppliedSuccess()) {
            patchLoadCallback.logNotify("p.isAppliedSuccess() skip ", LocalPatchCache.PATCH_LOCAL_PATH);
            return;
        }
        boolean result = false;
        try {
            result = patch(context, p);
        } catch (Throwable t) {
            patchLoadCallback.exceptionNotify(t, "class:PatchExecutor method:applyPatchList line:72");
        }
        if (result) {
            // Marking success lets a later call with the same object skip it.
            p.setAppliedSuccess(true);

            patchLoadCallback.onPatchApplied(true, p);

        } else {
            patchLoadCallback.onPatchApplied(false, p);
        }
        //放在缓存中
        PatchCache.patches.add(p);
        patchLoadCallback.logNotify("patch LocalPath:" + LocalPatchCache.PATCH_LOCAL_PATH + ",apply result " + result, "line 84");
    }


    /********************************************** 补丁操作的相关逻辑 ***********************************************/

    @Override
    public void run() {
        // The cached local patch is applied first, so its fixes take effect before any network
        // fetch. Any throwable is reported and ends the run.
        try {
            patchLoadCallback.logNotify("PatchExecutor run start", "line 37");
            //第一次拿本地的
            Patch localPatch = fetchPatchList(PatchLoader.LOCAL);
            applyPatchList(localPatch);
            // Without a server patch, the local patch's redirects stay in place.
            Patch serverPatch = fetchPatchList(PatchLoader.NET);
            if (serverPatch == null) {
                patchLoadCallback.logNotify("netPatch is null", "line 59");
                return;
            }
            //回退
            withdrawn();
            // withdrawn() has just reset the local patch's redirects, so if this server patch is
            // withdrawn, skipped or fails, those classes run their original code.
            applyPatchList(serverPatch);
        } catch (Throwable t) {
            patchLoadCallback.exceptionNotify(t, "class:PatchExecutor,method:run,line:42");
        }

    }
}
