package oracle.glcm.opatch.common.impl;

import oracle.glcm.opatch.common.api.ComponentCheckResult;
import oracle.glcm.opatch.common.api.PatchInventory;

/**
 * The result of checking one component: false until setPassed.
 */
public class ComponentCheckResultImpl implements ComponentCheckResult {
  /**
   * The checked component
   */
  private final PatchInventory.Component component;
  /**
   * Whether the check passed
   */
  private boolean passed = false;

  /**
   * @param component the component to check
   */
  public ComponentCheckResultImpl(PatchInventory.Component component) {
    this.component = component;
  }

  @Override
  public PatchInventory.Component getComponent() {
    return component;
  }

  @Override
  public boolean isPassed() {
    return passed;
  }

  @Override
  public void setPassed(boolean passed) {
    this.passed = passed;
  }
}
