package oracle.glcm.opatch.common.impl;

import oracle.glcm.opatch.common.api.InvalidPatchMetadataException;
import oracle.glcm.opatch.common.api.Patch;
import oracle.glcm.opatch.common.api.PatchMetadataLoadingException;
import oracle.glcm.opatch.common.api.PatchMetadataWritingException;
import oracle.glcm.opatch.common.api.PatchNotFoundException;
import oracle.glcm.opatch.common.api.PatchType;
import oracle.glcm.opatch.common.api.SystemPatchBundle;

/**
 * Implementation of Patch interface for a system patch: etc/config/bundle.xml under the patch
 * location, whose listed sub-patches sit at location/id and load through the factory.
 */
public class SystemPatch extends AbstractPatch implements Patch {

  static {
    new PatchFactoryImpl().registerPatch(PatchType.SYSTEM_PATCH, new SystemPatch());
  }

  /**
   * This constructor is used only for the registration prototype in the static block.
   */
  private SystemPatch() {
  }

  /**
   * Loads bundle.xml and each sub-patch it lists.
   *
   * @param patchLoc the patch location
   * @throws PatchNotFoundException a sub-patch not found
   * @throws PatchMetadataLoadingException error in loading
   * @throws InvalidPatchMetadataException invalid sub-patch meta-data
   */
  protected SystemPatch(String patchLoc) throws PatchNotFoundException,
      PatchMetadataLoadingException, InvalidPatchMetadataException {
    location = patchLoc;
    subPatchList = new SystemPatchBundleImpl(patchLoc + Constants.PATH + Constants.BUNDLE_XML);
    PatchFactoryImpl factory = new PatchFactoryImpl();
    for (String id : subPatchList.getOrderedSubPatchId()) {
      subPatches.add(factory.createPatch(patchLoc + Constants.PATH + id));
    }
  }

  @Override
  protected AbstractPatch createPatch(String patchLocation) throws PatchNotFoundException,
      PatchMetadataLoadingException, InvalidPatchMetadataException {
    return new SystemPatch(patchLocation);
  }

  /**
   * Writes destinationPatchLoc/etc/config/bundle.xml and clones each sub-patch to
   * destinationPatchLoc/id.
   */
  @Override
  public void cloneMetadata(String destinationPatchLoc) throws PatchMetadataWritingException {
    cloneSubPatches(destinationPatchLoc, Constants.BUNDLE_XML);
  }

  @Override
  public PatchType getPatchType() {
    return PatchType.SYSTEM_PATCH;
  }

  @Override
  public SystemPatchBundle getSystemPatchBundle() {
    return subPatchList;
  }
}
