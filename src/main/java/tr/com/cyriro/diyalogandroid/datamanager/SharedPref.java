/*
 * Provides one shared helper instance for the whole process, fixing the password and salt used for
 * encrypted values.
 */
package tr.com.cyriro.diyalogandroid.datamanager;

import android.content.Context;

/**
 * Güvenli depolama
 */

public class SharedPref extends SharedPrefHelper {

    private static SharedPref instance;

    private SharedPref(Context context){
        super(context,
                "ENCRYPTION_PASSWORD_PLACEHOLDER",
                "ENCRYPTION_SALT_PLACEHOLDER");
    }

    public static SharedPref getInstance(Context context){
        if(instance == null){

            synchronized (SharedPrefHelper.class){
                if(instance == null){
                    // The application context is kept so the singleton does not hold on to an
                    // Activity.
                    instance = new SharedPref(context.getApplicationContext());
                }
            }
        }

        return instance;
    }

}
