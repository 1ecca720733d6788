package tr.com.cyriro.diyalogandroid;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "tr.com.cyriro.diyalogandroid";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "production";
  public static final int VERSION_CODE = 52;
  public static final String VERSION_NAME = "1.1.3";
  public static final String BASE_URL = "https://api.service.example/";
  public static final int COUNT_DOWN = 120;
  public static final String GCM_PROJECT_NUMBER = "YOUR_GCM_PROJECT_NUMBER";
  public static final String SOCKET_HOST_URL = "https://socket.service.example/signalr";
}
