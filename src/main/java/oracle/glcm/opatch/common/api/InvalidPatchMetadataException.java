package oracle.glcm.opatch.common.api;

/**
 * Thrown when the patch metadata lacks a required part.
 */
public class InvalidPatchMetadataException extends Exception {

  private static final long serialVersionUID = 1L;

  /**
   * @param message what went wrong
   */
  public InvalidPatchMetadataException(String message) {
    super(message);
  }
}
