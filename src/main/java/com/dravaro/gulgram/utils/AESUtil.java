/*
 * Encrypts and decrypts strings with AES in GCM mode using a caller-supplied key. Each encryption
 * draws a fresh random 12-byte IV, and the output is Base64 of the IV followed by the ciphertext
 * and its 16-byte tag. Decryption splits that same layout apart.
 */
package com.dravaro.gulgram.utils;

import android.util.Base64;

import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.spec.GCMParameterSpec;

public class AESUtil {

    private static final int GCM_TAG_LENGTH = 16;
    private static final int IV_LENGTH = 12;

    public static String encrypt(String plainText, SecretKey secureKey) throws Exception {
        Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");

        // Random IV 생성
        byte[] iv = new byte[IV_LENGTH];
        new SecureRandom().nextBytes(iv);

        // The spec takes the tag length in bits: 16 * 8 = 128.
        GCMParameterSpec spec = new GCMParameterSpec(GCM_TAG_LENGTH * 8, iv);
        cipher.init(Cipher.ENCRYPT_MODE, secureKey, spec);

        // doFinal appends the tag, so a 5-byte UTF-8 text gives 21 bytes here and 33 bytes once
        // the IV is prepended.
        byte[] encQr = cipher.doFinal(plainText.getBytes("UTF-8"));

        // IV + 암호화 데이터 결합
        byte[] combined = new byte[IV_LENGTH + encQr.length];
        System.arraycopy(iv, 0, combined, 0, IV_LENGTH);
        System.arraycopy(encQr, 0, combined, IV_LENGTH, encQr.length);

        // Base64.DEFAULT inserts line breaks into long output, and decode accepts them.
        return Base64.encodeToString(combined, Base64.DEFAULT);
    }

    public static String decrypt(String encodedMessage, SecretKey secKey) throws Exception {
        Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");

        // Input that decodes to fewer than 12 bytes makes the array size negative and throws. A
        // wrong key or altered data makes doFinal throw because the tag does not match.
        byte[] decodedMessage = Base64.decode(encodedMessage, Base64.DEFAULT);

        // IV 추출
        byte[] iv = new byte[IV_LENGTH];
        byte[] cipherText = new byte[decodedMessage.length - IV_LENGTH];
        System.arraycopy(decodedMessage, 0, iv, 0, IV_LENGTH);
        System.arraycopy(decodedMessage, IV_LENGTH, cipherText, 0, cipherText.length);

        GCMParameterSpec spec = new GCMParameterSpec(GCM_TAG_LENGTH * 8, iv);
        cipher.init(Cipher.DECRYPT_MODE, secKey, spec);

        byte[] decryptedPart = cipher.doFinal(cipherText);
        return new String(decryptedPart, "UTF-8");
    }
}
