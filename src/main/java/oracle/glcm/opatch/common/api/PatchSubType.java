package oracle.glcm.opatch.common.api;

/**
 * The sub-type of a patch, as its inventory names it.
 */
public enum PatchSubType {
  ONEOFF, MERGE, BUNDLE
}
