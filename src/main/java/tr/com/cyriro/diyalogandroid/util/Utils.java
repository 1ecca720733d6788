package tr.com.cyriro.diyalogandroid.util;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;

import com.google.i18n.phonenumbers.NumberParseException;
import com.google.i18n.phonenumbers.PhoneNumberUtil;
import com.google.i18n.phonenumbers.Phonenumber;

public class Utils {

    /**
     * The installed versionName, or "" when it cannot be read.
     */
    public static String getApplicationVersion(Context context) {
        try {
            String versionName = context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), 0).versionName;
            return versionName == null ? "" : versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    /**
     * Parses a number as written in Turkey, with or without the leading 0 or +90. Null when it
     * cannot be parsed.
     */
    public static Phonenumber.PhoneNumber convertPhoneNumber(String number) {
        if (number == null) {
            return null;
        }
        try {
            return PhoneNumberUtil.getInstance().parse(number, "TR");
        } catch (NumberParseException e) {
            return null;
        }
    }

    /**
     * The number to dial for a national number, e.g. "5321112233" gives "05321112233". Empty input
     * gives "".
     */
    public static String getPhoneNumber(String nationalNumber) {
        if (TextUtils.isEmpty(nationalNumber)) {
            return "";
        }
        return "0" + nationalNumber;
    }

    /**
     * Map padding in pixels: 15% of the smaller screen dimension.
     */
    public static int getMapPadding(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return (int) (Math.min(metrics.widthPixels, metrics.heightPixels) * 0.15);
    }

    /**
     * Renders a view that is not attached to a window into a bitmap, e.g. for a map marker icon.
     */
    public static Bitmap createDrawableFromView(Activity activity, View view) {
        DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
        view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        view.measure(View.MeasureSpec.makeMeasureSpec(metrics.widthPixels, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(metrics.heightPixels, View.MeasureSpec.UNSPECIFIED));
        // A bitmap cannot be empty, so a view that measures 0 still gets one pixel.
        int width = Math.max(1, view.getMeasuredWidth());
        int height = Math.max(1, view.getMeasuredHeight());
        view.layout(0, 0, width, height);

        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        view.draw(canvas);
        return bitmap;
    }
}
