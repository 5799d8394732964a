/*
 * Computes the MD5 digest of a string's UTF-8 bytes as lowercase hexadecimal.
 */
package com.solviro.reader.util;

import java.security.MessageDigest;

public class MD5 {

    /**
     * UTF-8 字节的 MD5，32位小写十六进制；null 或出错时返回null
     */
    public static String MD5(String str) {
        if (str == null) {
            return null;
        }
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(str.getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                // Masking with 0xff reads the signed byte as 0 to 255: -1 becomes 255, written
                // "ff".
                int v = b & 0xff;
                if (v < 16) {
                    // Values below 16 are padded to two digits, so 10 gives "0a" and the result is
                    // always 32 characters.
                    sb.append('0');
                }
                sb.append(Integer.toHexString(v));
            }
            return sb.toString();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
