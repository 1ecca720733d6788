/*
 * Static helpers that convert date strings, epoch milliseconds and date parts between the patterns
 * declared here and those in ApplicationConstant. Each method that uses SimpleDateFormat creates
 * its own instance per call, so no formatter state is shared between calls. Parse errors are
 * caught rather than thrown; depending on the method, the result is then an empty string, the
 * unchanged input, zero or null.
 */
package tr.com.cyriro.diyalogandroid.util;

import android.util.Log;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import tr.com.cyriro.diyalogandroid.constant.ApplicationConstant;

public class DateUtils {

    public static final String TIRE_YYYY_MM_DD_DATE_FORMAT = "yyyy-MM-dd";

    public static final String DOTTED_DD_MM_YYYY_DATE_FORMAT = "dd.MM.yyyy";
    public static final String SLASHED_DD_M_YYYY_DATE_FORMAT = "dd/M/yyyy";

    public static final String SLASHED_YYYY_M_DD_DATE_FORMAT = "yyyy/M/dd";

    public static final String DEFAULT_DATE_FORMAT = "yyyy-MM-dd";

    public static final String DOTTED_DD_MM_YYYY_HH_MM_DATE_FORMAT = "dd.MM.yyyy HH:mm";

    /**
     * Joins the parts with slashes and no zero padding, so (2017, 8, 9) gives "9/8/2017";
     * monthOfYear is written exactly as it was passed.
     */
    public static String formatDate(int year, int monthOfYear, int dayOfMonth) {
        return dayOfMonth + "/" + monthOfYear + "/" + year;
    }

