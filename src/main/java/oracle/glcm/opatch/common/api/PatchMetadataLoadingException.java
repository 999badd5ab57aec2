package oracle.glcm.opatch.common.api;

/**
 * Thrown when patch metadata cannot be read.
 */
public class PatchMetadataLoadingException extends Exception {

  private static final long serialVersionUID = 1L;

  /**
   * @param message what went wrong
   */
  public PatchMetadataLoadingException(String message) {
    super(message);
  }

  /**
   * @param message what went wrong
   * @param cause the error that caused it
   */
  public PatchMetadataLoadingException(String message, Throwable cause) {
    super(message, cause);
  }
}
