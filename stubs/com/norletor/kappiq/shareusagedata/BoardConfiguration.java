/*
 * Plain stand-in for the analytics library (com.norletor.kappiq) and the analytics service it
 * reports to: it logs each event with its resolved names and sends nothing.
 */
package com.norletor.kappiq.shareusagedata;

import android.content.Context;
import android.os.Build;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class BoardConfiguration {

    /**
     * The board's build number, hashed (SHA-256, hex) so that reports carry no plain identifier.
     */
    public static String getHashedBuildNumber(Context context) {
        try {
            byte[] digest = MessageDigest.getInstance("SHA-256").digest(Build.DISPLAY.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
