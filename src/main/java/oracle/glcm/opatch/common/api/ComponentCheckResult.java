package oracle.glcm.opatch.common.api;

/**
 * The result of checking one component of a patch.
 */
public interface ComponentCheckResult {

  /** @return the checked component */
  PatchInventory.Component getComponent();

  /** @return whether the check passed */
  boolean isPassed();

  /** @param passed whether the check passed */
  void setPassed(boolean passed);
}
