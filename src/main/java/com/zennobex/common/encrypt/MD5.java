/*
 * Hashes the file in 8 KB chunks with MessageDigest and writes each of the 16 digest bytes as two
 * hex digits, giving 32 characters.
 */
package com.zennobex.common.encrypt;

import com.zennobex.common.utils.LogUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.security.MessageDigest;

/**
 * MD5 of files, as lower-case hex, the form the servers send.
 */
public class MD5 {

    /** Returns "" when the file cannot be read. */
    public static String getFileMD5(File file) {
        try (InputStream in = new FileInputStream(file)) {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) > 0) {
                digest.update(buffer, 0, n);
            }
            StringBuilder sb = new StringBuilder();
            for (byte b : digest.digest()) {
                // %02x keeps the leading zero, so byte 0x0a becomes 0a, not a.
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (Exception e) {
            LogUtil.e("MD5", "getFileMD5() " + e);
            // The empty result can never equal a real 32-character digest.
            return "";
        }
    }
}
