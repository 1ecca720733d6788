/*
 * Holds the app-wide settings shared by the controllers: service addresses, intent action names,
 * brand codes, service return codes, task status codes, date patterns and fallback error texts.
 * Everything is static, so the values can be read without an instance, and the fields not marked
 * final can also be reassigned at runtime.
 */
package tr.com.cyriro.diyalogandroid.constant;

public class ApplicationConstant {
    public static String BASE_URL = "https://api.service.example/";
    public static String SHARE_URL = "https://portal.service.example";
    public static String SOCKET_HOST_URL = "https://portal.service.example/signalr";
    /**
     * Sent as the channel argument when GetSystemInfoController requests system info.
     */
    public static int CHANNEL_TYPE = 1;
    public static String SOCKET_USER_TYPE = "Customer";
    public static String GCM_PROJECT_NUMBER = "YOUR_GCM_PROJECT_NUMBER";
    public static final String FILE_PROVIDER = "tr.com.cyriro.diyalogandroid.provider";
    public static final String ACTION_LOGIN_RECEIVER = "tr.com.cyriro.diyalogandroid.ACTION_LOGIN_RECEIVER";
    public static final String ACTION_LOCATION_AVAILABILITY = "tr.com.cyriro.diyalogandroid.ACTION_LOCATION_AVAILABILITY";
    public static final String ACTION_UPDATE_USER_RECEIVER = "tr.com.cyriro.diyalogandroid.ACTION_UPDATE_USER_RECEIVER";

    /**
     * The numeric brand codes and the short string codes declared next pair up only by their
     * shared suffix in the name; no code maps one to the other.
     */
    public static final int BRAND_CODE_SCANIA = 0;
    public static final int BRAND_CODE_AUDI = 65;
    public static final int BRAND_CODE_SEAT = 83;
    public static final int BRAND_CODE_SKODA = 67;
    public static final int BRAND_CODE_VW_TRADE = 78;
    public static final int BRAND_CODE_VW_PASSENGER = 86;

    public static final String BRAND_SCANIA = "SC";
    public static final String BRAND_AUDI = "A";
    public static final String BRAND_SEAT = "S";
    public static final String BRAND_SKODA = "C";
    public static final String BRAND_VW_TRADE = "N";
    public static final String BRAND_VW_PASSENGER = "V";

    public static final int HELP_TYPE_EMERGENCY_VEHICLES = 1;
    public static final int HELP_TYPE_TOW_TRUCK = 2;
    public static final int HELP_TYPE_DIM_TECHNICAL = 3;


    /**
     * Return codes from the service body, separate from the HTTP status code declared next.
     */
    public static final int UNAUHTORIZED_CODE = 4;
    public static final int USER_ALREADY_DEFINED_RETCODE = 17;
    public static final int NO_RECORD_RETCODE = 2;

    public static final int STATUS_CODE_UN_AUTH = 401;

    /**
     * Patterns in the style of SimpleDateFormat; DATE_FORMAT_REAGENT is only a separator, not a
     * full pattern.
     */
    public static final String DATE_FORMAT = "dd/MM/yyyy";
    public static final String DATE_FORMAT_SERVER = "yyyy-MM-dd HH:mm";
    public static final String DATE_FORMAT_FB = "MM/dd/yyyy";
    public static final String DOTTED_DATE_FORMAT = "dd.MM.yyyy";
    public static final String DATE_FORMAT_REAGENT = "/";

    /**
     * User-facing fallback texts in the app's display language.
     */
    public static final String UNKNOWN_ERROR = "Bilinmeyen bir hata oluştu";
    public static final String NO_RECORD_ERROR = "Kayıt bulunamadı.";
    public static int CONTENT_TYPE_USER_AGREEMENT = 1;
    public static int CONTENT_TYPE_VW_PASSENGER = 2;
    public static int CONTENT_TYPE_VW_TRADE = 3;
    public static int CONTENT_TYPE_AUDI = 4;
    public static int CONTENT_TYPE_SEAT  = 5;
    public static int CONTENT_TYPE_SKODA = 6;

    /**
     * Task status codes; their numeric order differs from the order they are declared in. For
     * example, STATUS_AGREED_TASK (35) and STATUS_DENY_TASK (40) sit between assign (20) and
     * customer reached (50).
     */
    public static final int STATUS_AGREED_TASK = 35;
    public static final int STATUS_REQUEST_TASK = 10;
    public static final int STATUS_ASSIGN_TASK = 20;
    public static final int STATUS_CUSTOMER_REACHED = 50;
    public static final int STATUS_SERVICE_ROAD_OUTPUT = 60;
    public static final int STATUS_SERVICE_REACHED = 70;
    public static final int STATUS_COMPLETED = 80;
    public static final int STATUS_CANCELLED = 90;
    public static final int STATUS_DENY_TASK = 40;
    public static final int CONVERSION_ERROR = 534;
    public static final int RECORD_NOT_FOUND = 1011;

    /**
     * BreakDownReportController counts a request as successful only when the result equals
     * REQUEST_ASSIST_RESULT_SUCCESS; the values 0 and 2 both go to its fail path.
     */
    public static int REQUEST_ASSIST_RESULT_SUCCESS = 1;
    public static int REQUEST_ASSIST_RESULT_UNKNOWN = 0;
    public static int REQUEST_ASSIST_RESULT_VEHICLE_NOT_FOUND = 2;

    public static final int DEFAULT_RESPONSE_STATE_SUCCESS = 1;
    public static final int DEFAULT_RESPONSE_STATE_ERROR = 0;
}
