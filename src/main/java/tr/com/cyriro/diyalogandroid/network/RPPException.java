/*
 * Carries a friendly message, a model-state message and a string error code for a failed remote
 * call; it extends Throwable directly, so catch blocks for Exception do not catch it.
 */
package tr.com.cyriro.diyalogandroid.network;

public class RPPException extends Throwable {

  private final String message;
  private final String modelStateMessage;
  private final String errorCode;

  public RPPException(String errorFriendlyMessage, String errorModelStateMessage, String errorCode) {
    super();
    this.errorCode = errorCode;
    this.message = errorFriendlyMessage;
    this.modelStateMessage = errorModelStateMessage;
  }

  public RPPException(Throwable cause, String errorFriendlyMessage, String errorModelStateMessage,
      String errorCode) {
    super(cause);
    this.errorCode = errorCode;
    this.message = errorFriendlyMessage;
    this.modelStateMessage = errorModelStateMessage;
  }

  public String getErrorCode() {
    return errorCode;
  }

  /**
   * Overridden so the friendly message is returned even when a cause was given, in place of the
   * cause text Throwable would otherwise report.
   */
  @Override
  public String getMessage() {
    return message;
  }

  public String getModelStateMessage() {
    return modelStateMessage;
  }
}
