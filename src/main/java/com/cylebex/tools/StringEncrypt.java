/*
 * Hashes the string's UTF-8 bytes with SHA-256 and renders the digest as hex. If either caught
 * exception occurs, the result is an empty string.
 */
package com.cylebex.tools;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class StringEncrypt {

    /** SHA-256，64 位小写十六进制 */
    public static String EncryptBySHA_256(String strSrc) {
        StringBuilder sb = new StringBuilder();
        try {
            byte[] bytes = MessageDigest.getInstance("SHA-256").digest(strSrc.getBytes("UTF-8"));
            for (byte b : bytes) {
                // The mask turns the signed byte into 0 to 255, so -1 becomes ff rather than
                // ffffffff. Single digits get a leading 0, so 0x0a becomes 0a.
                String hex = Integer.toHexString(b & 0xFF);
                if (hex.length() == 1) {
                    sb.append('0');
                }
                sb.append(hex);
            }
        } catch (NoSuchAlgorithmException | UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return sb.toString();
    }
}
