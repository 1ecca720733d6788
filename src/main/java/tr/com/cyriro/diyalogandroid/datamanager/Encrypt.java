package tr.com.cyriro.diyalogandroid.datamanager;

import android.text.TextUtils;
import android.util.Base64;

import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.PBEKeySpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES/CBC encryption with a key derived from a password and salt. The output is Base64 of a random
 * IV followed by the cipher text.
 */
public class Encrypt {

    private static final int IV_LENGTH = 16;

    private final String password;
    private final String salt;
    private final String charset;

    private SecretKeySpec key;

    public Encrypt(String password, String salt, String charset) {
        this.password = password;
        this.salt = salt;
        this.charset = charset;
    }

    /**
     * Derived once, on first use.
     */
    private SecretKeySpec getKey() throws Exception {
        if (key == null) {
            PBEKeySpec spec = new PBEKeySpec(password.toCharArray(), salt.getBytes(charset), 1000, 128);
            byte[] encoded = SecretKeyFactory.getInstance("PBKDF2WithHmacSHA1").generateSecret(spec).getEncoded();
            key = new SecretKeySpec(encoded, "AES");
        }
        return key;
    }

    /**
     * Mode 0 encrypts, any other mode decrypts. Empty or null input gives "", and so does a value
     * that cannot be processed, for example one that was not written by this class with the same
     * password and salt.
     */
    public String crypto(String value, int mode) {
        if (TextUtils.isEmpty(value)) {
            return "";
        }
        try {
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            if (mode == 0) {
                byte[] iv = new byte[IV_LENGTH];
                new SecureRandom().nextBytes(iv);
                cipher.init(Cipher.ENCRYPT_MODE, getKey(), new IvParameterSpec(iv));
                byte[] encrypted = cipher.doFinal(value.getBytes(charset));
                byte[] result = new byte[IV_LENGTH + encrypted.length];
                System.arraycopy(iv, 0, result, 0, IV_LENGTH);
                System.arraycopy(encrypted, 0, result, IV_LENGTH, encrypted.length);
                return Base64.encodeToString(result, Base64.NO_WRAP);
            } else {
                byte[] data = Base64.decode(value, Base64.NO_WRAP);
                cipher.init(Cipher.DECRYPT_MODE, getKey(), new IvParameterSpec(data, 0, IV_LENGTH));
                return new String(cipher.doFinal(data, IV_LENGTH, data.length - IV_LENGTH), charset);
            }
        } catch (Exception e) {
            return "";
        }
    }
}
