package tr.com.cyriro.lib.common;

import android.os.Build;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;

public class StringUtils {

    /**
     * Joins the non-empty arguments with single spaces; null and empty ones are skipped. ("a",
     * null, "", "b") gives "a b". A null array gives "".
     */
    public static String getAppendedString(String... args) {
        if (args != null) {
            StringBuilder sb = new StringBuilder();
            for (String arg : args) {
                if (!TextUtils.isEmpty(arg)) {
                    if (sb.length() > 0) {
                        sb.append(" ");
                    }
                    sb.append(arg);
                }
            }
            return sb.toString();
        }
        return "";
    }

    /**
     * Parses an HTML string into styled text.
     */
    @SuppressWarnings("deprecation")
    public static Spanned fromHtml(String text) {
        // API 24 and later need the flagged overload; older versions only have the deprecated one.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return Html.fromHtml(text, Html.FROM_HTML_MODE_LEGACY);
        } else {
            return Html.fromHtml(text);
        }
    }

    /**
     * Makes the first letter of all words in the String capitalized and the rest lower case.
     *
     * @param input String containing the text to be capitalized.
     * @return String containing the capitalized words from the string
     */
    public static String toTitleCase(String input) {
        if (input == null) {
            return null;
        }

        // After whitespace, the next non-whitespace char is title-cased and the rest are
        // lower-cased. Whitespace is kept, so "hELLO  wORLD" gives "Hello  World".
        StringBuilder titleCase = new StringBuilder(input);
        boolean nextTitleCase = true;

        int len = titleCase.length();
        for (int i = 0; i < len; i++) {
            char c = titleCase.charAt(i);
            if (nextTitleCase) {
                if (!Character.isWhitespace(c)) {
                    titleCase.setCharAt(i, Character.toTitleCase(c));
                    nextTitleCase = false;
                }
            } else {
                if (Character.isWhitespace(c)) {
                    nextTitleCase = true;
                } else {
                    titleCase.setCharAt(i, Character.toLowerCase(c));
                }
            }
        }

        return titleCase.toString();
    }
}
