/*
 * Picks the text to show for a failed remote call from an RPPException, using localized strings as
 * fallbacks.
 */
package tr.com.cyriro.diyalogandroid.network;

import android.content.Context;
import android.text.TextUtils;

import tr.com.cyriro.diyalogandroid.R;

public class ErrorMessage {

  public static String getErrorMessage(Context context, RPPException exception) {
    if (exception == null) {
      return context.getString(R.string.fail_unknown);
    }
    String message = exception.getMessage();
    String errorCode = exception.getErrorCode();
    // The exception's own message wins. Only when that message is empty and the code is
    // USER_NOT_FOUND or INVALID_SMS is a local string used, so any other code returns the empty or
    // null message unchanged.
    if (!TextUtils.isEmpty(errorCode) && TextUtils.isEmpty(message)) {
      switch (errorCode) {
        case RemoteProcedureProxy.DiyalogServiceCode.USER_NOT_FOUND:
          message = context.getString(R.string.user_not_found);
          break;
        case RemoteProcedureProxy.DiyalogServiceCode.INVALID_SMS:
          message = context.getString(R.string.invalid_sms_code_error);
          break;
      }
    }
    return message;
  }
}
