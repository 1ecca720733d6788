/*
 * Keeps the signed-in user for the remote proxy: the user is stored as JSON in encrypted shared
 * preferences, cached in memory, and mirrored by a login flag. The constructor calls getMember, so
 * a saved user is restored and the flag set before any subclass method runs. saveMember and logout
 * change the flag through setLogin, which sends the local broadcasts.
 */
package tr.com.cyriro.diyalogandroid.network;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;

import com.google.gson.Gson;

import java.io.File;

import timber.log.Timber;

import tr.com.cyriro.diyalogandroid.constant.ApplicationConstant;
import tr.com.cyriro.diyalogandroid.datamanager.DataManager;
import tr.com.cyriro.diyalogandroid.datamanager.SharedPref;
import tr.com.cyriro.diyalogandroid.datamanager.SharedPrefHelper;
import tr.com.cyriro.diyalogandroid.model.User;

abstract class RPPData {

  private static final String KEY_USER = "aa08769cdcb26674c6706093503ff0a3";
  final Context context;
  private Gson gson;
  private User member;
  private boolean login;

  RPPData(Context context) {
    this.context = context;
    getMember();
  }

  private Gson getGson() {
    if (gson == null) {
      gson = new Gson();
    }
    return gson;
  }

  /**
   * Reads storage only while the cache is null. A stored user with an empty token is treated as
   * signed out, and its entry is removed through logout.
   */
  public User getMember() {
    if (member == null) {
      String json = getPrefs().getStringCrypt(KEY_USER);
      if (!TextUtils.isEmpty(json)) {
        this.member = getGson().fromJson(json, User.class);
        if (this.member != null) {
          if (TextUtils.isEmpty(this.member.getToken())) {
            logout();
          } else {
            setLogin(true);
          }
        }
      }
    }
    return this.member;
  }

  /**
   * A null user, or one with an empty token, is refused: it logs out and returns false. Otherwise
   * member is set before setLogin, so getUserId can read it once the flag is true. The update
   * broadcast goes out only after the JSON is saved.
   */
  public boolean saveMember(User member) {
    final String token = member == null ? null : member.getToken();
    if (TextUtils.isEmpty(token)) {
      logout();
      return false;
    }
    this.member = member;
    setLogin(true);
    String json = getGson().toJson(member);
    getPrefs().saveCrypt(KEY_USER, json);
    LocalBroadcastManager.getInstance(context)
        .sendBroadcast(new Intent(ApplicationConstant.ACTION_UPDATE_USER_RECEIVER));
    return true;
  }

  public void logout() {
    member = null;
    setLogin(false);
    getPrefs().remove(KEY_USER);
    // Logging out also clears the stored flag for an unfinished assistance request.
    DataManager.getInstance(context).saveUnCompletedRequestAssistAvailable(false);
  }

  public boolean isLogin() {
    return login;
  }

  private void setLogin(boolean login) {
    // The device token is sent only on a false-to-true change, and the login broadcast fires on
    // any change.
    boolean wasLogin = this.login;
    this.login = login;
    if (!wasLogin && this.login) {
      sendDeviceToken();
    }
    if (wasLogin != login) {
      LocalBroadcastManager.getInstance(context)
          .sendBroadcast(new Intent(ApplicationConstant.ACTION_LOGIN_RECEIVER));
    }
  }

  public String getUserId() {
    return isLogin() ? member.getId() : null;
  }

  public void sendDeviceToken() {
  }

  public File getUserPhotoFile() {
    try {
      File imagePath = new File(context.getFilesDir(), "images/");
      boolean exist = imagePath.exists() || imagePath.mkdirs();
      if (exist) {
        // The file name embeds the user id; for example, id "42" gives images/user-42.jpg under
        // the app files directory. Null is returned when the directory cannot be made or an
        // exception is raised.
        String photoName = String.format("user-%s.jpg", getUserId());
        return new File(imagePath, photoName);
      } else {
        Timber.wtf("Creating Directory Error!");
      }
    } catch (Exception e) {
      Timber.e(e);
    }
    return null;
  }

  private SharedPrefHelper getPrefs() {
    return SharedPref.getInstance(context);
  }
}
