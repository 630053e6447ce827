/*
 * Encrypts and decrypts short strings with an RSA key pair stored in the Android Keystore under a
 * caller-given alias. Each call reloads the keystore and creates a 2048-bit pair only if the alias
 * is missing, so later calls reuse the same pair. encryptString uses the public key and returns
 * Base64 text; decryptString Base64-decodes it and uses the private key. Empty input or alias, and
 * any exception, give an empty string instead of an error.
 */
package com.zennobex.common.encrypt;

import android.content.Context;
import android.security.KeyPairGeneratorSpec;
import android.text.TextUtils;
import android.util.Base64;

import com.zennobex.common.utils.LogUtil;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.math.BigInteger;
import java.security.KeyPairGenerator;
import java.security.KeyStore;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.util.ArrayList;
import java.util.Calendar;

import javax.crypto.Cipher;
import javax.crypto.CipherInputStream;
import javax.crypto.CipherOutputStream;
import javax.security.auth.x500.X500Principal;

public class KeystoreUtil {
    /**
     * Eager single instance; its keyStore field is replaced on every encrypt or decrypt call.
     */
    private static KeystoreUtil instance = new KeystoreUtil();
    private KeyStore keyStore;
    /**
     * Public alias constant; the methods here do not use it and always take the alias as a
     * parameter.
     */
    public static final String KEYSTORE_ALIAS = "nlpteck";

    private KeystoreUtil() {
    }

    /**
     * Does nothing when the context is null, the alias is empty or the alias already exists, so an
     * existing pair is never replaced.
     */
    private void createNewKeys(Context context, String keyAlias) {
        if (context == null) {
            return;
        }

        if (TextUtils.isEmpty(keyAlias)) {
            return;
        }

        try {
            if (this.keyStore.containsAlias(keyAlias)) {
                return;
            }

            Calendar start = Calendar.getInstance();
            Calendar end = Calendar.getInstance();
            // The self-signed certificate is valid for ten years from the moment of generation.
            end.add(Calendar.YEAR, 10);
            // With a 2048-bit key and PKCS#1 v1.5 padding, one encryption holds at most 256 − 11 =
            // 245 bytes of plaintext.
            KeyPairGeneratorSpec spec = (new KeyPairGeneratorSpec.Builder(context.getApplicationContext())).setAlias(keyAlias).setSubject(new X500Principal("CN=examplecorp, O=Android Authority")).setSerialNumber(BigInteger.ONE).setStartDate(start.getTime()).setEndDate(end.getTime()).setKeySize(2048).build();
            KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA", "AndroidKeyStore");
            generator.initialize(spec);
            generator.generateKeyPair();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public static KeystoreUtil getInstance() {
        return instance;
    }

    private void initKeyStore(Context context, String keyAlias) {
        try {
            this.keyStore = KeyStore.getInstance("AndroidKeyStore");
            // Loading with null initialises the Android Keystore, which needs no password or
            // stream. If this fails, the error is only printed and key creation is still
            // attempted.
            this.keyStore.load(null);
        } catch (Exception e) {
            e.printStackTrace();
        }

        this.createNewKeys(context, keyAlias);
    }

    public String decryptString(Context context, String cipherText, String keyAlias) {
        String decryptedText = "";
        if (TextUtils.isEmpty(keyAlias)) {
            return decryptedText;
        } else if (TextUtils.isEmpty(cipherText)) {
            return decryptedText;
        } else {
            // Must run first: it loads the keystore and makes sure the pair exists before getKey
            // is called.
            this.initKeyStore(context, keyAlias);

            try {
                PrivateKey privateKey = (PrivateKey)this.keyStore.getKey(keyAlias, null);
                PublicKey publicKey = this.keyStore.getCertificate(keyAlias).getPublicKey();
                Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
                cipher.init(Cipher.DECRYPT_MODE, privateKey);
                // cipherText must be the Base64 that encryptString produces; decoding gives the
                // raw RSA block that is then decrypted through the stream.
                CipherInputStream cipherInputStream = new CipherInputStream(new ByteArrayInputStream(Base64.decode(cipherText, Base64.DEFAULT)), cipher);
                // The decrypted length is unknown in advance, so bytes are collected one at a time
                // and then copied into an array.
                ArrayList<Byte> values = new ArrayList<>();

                int nextByte;
                while ((nextByte = cipherInputStream.read()) != -1) {
                    values.add((byte)nextByte);
                }

                byte[] bytes = new byte[values.size()];

                for (int i = 0; i < bytes.length; ++i) {
                    bytes[i] = values.get(i);
                }

                // Decoded as UTF-8 to match the encoding used by encryptString.
                decryptedText = new String(bytes, 0, bytes.length, "UTF-8");
            } catch (Exception e) {
                // Any failure, such as a wrong key or corrupt input, is only logged, and the empty
                // string is returned.
                LogUtil.i("xthtrace", "KeystoreUtil.decryptString() ex=" + e.getMessage());
            }

            return decryptedText;
        }
    }

    public String encryptString(Context context, String plainText, String keyAlias) {
        String encryptedText = "";
        if (TextUtils.isEmpty(keyAlias)) {
            return encryptedText;
        } else if (TextUtils.isEmpty(plainText)) {
            return encryptedText;
        } else {
            this.initKeyStore(context, keyAlias);

            try {
                if (plainText.isEmpty()) {
                    return "";
                }

                PrivateKey privateKey = (PrivateKey)this.keyStore.getKey(keyAlias, null);
                PublicKey publicKey = this.keyStore.getCertificate(keyAlias).getPublicKey();
                // The provider is named explicitly here, while decryptString uses the default
                // provider.
                Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding", "AndroidOpenSSL");
                cipher.init(Cipher.ENCRYPT_MODE, publicKey);
                ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
                CipherOutputStream cipherOutputStream = new CipherOutputStream(outputStream, cipher);
                cipherOutputStream.write(plainText.getBytes("UTF-8"));
                // Closing calls doFinal and writes the encrypted block; before this, outputStream
                // holds nothing, so it must be read only after close.
                cipherOutputStream.close();
                byte[] encryptedBytes = outputStream.toByteArray();
                // Base64.DEFAULT wraps lines every 76 characters; decryptString's Base64.decode
                // accepts those line breaks.
                encryptedText = Base64.encodeToString(encryptedBytes, Base64.DEFAULT);
            } catch (Exception e) {
                LogUtil.i("xthtrace", "KeystoreUtil.encryptString() ex=" + e.getMessage());
            }

            return encryptedText;
        }
    }
}
