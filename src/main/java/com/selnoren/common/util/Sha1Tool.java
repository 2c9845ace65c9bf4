/*
 * Hashes text with SHA-1 over its UTF-8 bytes and renders the 20-byte digest as 40 lower-case hex
 * digits, through one shared instance.
 */
package com.selnoren.common.util;

import java.security.MessageDigest;

/**
 * SHA-1 digests as lower-case hex text.
 */
public class Sha1Tool {

    private static final Sha1Tool instance = new Sha1Tool();

    public static Sha1Tool get() {
        return instance;
    }

    public String SHA1(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("SHA-1").digest(text.getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                // Masking with 0xff turns a negative byte such as -1 into 255, printed as "ff"
                // instead of a sign-extended value.
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
