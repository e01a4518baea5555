package biometric;

import android.security.keystore.KeyGenParameterSpec;
import android.security.keystore.KeyProperties;
import android.util.Base64;
import android.util.Log;

import com.callevik.android.types.Preferences;
import com.callevik.android.ApplicationFile;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.KeyStore;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.SecretKey;

/**
 * Keeps the signed-in user's password for biometric login: encrypted with an AES/GCM key of the
 * Android key store (alias "UserPasswordInfo", the alias FingerprintFragment decrypts with), the
 * ciphertext and IV stored Base64-encoded in Preferences.
 */
public final class BiometricCredentials {
    private static final String TAG = "BiometricCredentials";
    private static final String ALIAS = "UserPasswordInfo";
    private static final String ANDROID_KEY_STORE = "AndroidKeyStore";

    private BiometricCredentials() {
    }

    /**
     * Encrypts and stores the password; on a key store failure nothing is stored and the failure
     * is logged.
     */
    public static void savePassword(String password) {
        try {
            Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
            cipher.init(Cipher.ENCRYPT_MODE, secretKey());
            byte[] encrypted = cipher.doFinal(password.getBytes(StandardCharsets.UTF_8));
            Preferences preferences = ApplicationFile.getInstance().getPreferences();
            preferences.setEncryptedPassword(Base64.encodeToString(encrypted, Base64.DEFAULT));
            preferences.setEncryptedIv(Base64.encodeToString(cipher.getIV(), Base64.DEFAULT));
        } catch (GeneralSecurityException | java.io.IOException | RuntimeException e) {
            Log.e(TAG, "savePassword failed: " + e.getMessage(), e);
        }
    }

    private static SecretKey secretKey() throws GeneralSecurityException, java.io.IOException {
        KeyStore keyStore = KeyStore.getInstance(ANDROID_KEY_STORE);
        keyStore.load(null);
        KeyStore.Entry entry = keyStore.getEntry(ALIAS, null);
        if (entry instanceof KeyStore.SecretKeyEntry) {
            return ((KeyStore.SecretKeyEntry) entry).getSecretKey();
        }
        KeyGenerator generator = KeyGenerator.getInstance(KeyProperties.KEY_ALGORITHM_AES, ANDROID_KEY_STORE);
        generator.init(new KeyGenParameterSpec.Builder(ALIAS, KeyProperties.PURPOSE_ENCRYPT | KeyProperties.PURPOSE_DECRYPT)
                .setBlockModes(KeyProperties.BLOCK_MODE_GCM)
                .setEncryptionPaddings(KeyProperties.ENCRYPTION_PADDING_NONE)
                .build());
        return generator.generateKey();
    }
}
