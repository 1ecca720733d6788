package tr.com.cyriro.diyalogandroid.datamanager;

import android.content.Context;

/**
 * App state that must outlive a restart, kept in the shared preferences of SharedPref.
 */
public class DataManager {

    private static final String KEY_UNCOMPLETED_REQUEST_ASSIST = "uncompleted_request_assist";

    private static volatile DataManager instance;

    private final SharedPrefHelper prefs;

    private DataManager(Context context){
        prefs = SharedPref.getInstance(context);
    }

    /**
     * Only the first caller's context is used, and only its application context is kept.
     */
    public static DataManager getInstance(Context context){
        if(instance == null){

            synchronized (DataManager.class){
                if(instance == null){
                    instance = new DataManager(context.getApplicationContext());
                }
            }
        }

        return instance;
    }

    /**
     * True while an assistance request of the user has not been completed yet.
     */
    public boolean isUnCompletedRequestAssistAvailable(){
        return prefs.getBoolean(KEY_UNCOMPLETED_REQUEST_ASSIST);
    }

    public void saveUnCompletedRequestAssistAvailable(boolean available){
        prefs.save(KEY_UNCOMPLETED_REQUEST_ASSIST, available);
    }
}
