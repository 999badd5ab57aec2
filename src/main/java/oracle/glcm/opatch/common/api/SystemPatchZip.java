package oracle.glcm.opatch.common.api;

/**
 * A system patch zip file.
 */
public interface SystemPatchZip {

  /** @return the bundle found in the zip */
  SystemPatchBundle getSystemPatchBundle();
}
