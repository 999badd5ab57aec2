package oracle.glcm.opatch.common.api;

/**
 * Thrown when a config inventory cannot be written.
 */
public class DomainInventoryUpdatingException extends Exception {

  private static final long serialVersionUID = 1L;

  /**
   * @param message what went wrong
   */
  public DomainInventoryUpdatingException(String message) {
    super(message);
  }

  /**
   * @param message what went wrong
   * @param cause the error that caused it
   */
  public DomainInventoryUpdatingException(String message, Throwable cause) {
    super(message, cause);
  }
}
