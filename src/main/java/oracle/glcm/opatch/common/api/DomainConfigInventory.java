package oracle.glcm.opatch.common.api;

import java.util.List;

/**
 * The config inventory of a directory: the patches recorded in it.
 */
public interface DomainConfigInventory {

  /** @return the IDs of the recorded patches */
  List<String> getPatchIds();
}
