/*
 * Blowfish encryption in ECB mode with PKCS5 padding, built around one shared instance that holds
 * at most one key. genKey creates a random key once and caches it, and loadKey replaces it with
 * raw bytes. The overloads without a key parameter use that cached key. The byte-array methods
 * return null on failure; decrypt(String) returns an empty string instead. encrypt(String) returns
 * raw bytes, while decrypt(String) expects Base64 text, so a caller must Base64-encode the
 * ciphertext between the two.
 */
package com.zennobex.common.encrypt;

import android.util.Base64;

import java.security.Key;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.spec.SecretKeySpec;

public class BlowfishUtil {
    private static final String KEY_ALGORITHM = "Blowfish";
    /**
     * Created eagerly, so every caller shares the same instance and its key.
     */
    private static BlowfishUtil instance = new BlowfishUtil();
    private Key key = null;
    /**
     * Key length in bits, used only by genKey. Once a key is cached, changing it has no effect.
     */
    private int keySize = 128;

    private BlowfishUtil() {
    }

    public static BlowfishUtil getInstance() {
        return instance;
    }

    public byte[] encrypt(String input, Key key) {
        byte[] output = null;
        try {
            // Any exception here, including one from a null input, is swallowed and the method
            // returns null.
            byte[] inputBytes = input.getBytes("UTF-8");
            output = encrypt(inputBytes, key);
        } catch (Exception e) {
        }

        return output;
    }

    public byte[] encrypt(byte[] inputBytes, Key key) {
        byte[] output = null;

        try {
            if (inputBytes == null || key == null) {
                return null;
            }

            // ECB with PKCS5 pads to whole 8-byte blocks: 5 input bytes give 8 output bytes, and 8
            // give 16, because full input always gains one padding block.
            Cipher cipher = Cipher.getInstance("Blowfish/ECB/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, key);
            output = cipher.doFinal(inputBytes);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return output;
    }

    public byte[] encrypt(byte[] input) {
        return this.encrypt(input, this.key);
    }

    public String decrypt(String input, Key key) {
        // Any failure, such as bad Base64 or a null from the byte decrypt, ends in the catch and
        // returns this empty string.
        String result = "";

        try {
            // Expects Base64 text; the encrypt methods return raw bytes, not Base64.
            byte[] inputBytes = Base64.decode(input, Base64.DEFAULT);
            byte[] output = this.decrypt(inputBytes, key);
            result = new String(output, "UTF-8");
        } catch (Exception e) {
        }

        return result;
    }

    public byte[] decrypt(byte[] inputBytes, Key key) {
        byte[] output = null;

        try {
            Cipher cipher = Cipher.getInstance("Blowfish/ECB/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, key);
            output = cipher.doFinal(inputBytes);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return output;
    }

    public byte[] decrypt(byte[] input) {
        return this.decrypt(input, this.key);
    }

    public Key genKey() {
        // Once a key exists, the same key is returned on every call and no new one is generated.
        if (this.key != null) {
            return this.key;
        } else {
            Key key = null;

            try {
                KeyGenerator keyGenerator = KeyGenerator.getInstance(KEY_ALGORITHM);
                SecureRandom random = new SecureRandom();
                keyGenerator.init(this.keySize, random);
                // If Blowfish is unavailable, null is returned and no key is cached.
                key = keyGenerator.generateKey();
                this.key = key;
            } catch (NoSuchAlgorithmException e) {
                e.printStackTrace();
            }

            return key;
        }
    }

    public Key getKey() {
        return this.key;
    }

    public int getKeySize() {
        return this.keySize;
    }

    public void loadKey(byte[] input) {
        // Overwrites any cached key, including one from genKey. The bytes are used as the raw key
        // material.
        this.key = new SecretKeySpec(input, KEY_ALGORITHM);
    }

    public void setKeySize(int keySize) {
        this.keySize = keySize;
    }
}
