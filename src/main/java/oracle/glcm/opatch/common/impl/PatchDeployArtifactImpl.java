package oracle.glcm.opatch.common.impl;

import oracle.glcm.opatch.common.api.PatchDeployArtifact;
import oracle.glcm.opatch.common.api.PatchMetadataLoadingException;
import oracle.glcm.opatch.common.api.PatchMetadataWritingException;
import oracle.glcm.opatch.common.impl.dao.XmlDocument;

import org.w3c.dom.Document;

/**
 * Holds the deploy metadata of a patch, loaded as it is and cloned as it is.
 */
public class PatchDeployArtifactImpl implements PatchDeployArtifact {
  /**
   * The loaded file
   */
  private Document doc = null;

  /**
   * Creates a deploy artifact with nothing loaded.
   */
  public PatchDeployArtifactImpl() {
  }

  /**
   * Loads the file.
   *
   * @param file path of the deploy metadata file
   * @throws PatchMetadataLoadingException if it cannot be read
   */
  public PatchDeployArtifactImpl(String file) throws PatchMetadataLoadingException {
    doc = XmlDocument.read(file);
  }

  /**
   * Writes what was loaded into a copy of the patch at destinationPatchLoc.
   */
  protected void saveToDir(String destinationPatchLoc) throws PatchMetadataWritingException {
    XmlDocument.write(doc, destinationPatchLoc + Constants.PATH + Constants.PATCH_DEPLOY_XML);
  }
}
