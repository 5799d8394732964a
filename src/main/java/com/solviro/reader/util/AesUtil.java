/*
 * Generates raw 128-bit AES key bytes with KeyGenerator, optionally using a SecureRandom built
 * from a seed string supplied by the caller.
 */
package com.solviro.reader.util;

import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;

import javax.crypto.KeyGenerator;
import javax.crypto.SecretKey;

public class AesUtil {

    public final static String ALGORITHM = "AES";
    public final static int KEY_SIZE = 128;
    public static final int CACHE_SIZE = 1024;

    public AesUtil() {
    }

    public static byte[] getSecretKey() throws NoSuchAlgorithmException {
        return getSecretKey(null);
    }

    /**
     * A null or empty random uses a default SecureRandom. Otherwise random.getBytes() is passed to
     * the SecureRandom constructor as its seed; getBytes() uses the platform default charset.
     */
    public static byte[] getSecretKey(String random) throws NoSuchAlgorithmException {
        KeyGenerator kg = KeyGenerator.getInstance(ALGORITHM);
        SecureRandom secureRandom = null;
        if (random == null || "".equals(random))
            secureRandom = new SecureRandom();
        else
            secureRandom = new SecureRandom(random.getBytes());
        kg.init(KEY_SIZE, secureRandom);
        SecretKey secretKey = kg.generateKey();
        // Returns the raw encoded key, which is 16 bytes for a KEY_SIZE of 128.
        return secretKey.getEncoded();
    }
}
