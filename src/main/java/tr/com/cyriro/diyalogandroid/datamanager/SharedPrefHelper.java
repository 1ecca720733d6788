/*
 * Wraps a private preferences file with synchronous plain and encrypted reads and writes, plus a
 * persistent device identifier. Encrypted values go through an Encrypt object that is built on
 * first use from the password and salt given at construction. They are stored as ordinary strings
 * and read back by decrypting whatever string the key holds.
 */
package tr.com.cyriro.diyalogandroid.datamanager;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import java.util.UUID;

/**
 * Dahili depolama
 */

public class SharedPrefHelper {

    private static final String DEFAULT_CHARSET = "UTF-8";
    private static final String DEVICE_ID = "ZGV2aWNlX2lk";

    private final SharedPreferences sharedPreferences;
    private final String password;
    private final String salt;

    private Encrypt encryption;
    private String deviceId;

    public SharedPrefHelper(Context context, String password, String salt){
        // MODE_PRIVATE keeps the file readable only by this app.
        sharedPreferences = context.getSharedPreferences("DiyalogUserTokenFile", Context.MODE_PRIVATE);
        this.password = password;
        this.salt = salt;
    }

    private Encrypt getEncryption(){
        if(encryption == null){
            encryption = new Encrypt(password, salt, DEFAULT_CHARSET);
        }

        return encryption;
    }

    public boolean save(String key, String value){
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(key, value);
        // commit writes synchronously and returns whether the write succeeded, and that result is
        // passed back to the caller.
        return editor.commit();
    }

    public final boolean save(String key, boolean value){
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean(key, value);
        return editor.commit();
    }

    // A missing key reads as false.
    public final boolean getBoolean(String key){
        return sharedPreferences.getBoolean(key, false);
    }

    private String getString(String key){
        // A missing key reads as an empty string, which getDeviceId treats as absent.
        return sharedPreferences.getString(key, "");
    }

    // mode 0 encrypts
    public final boolean saveCrypt(String key, String value){
        return save(key, getEncryption().crypto(value, 0));
    }

    // mode 1 decrypts
    public final String getStringCrypt(String key){
        return getEncryption().crypto(getString(key), 1);
    }

    public boolean remove(String key) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.remove(key);
        return editor.commit();
    }

    /**
     * Uses the in-memory copy first, then the stored value. Only if both are empty does it create
     * a random UUID and store it unencrypted, so the ID stays the same across launches while the
     * file is kept.
     */
    public final String getDeviceId(){
        if(deviceId == null){
            deviceId = getString(DEVICE_ID);
            if(TextUtils.isEmpty(deviceId)){
                deviceId = UUID.randomUUID().toString();
                save(DEVICE_ID, deviceId);
            }
        }
        return deviceId;
    }
}
