package com.huawei.hms.c;

import com.evmeto.lib.huskar.base.PatchRedirect;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Hash algorithm tool functions
 */
public abstract class i {
    public static PatchRedirect patch$Redirect;

    /**
     * Calculate the file SHA-256 value.
     *
     * @param theFile The file for SHA-256 verification.
     * @return bytes whose length is 32, or an empty array on failure or for an empty file
     */
    public static byte[] a(File theFile) {
        MessageDigest objectAlgorithm;
        int numRead;
        InputStream inputStream = null;
        try {
            objectAlgorithm = MessageDigest.getInstance("SHA-256");
            inputStream = new BufferedInputStream(new FileInputStream(theFile));
            // Reads 4096 bytes at a time, so the file is never held in memory whole.
            byte[] buffer = new byte[1024 * 4];

            int totalRead = 0;
            while ((numRead = inputStream.read(buffer)) != -1) {
                totalRead += numRead;
                objectAlgorithm.update(buffer, 0, numRead);
            }

            // An empty file yields an empty array, not the digest of zero bytes.
            return totalRead > 0 ? objectAlgorithm.digest() : new byte[0];
        } catch (NoSuchAlgorithmException | IOException e) {
            com.huawei.hms.support.log.a_2.d("SHA256", "An exception occurred while computing file 'SHA-256'.");
        } finally {
            // Closes the stream on every path. inputStream is still null if opening the file
            // failed.
            e_2.a(inputStream);
        }
        return new byte[0];
    }

    /**
     * Calculate the SHA-256 value of a byte array.
     *
     * @param inputBytes bytes
     * @return bytes. The SHA-256 value is a byte array whose length is 32.
     */
    public static byte[] a(byte[] inputBytes) {
        try {
            // A new MessageDigest for each call, because instances are not safe to share across
            // threads.
            return MessageDigest.getInstance("SHA-256").digest(inputBytes);
        } catch (NoSuchAlgorithmException e) {
            com.huawei.hms.support.log.a_2.d("SHA256", "NoSuchAlgorithmException" + e.getMessage());
        }
        // Empty only when SHA-256 is unavailable. Otherwise the result is always 32 bytes.
        return new byte[0];
    }
}
