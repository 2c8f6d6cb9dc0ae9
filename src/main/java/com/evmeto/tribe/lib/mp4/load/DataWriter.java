/*
 * Copies the stream given at construction into a target file for the disk cache. Missing parent
 * directories are created first. It reports true only when the copy and flush succeed and both
 * streams close without error.
 */
package com.evmeto.tribe.lib.mp4.load;

import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.huskar.core.PatchProxy;
import com.evmeto.lib.huskar.core.PatchProxyResult;
import com.evmeto.tribe.lib.mp4.cache.DiskCache;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class DataWriter implements DiskCache.Writer {
    public static PatchRedirect patchRedirect;
    /**
     * write consumes this stream and closes it, so each instance serves a single write.
     */
    public final InputStream input;

    public DataWriter(InputStream input) {
        this.input = input;
    }

    @Override
    public boolean write(File target) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{target}, this, patchRedirect, false, 99, new Class[]{File.class}, Boolean.TYPE);
        if(result.isSupport){
            return (Boolean) result.result;
        }
        if (!target.exists()) {
            target.getParentFile().mkdirs();
        }
        FileOutputStream fos = null;
        // Copies in 2048-byte chunks until read returns -1 at the end of the stream.
        byte[] bytes = new byte[2048];
        int len = 0;
        boolean written = false;

        try {
            fos = new FileOutputStream(target);
            while ((len = input.read(bytes)) != -1) {
                fos.write(bytes, 0, len);
            }
            fos.flush();
            written = true;
        } catch (Exception e) {
            // a failed copy reports false after the streams are closed
        } finally {
            try {
                if (input != null) {
                    input.close();
                }
            } catch (IOException e) {
                // A failure closing the input turns an otherwise complete copy into false.
                written = false;
            }
            try {
                if (fos != null) {
                    fos.close();
                }
            } catch (IOException e) {
                // A failure closing the output returns false at once, overriding whatever result
                // the copy reached.
                return false;
            }

        }

        return written;
    }
}