    /**
     * Parses dateString as MM/dd/yyyy; on a parse failure the date part is empty, but the time
     * suffix is still appended when requested.
     */
    public static String formatFBDate(String dateString, String outputDateFormatPattern, boolean appendTimeInfo) {
        String formattedDateString = "";
        try {
            // Like the other constructors here that take only a pattern, this uses the default
            // locale.
            SimpleDateFormat sdf = new SimpleDateFormat(ApplicationConstant.DATE_FORMAT_FB);
            Date date = sdf.parse(dateString);
            SimpleDateFormat sdfOutput = new SimpleDateFormat(outputDateFormatPattern);
            formattedDateString = sdfOutput.format(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        if (appendTimeInfo) {
            formattedDateString += "T00:00:00.0000000+03:00";
        }
        return formattedDateString;
    }

    /**
     * Reads DATETIME_FORMAT and writes day.month.year with hours and minutes, so
     * "2017-08-09T14:30" gives "09.08.2017 14:30"; parse only needs a matching prefix, so trailing
     * seconds are ignored, and a failure returns an empty string.
     */
    public static String formatDate(String fcmDate) {
        String formattedDateString = "";
        try {
            SimpleDateFormat sdf = new SimpleDateFormat(DATETIME_FORMAT);
            Date date = sdf.parse(fcmDate);
            formattedDateString = new SimpleDateFormat(DOTTED_DD_MM_YYYY_HH_MM_DATE_FORMAT).format(date);
        } catch (ParseException e) {
        }
        return formattedDateString;
    }

    /**
     * General form of formatFBDate with a caller-supplied input pattern; on a parse failure the
     * date part is empty, but the suffix is still appended when appendTimeInfo is set.
     */
    public static String formatDate(String inputDateStr, String inputDateFormatPattern, String outputDateFormatPattern, boolean appendTimeInfo) {
        String formattedDateString = "";
        try {
            SimpleDateFormat sdf = new SimpleDateFormat(inputDateFormatPattern);
            Date date = sdf.parse(inputDateStr);
            SimpleDateFormat sdfOutput = new SimpleDateFormat(outputDateFormatPattern);
            formattedDateString = sdfOutput.format(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // The suffix is a fixed midnight time with a +03:00 offset, whatever time the input held.
        if (appendTimeInfo) {
            formattedDateString += "T00:00:00.0000000+03:00";
        }
        return formattedDateString;
    }

    /**
     * Returns epoch milliseconds for the start of the given yyyy-MM-dd day in the device's default
     * time zone, or 0 when parsing fails.
     */
    public static long convertStringToMs(final String dateStr) {
        DateFormat formatter = new SimpleDateFormat(TIRE_YYYY_MM_DD_DATE_FORMAT, Locale.US);

        Date nowDate;
        long nowDateMs = 0;
        try {
            nowDate = formatter.parse(dateStr);
            nowDateMs = nowDate.getTime();
        } catch (ParseException e) {
            Log.e("log", e.getMessage(), e);
        }

        return nowDateMs;
    }


    /**
     * Parses with ApplicationConstant.DATE_FORMAT and returns null when parsing fails; a
     * successful parse is also echoed to standard output.
     */
    public static Date convertStringToDate(String date) {
        Date dateObject = null;
        SimpleDateFormat formatter = new SimpleDateFormat(ApplicationConstant.DATE_FORMAT);
        try {
            dateObject = formatter.parse(date);
            System.out.println(dateObject);
            System.out.println(formatter.format(dateObject));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return dateObject;
    }

    /**
     * Keeps only the text before the first "T", parses it as yyyy-MM-dd and rewrites it with
     * ApplicationConstant.DATE_FORMAT; dateString is reassigned only on success, so unparseable
     * input comes back unchanged, and a null input throws NullPointerException.
     */
    public static String convertFormatString(String dateString) {
        String[] split = dateString.split("T");
        Log.i("", "date " + split[0]);

        SimpleDateFormat formatter = new SimpleDateFormat(TIRE_YYYY_MM_DD_DATE_FORMAT, Locale.getDefault());
        Date myDate = null;
        try {
            myDate = formatter.parse(split[0]);
            // applyPattern reuses the same formatter for output once the parse has succeeded.
            formatter.applyPattern(ApplicationConstant.DATE_FORMAT);
            dateString = formatter.format(myDate);

        } catch (ParseException e) {
            e.printStackTrace();
        }


        return dateString;

    }

    /**
     * Follows the same flow as convertFormatString but writes dotted output, so "2017-08-09T00:00"
     * gives "09.08.2017"; unparseable input is returned as is.
     */
    public static String convertFormatDottedString(String dateString) {
        String[] split = dateString.split("T");
        Log.i("", "date " + split[0]);

        SimpleDateFormat formatter = new SimpleDateFormat(TIRE_YYYY_MM_DD_DATE_FORMAT, Locale.getDefault());
        Date myDate = null;
        try {
            myDate = formatter.parse(split[0]);
            formatter.applyPattern(DOTTED_DD_MM_YYYY_DATE_FORMAT);
            dateString = formatter.format(myDate);

        } catch (ParseException e) {
            e.printStackTrace();
        }


        return dateString;

    }

    /**
     * Formats epoch milliseconds with ApplicationConstant.DATE_FORMAT in the default time zone.
     */
    public static String convertMsToString(long msDate) {

        Date date = new Date(msDate);
        SimpleDateFormat format = new SimpleDateFormat(ApplicationConstant.DATE_FORMAT);
        return format.format(date);
    }

    // 2017-08-09T00:00
    private static final String DATETIME_FORMAT = "yyyy-MM-dd'T'HH:mm";

    /**
     * Replaces every "T" with a space before parsing with ApplicationConstant.DATE_FORMAT_SERVER,
     * so "2017-08-09T00:00" is read as "2017-08-09 00:00"; on a parse failure the date part is
     * empty, but the suffix is still appended.
     */
    public static String formatGPDate(String dateString, String outputDateFormatPattern, boolean appendTimeInfo) {
        String formattedDateString = "";
        String fmt = dateString.replace("T", " ");
        try {
            SimpleDateFormat sdf = new SimpleDateFormat(ApplicationConstant.DATE_FORMAT_SERVER);
            Date date = sdf.parse(fmt);
            SimpleDateFormat sdfOutput = new SimpleDateFormat(outputDateFormatPattern);
            formattedDateString = sdfOutput.format(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        if (appendTimeInfo) {
            formattedDateString += "T00:00:00.0000000+03:00";
        }
        return formattedDateString;
    }

}
