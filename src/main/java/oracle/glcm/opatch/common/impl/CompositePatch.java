package oracle.glcm.opatch.common.impl;

import java.io.File;
import java.util.logging.Logger;

import oracle.glcm.opatch.common.api.InvalidPatchMetadataException;
import oracle.glcm.opatch.common.api.Patch;
import oracle.glcm.opatch.common.api.PatchMetadataLoadingException;
import oracle.glcm.opatch.common.api.PatchMetadataWritingException;
import oracle.glcm.opatch.common.api.PatchNotFoundException;
import oracle.glcm.opatch.common.api.PatchType;
import oracle.glcm.opatch.common.api.SystemPatchBundle;

/**
 * Implementation of Patch interface for a composite patch: the first child R of the patch location
 * that holds R/etc/config/composite.xml, whose listed sub-patches are singleton patches at R/id.
 */
public class CompositePatch extends AbstractPatch implements Patch {
  /**
   * Logger object
   */
  private final Logger logger = Logger.getLogger(getClass().getName());
  /**
   * Name of the child directory that holds composite.xml and the sub-patches
   */
  private String rootName = null;

  static {
    new PatchFactoryImpl().registerPatch(PatchType.COMPOSITE_PATCH, new CompositePatch());
  }

  /**
   * This constructor is used only for the registration prototype in the static block.
   */
  private CompositePatch() {
  }

  /**
   * Loads composite.xml and each sub-patch it lists.
   *
   * @param patchLoc the patch location
   * @throws PatchNotFoundException no composite.xml, or a sub-patch not found
   * @throws PatchMetadataLoadingException error in loading
   * @throws InvalidPatchMetadataException invalid sub-patch meta-data
   */
  protected CompositePatch(String patchLoc) throws PatchNotFoundException,
      PatchMetadataLoadingException, InvalidPatchMetadataException {
    location = patchLoc;
    String[] children = new File(patchLoc).list();
    for (int i = 0; children != null && i < children.length && rootName == null; i++) {
      if (new File(patchLoc + Constants.PATH + children[i] + Constants.PATH
          + Constants.COMPOSITE_XML).isFile()) {
        rootName = children[i];
      }
    }
    if (rootName == null) {
      throw new PatchNotFoundException("composite.xml does not exist under patchlocation:" + patchLoc);
    }
    String root = patchLoc + Constants.PATH + rootName;
    subPatchList = new SystemPatchBundleImpl(root + Constants.PATH + Constants.COMPOSITE_XML);
    for (String id : subPatchList.getOrderedSubPatchId()) {
      subPatches.add(new SingletonPatch(root + Constants.PATH + id));
    }
  }

  @Override
  protected AbstractPatch createPatch(String patchLocation) throws PatchNotFoundException,
      PatchMetadataLoadingException, InvalidPatchMetadataException {
    return new CompositePatch(patchLocation);
  }

  /**
   * Writes destinationPatchLoc/R/etc/config/composite.xml and clones each sub-patch to
   * destinationPatchLoc/R/id.
   */
  @Override
  public void cloneMetadata(String destinationPatchLoc) throws PatchMetadataWritingException {
    cloneSubPatches(destinationPatchLoc + Constants.PATH + rootName, Constants.COMPOSITE_XML);
  }

  @Override
  public PatchType getPatchType() {
    return PatchType.COMPOSITE_PATCH;
  }

  @Override
  public SystemPatchBundle getSystemPatchBundle() {
    logger.warning("Warning: composite patch does not have bundle");
    return null;
  }
}
