/*
 * MD5 hex digest of UTF-8 text, always 32 uppercase characters: %032X restores leading zero
 * nibbles that BigInteger drops.
 */
package com.selbevia.midunovel.base.util;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public final class FoxBaseEncryptUtils {
    public static String encryptMD5ToString(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            return String.format("%032X", new BigInteger(1, digest));
        } catch (NoSuchAlgorithmException e) {
            // Every standard Java platform provides MD5.
            throw new IllegalStateException(e);
        }
    }
}
