package oracle.glcm.opatch.common.api;

/**
 * Thrown when no patch is found at a location.
 */
public class PatchNotFoundException extends Exception {

  private static final long serialVersionUID = 1L;

  /**
   * @param message what went wrong
   */
  public PatchNotFoundException(String message) {
    super(message);
  }
}
