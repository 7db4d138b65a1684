/*
 * Hashes a byte array with MD5 and returns the digest as hex text.
 */
package com.iflytek.chinese.mandarin_simulation_test.utils;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * MD5工具
 */
public class MD5Util {

    /**
     * @return 32 lower-case hex digits
     */
    public static String getMD5(byte[] source) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(source);
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                // b & 0xff keeps each byte in 0 to 255, so %02x gives exactly two digits; the 16
                // digest bytes give 32.
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            // Every Java platform provides MD5.
            throw new IllegalStateException(e);
        }
    }
}
