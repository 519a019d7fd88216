/*
 * Turns Base64 text back into strings, either directly as UTF-8 or after AES decryption in CBC
 * mode with a caller-given key and IV. Both methods return "" for empty input, and aesDecrypt also
 * returns "" on any failure instead of throwing.
 */
package com.milenor.custombox.util;

import android.text.TextUtils;
import android.util.Base64;

import java.io.UnsupportedEncodingException;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Base64解码 AES解密工具类
 */
public class CryptoUtil {

    public static String base64Decode(String src) {
        if (src == null || TextUtils.isEmpty(src)) {
            LogUtil.logInfo("src is empty");
            return "";
        }

        byte[] decoderByte = Base64.decode(src, Base64.DEFAULT);
        try {
            return new String(decoderByte, "UTF-8").trim();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            return src;
        }
    }

    public static String aesDecrypt(String src, String appKey, String appIv) {
        String decryptedStr = "";
        try {
            if (appKey == null) {
                LogUtil.logInfo("Key is null");
                return "";
            }

            // The check counts characters, and the key's UTF-8 bytes become the AES key, so 16
            // ASCII characters give a 128-bit key.
            if (appKey.length() != 16) {
                LogUtil.logInfo("Key lenth on 16");
                return "";
            }

            if (src == null || TextUtils.isEmpty(src)) {
                LogUtil.logInfo("src is empty");
                return "";
            }

            byte[] raw = appKey.getBytes("utf-8");
            SecretKeySpec skeySpec = new SecretKeySpec(raw, "AES");

            // With NoPadding the decoded ciphertext must be a whole number of 16-byte blocks, or
            // doFinal throws and "" is returned.
            Cipher cipher = Cipher.getInstance("AES/CBC/NoPadding"); // 算法/模式/补码方式
            // The IV must also be 16 bytes; a null IV throws inside the try and yields "".
            cipher.init(Cipher.DECRYPT_MODE, skeySpec, new IvParameterSpec(appIv.getBytes("utf-8")));
            byte[] decryptedBytes = cipher.doFinal(Base64.decode(src, Base64.DEFAULT));
            decryptedStr = new String(decryptedBytes, "utf-8");
            // Since the cipher strips no padding, trim removes any leading or trailing characters
            // at or below space, such as zero filler bytes.
            decryptedStr = decryptedStr.trim();
        } catch (Exception ex) {
            System.out.println(ex.toString());
        }
        return decryptedStr;
    }
}
