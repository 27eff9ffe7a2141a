/*
 * Singleton that hashes a string's UTF-8 bytes with MD5 and returns 32 lowercase hex characters.
 */
package com.garrofen.util;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * MD5加密（小写十六进制）
 */
public class MD5 {
    private static final MD5 instance = new MD5();

    public static MD5 getInstance() {
        return instance;
    }

    public String encrypt(String s) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                // %02x keeps the leading zero and treats the byte as unsigned; for example, byte
                // -1 gives "ff" and byte 10 gives "0a".
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
