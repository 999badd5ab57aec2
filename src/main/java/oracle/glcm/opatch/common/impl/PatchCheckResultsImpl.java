package oracle.glcm.opatch.common.impl;

import java.util.ArrayList;
import java.util.List;

import oracle.glcm.opatch.common.api.ComponentCheckResult;
import oracle.glcm.opatch.common.api.Patch;
import oracle.glcm.opatch.common.api.PatchCheckResults;
import oracle.glcm.opatch.common.api.PatchInventory;

/**
 * The results of checking a patch: one for each of its components, in order.
 */
public class PatchCheckResultsImpl implements PatchCheckResults {
  /**
   * The checked patch
   */
  private final Patch patch;
  /**
   * One result for each component
   */
  private final List<ComponentCheckResult> results = new ArrayList<ComponentCheckResult>();

  /**
   * @param patch the patch to check
   */
  public PatchCheckResultsImpl(Patch patch) {
    this.patch = patch;
    for (PatchInventory.Component c : patch.getComponents()) {
      results.add(new ComponentCheckResultImpl(c));
    }
  }

  @Override
  public Patch getPatch() {
    return patch;
  }

  @Override
  public List<ComponentCheckResult> getComponentCheckResults() {
    return results;
  }

  /**
   * True when every result has passed, but for those of optional components (isRequired() is
   * Boolean.FALSE).
   */
  @Override
  public boolean isPassed() {
    for (ComponentCheckResult r : results) {
      if (!r.isPassed() && !Boolean.FALSE.equals(r.getComponent().isRequired())) {
        return false;
      }
    }
    return true;
  }
}
