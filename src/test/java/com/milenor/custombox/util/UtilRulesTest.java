/*
 * Checks small date, crypto and file helpers against values the test builds itself. Dates are made
 * relative to the current time and use the default locale, so the date tests hold on any day and
 * in any region.
 */
package com.milenor.custombox.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.util.Base64;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

@RunWith(RobolectricTestRunner.class)
public class UtilRulesTest {
    /**
     * One day in milliseconds. The L suffix makes the product a long before it is multiplied by an
     * offset.
     */
    private static final long DAY = 24 * 60 * 60 * 1000L;

    /**
     * Formats today plus offsetDays as yyyy-MM-dd. For example, day(-3) is the date three days ago
     * and day(0) is today.
     */
    private static String day(long offsetDays) {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(new Date(System.currentTimeMillis() + offsetDays * DAY));
    }

    @Test
    public void thirtyDayWindow() {
        // The window accepts dates a little in the past as well as ahead. A date 45 days ahead, an
        // empty string and unparseable text are all rejected.
        assertTrue(DateUtil.isWithinThirtyDays(day(10)));
        assertTrue(DateUtil.isWithinThirtyDays(day(-3)));
        assertFalse(DateUtil.isWithinThirtyDays(day(45)));
        assertFalse(DateUtil.isWithinThirtyDays(""));
        assertFalse(DateUtil.isWithinThirtyDays("not a date"));
        // The day count is read out of the sentence: "after 12 days" gives today plus 12. Text
        // with no number falls back to today.
        assertEquals(day(12), DateUtil.getDateAfterDays("Your code expires after 12 days"));
        assertEquals(day(0), DateUtil.getDateAfterDays("no days given"));
    }

    @Test
    public void expiryFormsAreFormatted() {
        long seconds = 1767225600L;
        String expected = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(new Date(seconds * 1000));
        // The expected text multiplies the seconds by 1000 and formats them with the same pattern.
        // Text that is not a number passes through unchanged, and null gives an empty string.
        assertEquals(expected, DateUtils.formatDate(String.valueOf(seconds)));
        // the subscription message keeps the timestamp before "=="
        assertEquals(expected, DateUtils.formatDate((seconds + "==renew==1").split("==")[0]));
        assertEquals("unlimited", DateUtils.formatDate("unlimited"));
        assertEquals("", DateUtils.formatDate(null));
    }

    @Test
    public void aesDecryptReadsWhatWasEncrypted() throws Exception {
        String key = Constants.aesKey;
        String iv = "0123456789abcdef";
        String plain = "http://stream.example/live/1.ts";
        // AES/CBC/NoPadding accepts only whole 16-byte blocks. The 31-byte URL is therefore padded
        // with one space to 32 bytes, and aesDecrypt must strip that space so the original comes
        // back.
        byte[] padded = new byte[32];
        byte[] raw = plain.getBytes("utf-8");
        System.arraycopy(raw, 0, padded, 0, raw.length);
        for (int i = raw.length; i < padded.length; i++) {
            padded[i] = ' ';
        }
        Cipher cipher = Cipher.getInstance("AES/CBC/NoPadding");
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key.getBytes("utf-8"), "AES"), new IvParameterSpec(iv.getBytes("utf-8")));
        String encrypted = Base64.encodeToString(cipher.doFinal(padded), Base64.DEFAULT);

        assertEquals(plain, CryptoUtil.aesDecrypt(encrypted, key, iv));
        // A key too short for AES and an empty input both come back as an empty string instead of
        // throwing.
        assertEquals("", CryptoUtil.aesDecrypt(encrypted, "short", iv));
        assertEquals("", CryptoUtil.aesDecrypt("", key, iv));
        assertEquals("hello", CryptoUtil.base64Decode(Base64.encodeToString("hello".getBytes("utf-8"), Base64.DEFAULT)));
    }

    @Test
    public void fileMd5KeepsItsLeadingZero() throws Exception {
        File file = File.createTempFile("anim", ".mp4");
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write("ad video 49".getBytes("UTF-8"));
        }
        // The digest is compared as a whole 32-character hex string. A first byte below 0x10 must
        // keep its leading 0 rather than shrink the string to 31 characters.
        assertEquals("01b32348626d7d9d1def12347a1c8f75", FileUtil.getFileMd5(file));
    }
}
