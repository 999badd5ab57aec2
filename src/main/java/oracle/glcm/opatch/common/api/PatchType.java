package oracle.glcm.opatch.common.api;

/**
 * The kinds of patch that a patch location can hold.
 */
public enum PatchType {
  SINGLETON_PATCH, COMPOSITE_PATCH, SYSTEM_PATCH, UNKNOWN_PATCH
}
