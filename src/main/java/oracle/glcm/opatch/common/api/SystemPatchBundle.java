package oracle.glcm.opatch.common.api;

import java.util.List;

/**
 * The bundle file of a system patch.
 */
public interface SystemPatchBundle {

  /** @return the patch ID */
  String getPatchId();

  /** @return the patch UPI */
  String getPatchUpi();

  /** @return the patch description */
  String getPatchDescription();

  /** @return the sub-patch IDs in apply order */
  List<String> getOrderedSubPatchId();
}
