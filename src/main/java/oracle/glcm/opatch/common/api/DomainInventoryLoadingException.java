package oracle.glcm.opatch.common.api;

/**
 * Thrown when a config inventory cannot be read.
 */
public class DomainInventoryLoadingException extends Exception {

  private static final long serialVersionUID = 1L;

  /**
   * @param message what went wrong
   */
  public DomainInventoryLoadingException(String message) {
    super(message);
  }

  /**
   * @param message what went wrong
   * @param cause the error that caused it
   */
  public DomainInventoryLoadingException(String message, Throwable cause) {
    super(message, cause);
  }
}
