/*
 * Encrypts and decrypts text with AES in CBC mode with PKCS5 padding. encrypt draws a fresh random
 * IV, so the same text gives different output each time, and decrypt reads that IV back from the
 * first 32 hex characters. Both methods derive the key from the seed in the same way, so a value
 * only decrypts under the seed it was made with.
 */
package com.selsator.qijia.utils;

import java.security.MessageDigest;
import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES encryption of short texts (the remembered password) under a key made from a seed. The
 * result is hex text: a random 16-byte IV, then the cipher text.
 */
public class AESEncryptor {

    private static final String TRANSFORMATION = "AES/CBC/PKCS5Padding";

    public static String encrypt(String seed, String cleartext) throws Exception {
        byte[] iv = new byte[16];
        new SecureRandom().nextBytes(iv);
        Cipher cipher = Cipher.getInstance(TRANSFORMATION);
        cipher.init(Cipher.ENCRYPT_MODE, getKey(seed), new IvParameterSpec(iv));
        byte[] encrypted = cipher.doFinal(cleartext.getBytes("UTF-8"));
        // The IV comes first: its 16 bytes become 32 hex characters, which decrypt splits off
        // again.
        return toHex(iv) + toHex(encrypted);
    }

    // "" stays ""; text not made by encrypt with the same seed throws
    public static String decrypt(String seed, String encrypted) throws Exception {
        if (encrypted.length() == 0) {
            return "";
        }
        byte[] data = toBytes(encrypted);
        Cipher cipher = Cipher.getInstance(TRANSFORMATION);
        cipher.init(Cipher.DECRYPT_MODE, getKey(seed), new IvParameterSpec(data, 0, 16));
        // The cipher text is every byte after the 16-byte IV.
        return new String(cipher.doFinal(data, 16, data.length - 16), "UTF-8");
    }

    private static SecretKeySpec getKey(String seed) throws Exception {
        // The key is the first 16 bytes of the SHA-256 of the seed, which makes it a 128-bit AES
        // key.
        byte[] hash = MessageDigest.getInstance("SHA-256").digest(seed.getBytes("UTF-8"));
        return new SecretKeySpec(hash, 0, 16, "AES");
    }

    private static String toHex(byte[] bytes) {
        StringBuilder sb = new StringBuilder();
        for (byte b : bytes) {
            // b & 0xff reads the byte as unsigned, so a negative byte still prints as two digits;
            // for example -1 gives ff.
            sb.append(String.format("%02x", b & 0xff));
        }
        return sb.toString();
    }

    private static byte[] toBytes(String hex) {
        // Each byte uses two hex characters, so an odd trailing character is dropped.
        byte[] bytes = new byte[hex.length() / 2];
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
        }
        return bytes;
    }
}
