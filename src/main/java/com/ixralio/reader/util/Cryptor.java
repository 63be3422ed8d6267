package com.ixralio.reader.util;

import android.util.Base64;

import java.nio.charset.Charset;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES encryption of the ids and tokens shared with the dictionary app and the translate service.
 * Output is Base64 without line breaks; decrypt returns null for text it cannot decrypt.
 */
public class Cryptor {

    private static final Charset UTF_8 = Charset.forName("UTF-8");
    private static final byte[] KEY = "ixralio.reader.k".getBytes(UTF_8);
    private static Cryptor instance;

    private final SecretKeySpec key = new SecretKeySpec(KEY, "AES");

    public static synchronized Cryptor getInstance() {
        if (instance == null) {
            instance = new Cryptor();
        }
        return instance;
    }

    public String encrypt(String plain) {
        try {
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, key);
            return Base64.encodeToString(cipher.doFinal(plain.getBytes(UTF_8)), Base64.NO_WRAP);
        } catch (Exception e) {
            return null;
        }
    }

    public String decrypt(String encrypted) {
        try {
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, key);
            return new String(cipher.doFinal(Base64.decode(encrypted, Base64.NO_WRAP)), UTF_8);
        } catch (Exception e) {
            return null;
        }
    }
}
