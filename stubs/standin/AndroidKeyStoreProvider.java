/*
 * Stand-in for the device's "AndroidKeyStore" security provider (and the "AndroidOpenSSL" RSA cipher that
 * KeystoreUtil names), which a JVM does not have. Key pairs are real RSA keys made by the JDK, held in memory
 * per alias; the certificate object only hands back the public key. The host side (tests, the start) installs
 * it with install(); the app's own code never does.
 */
package standin;

import android.security.KeyPairGeneratorSpec;

import java.io.InputStream;
import java.io.OutputStream;
import java.security.InvalidAlgorithmParameterException;
import java.security.Key;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.KeyPairGeneratorSpi;
import java.security.KeyStoreSpi;
import java.security.PublicKey;
import java.security.SecureRandom;
import java.security.Provider;
import java.security.Security;
import java.security.cert.Certificate;
import java.security.spec.AlgorithmParameterSpec;
import java.util.Collections;
import java.util.Date;
import java.util.Enumeration;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.crypto.Cipher;
import javax.crypto.CipherSpi;

/**
 * Key pairs live only in a static in-memory map for the life of the process, unlike the device
 * keystore, which keeps them across restarts.
 */
public final class AndroidKeyStoreProvider extends Provider {
  private static final Map<String, KeyPair> KEYS = new ConcurrentHashMap<>();

  public AndroidKeyStoreProvider() {
    super("AndroidKeyStore", "1.0", "in-memory stand-in for AndroidKeyStore");
    put("KeyStore.AndroidKeyStore", Store.class.getName());
    put("KeyPairGenerator.RSA", Generator.class.getName());
  }

  /** Registers both stand-in providers once. */
  public static synchronized void install() {
    if (Security.getProvider("AndroidKeyStore") == null) {
      Security.addProvider(new AndroidKeyStoreProvider());
    }
    if (Security.getProvider("AndroidOpenSSL") == null) {
      Provider openSsl = new Provider("AndroidOpenSSL", "1.0", "RSA cipher over the JDK's") {
      };
      openSsl.put("Cipher.RSA/ECB/PKCS1Padding", RsaCipher.class.getName());
      Security.addProvider(openSsl);
    }
  }

  public static final class Generator extends KeyPairGeneratorSpi {
    private String alias;
    private int keySize = 2048;

    @Override
    public void initialize(int keysize, SecureRandom random) {
      keySize = keysize;
    }

    @Override
    public void initialize(AlgorithmParameterSpec params, SecureRandom random)
        throws InvalidAlgorithmParameterException {
      if (!(params instanceof KeyPairGeneratorSpec)) {
        throw new InvalidAlgorithmParameterException("KeyPairGeneratorSpec expected");
      }
      KeyPairGeneratorSpec spec = (KeyPairGeneratorSpec) params;
      // Only the alias and key size are taken from the spec; its subject, serial number and
      // validity dates are ignored.
      alias = spec.getKeystoreAlias();
      if (spec.getKeySize() > 0) {
        keySize = spec.getKeySize();
      }
    }

    @Override
    public KeyPair generateKeyPair() {
      try {
        KeyPairGenerator jdk = KeyPairGenerator.getInstance("RSA", "SunRsaSign");
        jdk.initialize(keySize);
        KeyPair pair = jdk.generateKeyPair();
        if (alias != null) {
          KEYS.put(alias, pair);
        }
        return pair;
      } catch (Exception e) {
        throw new IllegalStateException(e);
      }
    }
  }

  public static final class Store extends KeyStoreSpi {
    @Override
    public Key engineGetKey(String alias, char[] password) {
      KeyPair pair = KEYS.get(alias);
      return pair == null ? null : pair.getPrivate();
    }

    @Override
    public Certificate[] engineGetCertificateChain(String alias) {
      Certificate c = engineGetCertificate(alias);
      return c == null ? null : new Certificate[] {c};
    }

    @Override
    public Certificate engineGetCertificate(String alias) {
      KeyPair pair = KEYS.get(alias);
      // This is no real X.509 certificate: getEncoded gives the public key's encoding, whereas the
      // device keystore hands back a self-signed X.509 certificate for a generated pair.
      return pair == null ? null : new PublicKeyCertificate(pair.getPublic());
    }

    @Override
    public Date engineGetCreationDate(String alias) {
      // The creation date is the time of each call, not the time the key was made.
      return KEYS.containsKey(alias) ? new Date() : null;
    }

    @Override
    public void engineSetKeyEntry(String alias, Key key, char[] password, Certificate[] chain) {
      throw new UnsupportedOperationException();
    }

    @Override
    public void engineSetKeyEntry(String alias, byte[] key, Certificate[] chain) {
      throw new UnsupportedOperationException();
    }

