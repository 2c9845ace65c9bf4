/*
 * MD5 turns text into lower-case hex. getCrc concatenates the signing fields and passes the result
 * to MD5, so the server must join the same fields in the same order to check a signature.
 */
package com.selsator.qijia.utils;

import java.security.MessageDigest;

/**
 * Digests for the request signature and the password sent to the server.
 */
public class CrcUtil {

    /**
     * 32-character lower-case hex MD5 of the UTF-8 bytes; null input gives null.
     */
    public static String MD5(String str) {
        if (str == null) {
            return null;
        }
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(str.getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                // & 0xff keeps each byte unsigned, which gives two hex digits per byte and 32 in
                // all.
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Signs one request: the MD5 of its time stamp, device, user, secret and data, joined in that
     * order. A null part counts as empty.
     */
    public static String getCrc(String timeStamp, String imei, String uid, String secret, String data) {
        StringBuilder sb = new StringBuilder();
        // The parts are joined with no separator between them.
        for (String s : new String[]{timeStamp, imei, uid, secret, data}) {
            if (s != null) {
                sb.append(s);
            }
        }
        return MD5(sb.toString());
    }
}
