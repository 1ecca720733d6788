/*
 * Single callback for remote calls, receiving the result and an RPPException.
 */
package tr.com.cyriro.diyalogandroid.network;

public interface RPPCallback<T> {

  void onComplete(T result, RPPException exception);
}
