package oracle.glcm.opatch.common.api;

import java.util.List;

/**
 * A patch kept in a directory: a singleton, a composite or a system patch.
 */
public interface Patch {

  /**
   * Writes a copy of the patch metadata under another patch location.
   *
   * @param destinationPatchLoc the location to write to
   * @throws PatchMetadataWritingException if the metadata cannot be written
   */
  void cloneMetadata(String destinationPatchLoc) throws PatchMetadataWritingException;

  /** @return the components that the patch touches */
  List<PatchInventory.Component> getComponents();

  /** @return the deploy artifacts of the patch */
  List<PatchDeployArtifact> getPatchDeployArtifacts();

  /** @return the patch ID */
  String getPatchId();

  /** @return the patch UPI */
  String getPatchUpi();

  /** @return the inventories of the patch */
  List<PatchInventory> getPatchInventories();

  /** @return the type of the patch */
  PatchType getPatchType();

  /** @return the sub-type of the patch, or null */
  PatchSubType getPatchSubType();

  /** @return the sub-patches, in apply order */
  List<Patch> getSubPatches();

  /** @return the hash of the patch contents */
  String createHash();

  /** @return whether the hash of the patch contents matches the stored one */
  boolean verifyHash();

  /** @return the patch description */
  String getPatchDescription();

  /** @return the actions of the patch */
  List<PatchActions> getActions();

  /** @return the checksums of the patch */
  List<PatchChecksum> getChecksums();

  /** @return the automations of the patch */
  List<PatchAutomation> getAutomations();

  /** @return the sub-patch IDs in apply order, or null for a singleton patch */
  List<String> getOrderedSubPatchId();

  /** @return the patch location */
  String getPatchLocation();

  /** @return the bundle of a system patch, else null */
  SystemPatchBundle getSystemPatchBundle();
}
