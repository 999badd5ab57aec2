package oracle.glcm.opatch.common.api;

import java.util.List;

/**
 * The results of checking the components of a patch.
 */
public interface PatchCheckResults {

  /** @return the checked patch */
  Patch getPatch();

  /** @return one result for each component, in order */
  List<ComponentCheckResult> getComponentCheckResults();

  /** @return whether every component that is not optional has passed */
  boolean isPassed();
}
