package oracle.glcm.opatch.common.api;

/**
 * Thrown when patch metadata cannot be written.
 */
public class PatchMetadataWritingException extends Exception {

  private static final long serialVersionUID = 1L;

  /**
   * @param message what went wrong
   */
  public PatchMetadataWritingException(String message) {
    super(message);
  }

  /**
   * @param message what went wrong
   * @param cause the error that caused it
   */
  public PatchMetadataWritingException(String message, Throwable cause) {
    super(message, cause);
  }
}
