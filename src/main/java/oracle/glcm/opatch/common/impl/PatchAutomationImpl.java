package oracle.glcm.opatch.common.impl;

import oracle.glcm.opatch.common.api.PatchAutomation;
import oracle.glcm.opatch.common.api.PatchMetadataLoadingException;
import oracle.glcm.opatch.common.api.PatchMetadataWritingException;
import oracle.glcm.opatch.common.impl.dao.XmlDocument;

import org.w3c.dom.Document;

/**
 * Holds the automation metadata of a patch, loaded as it is and cloned as it is.
 */
public class PatchAutomationImpl implements PatchAutomation {
  /**
   * The loaded file
   */
  private Document doc = null;

  /**
   * Loads the file.
   *
   * @param file path of the automation metadata file
   * @throws PatchMetadataLoadingException if it cannot be read
   */
  public PatchAutomationImpl(String file) throws PatchMetadataLoadingException {
    doc = XmlDocument.read(file);
  }

  /**
   * Writes what was loaded into a copy of the patch at destinationPatchLoc.
   */
  protected void saveToDir(String destinationPatchLoc) throws PatchMetadataWritingException {
    XmlDocument.write(doc, destinationPatchLoc + Constants.PATH + Constants.AUTOMATION_XML);
  }
}
