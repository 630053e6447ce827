/*
 * Tests two cipher helpers through their singletons. The Blowfish test makes a key, encrypts to
 * raw bytes and decrypts from Base64 text. It also shows that a bad input gives an empty string
 * instead of throwing. The keystore test installs a keystore provider first, then encrypts and
 * decrypts a string under the default alias with RSA, and checks that empty input gives empty
 * output.
 */
package com.zennobex.common.encrypt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;

import android.content.Context;
import android.util.Base64;

import java.security.Key;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.AndroidKeyStoreProvider;

@RunWith(RobolectricTestRunner.class)
public class EncryptTest {

  @Test
  public void blowfishRoundTripWithBase64Text() {
    BlowfishUtil util = BlowfishUtil.getInstance();
    Key key = util.genKey();
    assertEquals(16, key.getEncoded().length); // a 128-bit key
    byte[] cipher = util.encrypt("héllo keyboard", key);
    // This only shows the output is not the plain text; the real check is the round trip on the
    // next line.
    assertNotEquals("héllo keyboard", new String(cipher));
    // encrypt gives raw bytes, decrypt(String, Key) reads Base64 text
    assertEquals("héllo keyboard", util.decrypt(Base64.encodeToString(cipher, 0), key));
    // text that is no whole cipher block fails to decrypt and gives the empty string
    assertEquals("", util.decrypt(Base64.encodeToString(new byte[5], 0), key));
  }

  @Test
  public void keystoreRoundTripThroughRsa() {
    // KeystoreUtil needs an AndroidKeyStore provider, which Robolectric does not supply, so one is
    // registered before the singleton is used.
    AndroidKeyStoreProvider.install();
    Context ctx = RuntimeEnvironment.getApplication();
    KeystoreUtil util = KeystoreUtil.getInstance();
    String cipher = util.encryptString(ctx, "secret words", KeystoreUtil.KEYSTORE_ALIAS);
    assertFalse(cipher.isEmpty());
    assertEquals(256, Base64.decode(cipher, 0).length); // one 2048-bit RSA block
    assertEquals("secret words", util.decryptString(ctx, cipher, KeystoreUtil.KEYSTORE_ALIAS));
    // An empty plain text returns an empty string, not a cipher block.
    assertEquals("", util.encryptString(ctx, "", KeystoreUtil.KEYSTORE_ALIAS));
  }
}
