/*
 * Computes the vivo order signature from a parameter map and the app key. The result is a
 * 32-character lowercase hex string.
 */
package com.example.vivopay441.util;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Map;
import java.util.TreeMap;

/**
 * VIVO签名工具类：去掉空值和 signature、signMethod，按key排序拼成 k1=v1&k2=v2，
 * 再拼上 &md5(appKey)，整体取md5（小写十六进制）
 */
public class VivoSignUtils {

    public static String getVivoSign(Map<String, String> params, String appKey) {
        StringBuilder sb = new StringBuilder();
        // The TreeMap copy sorts the keys by natural String order, with upper case before lower
        // case, and leaves the caller's map unchanged. A null key makes the copy throw a
        // NullPointerException.
        for (Map.Entry<String, String> entry : new TreeMap<String, String>(params).entrySet()) {
            String key = entry.getKey();
            String value = entry.getValue();
            if (value == null || value.isEmpty() || "signature".equals(key) || "signMethod".equals(key)) {
                continue;
            }
            // Every kept pair ends with '&', which supplies the separator before md5(appKey). With
            // no kept pairs, the hashed text is md5(appKey) alone.
            sb.append(key).append('=').append(value).append('&');
        }
        return md5(sb.append(md5(appKey)).toString());
    }

    private static String md5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            // BigInteger(1, …) reads the digest as a positive number. %032x pads it with leading
            // zeros, so a digest that starts with zero bytes still gives 32 characters.
            return String.format("%032x", new BigInteger(1, digest));
        } catch (NoSuchAlgorithmException e) {
            // Every Java platform must provide MD5, so this branch does not run in practice.
            throw new IllegalStateException(e);
        }
    }
}
