/*
 * Holds the name string of the app's own C2D_MESSAGE permission.
 */
package tr.com.cyriro.diyalogandroid;

public final class Manifest {
  public static final class permission {
    public static final String C2D_MESSAGE="tr.com.cyriro.diyalogandroid.permission.C2D_MESSAGE";
  }
}