    @Override
    public void engineSetCertificateEntry(String alias, Certificate cert) {
      throw new UnsupportedOperationException();
    }

    @Override
    public void engineDeleteEntry(String alias) {
      KEYS.remove(alias);
    }

    @Override
    public Enumeration<String> engineAliases() {
      return Collections.enumeration(KEYS.keySet());
    }

    @Override
    public boolean engineContainsAlias(String alias) {
      return KEYS.containsKey(alias);
    }

    @Override
    public int engineSize() {
      return KEYS.size();
    }

    @Override
    public boolean engineIsKeyEntry(String alias) {
      return KEYS.containsKey(alias);
    }

    @Override
    public boolean engineIsCertificateEntry(String alias) {
      return false;
    }

    @Override
    public String engineGetCertificateAlias(Certificate cert) {
      for (Map.Entry<String, KeyPair> e : KEYS.entrySet()) {
        if (e.getValue().getPublic().equals(cert.getPublicKey())) {
          return e.getKey();
        }
      }
      return null;
    }

    @Override
    public void engineStore(OutputStream stream, char[] password) {
    }

    @Override
    public void engineLoad(InputStream stream, char[] password) {
    }
  }

  static final class PublicKeyCertificate extends Certificate {
    private final PublicKey key;

    PublicKeyCertificate(PublicKey key) {
      super("X.509");
      this.key = key;
    }

    @Override
    public byte[] getEncoded() {
      return key.getEncoded();
    }

    /**
     * Both verify methods accept any key without checking a signature, unlike a real certificate,
     * which throws when the signature does not verify.
     */
    @Override
    public void verify(PublicKey key) {
    }

    @Override
    public void verify(PublicKey key, String sigProvider) {
    }

    @Override
    public String toString() {
      return "stand-in certificate for " + key.getAlgorithm() + " key";
    }

    @Override
    public PublicKey getPublicKey() {
      return key;
    }
  }

  /** RSA/ECB/PKCS1Padding handed on to the JDK's SunJCE cipher. */
  public static final class RsaCipher extends CipherSpi {
    private final Cipher jdk;

    public RsaCipher() throws Exception {
      jdk = Cipher.getInstance("RSA/ECB/PKCS1Padding", "SunJCE");
    }

    @Override
    protected void engineSetMode(String mode) {
    }

    @Override
    protected void engineSetPadding(String padding) {
    }

    @Override
    protected int engineGetBlockSize() {
      return jdk.getBlockSize();
    }

    @Override
    protected int engineGetOutputSize(int inputLen) {
      return jdk.getOutputSize(inputLen);
    }

    @Override
    protected byte[] engineGetIV() {
      return jdk.getIV();
    }

    @Override
    protected java.security.AlgorithmParameters engineGetParameters() {
      return jdk.getParameters();
    }

    @Override
    protected void engineInit(int opmode, Key key, SecureRandom random) throws java.security.InvalidKeyException {
      jdk.init(opmode, key, random);
    }

    @Override
    protected void engineInit(int opmode, Key key, AlgorithmParameterSpec params, SecureRandom random)
        throws java.security.InvalidKeyException, InvalidAlgorithmParameterException {
      jdk.init(opmode, key, params, random);
    }

    @Override
    protected void engineInit(int opmode, Key key, java.security.AlgorithmParameters params, SecureRandom random)
        throws java.security.InvalidKeyException, InvalidAlgorithmParameterException {
      jdk.init(opmode, key, params, random);
    }

    @Override
    protected byte[] engineUpdate(byte[] input, int inputOffset, int inputLen) {
      return input == null ? new byte[0] : jdk.update(input, inputOffset, inputLen);
    }

    @Override
    protected int engineUpdate(byte[] input, int inputOffset, int inputLen, byte[] output, int outputOffset)
        throws javax.crypto.ShortBufferException {
      return jdk.update(input, inputOffset, inputLen, output, outputOffset);
    }

    @Override
    protected byte[] engineDoFinal(byte[] input, int inputOffset, int inputLen)
        throws javax.crypto.IllegalBlockSizeException, javax.crypto.BadPaddingException {
      return input == null ? jdk.doFinal() : jdk.doFinal(input, inputOffset, inputLen);
    }

    @Override
    protected int engineDoFinal(byte[] input, int inputOffset, int inputLen, byte[] output, int outputOffset)
        throws javax.crypto.ShortBufferException, javax.crypto.IllegalBlockSizeException,
        javax.crypto.BadPaddingException {
      return input == null ? jdk.doFinal(output, outputOffset)
          : jdk.doFinal(input, inputOffset, inputLen, output, outputOffset);
    }
  }
}
