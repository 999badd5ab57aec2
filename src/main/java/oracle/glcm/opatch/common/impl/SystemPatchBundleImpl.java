package oracle.glcm.opatch.common.impl;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import oracle.glcm.opatch.common.api.PatchInventory;
import oracle.glcm.opatch.common.api.PatchMetadataLoadingException;
import oracle.glcm.opatch.common.api.PatchMetadataWritingException;
import oracle.glcm.opatch.common.api.SystemPatchBundle;
import oracle.glcm.opatch.common.impl.dao.PatchInventoryDAO;
import oracle.glcm.opatch.common.impl.dao.XmlDocument;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Reads a bundle.xml, or a composite.xml, which has the same format: root attributes id, upi and
 * description, an optional fvalue element and sub_patch elements in apply order.
 */
public class SystemPatchBundleImpl implements SystemPatchBundle {
  /**
   * The loaded file
   */
  private final Document doc;

  /**
   * Loads a bundle or composite file.
   *
   * @param file its path
   * @throws PatchMetadataLoadingException if it cannot be read
   */
  public SystemPatchBundleImpl(String file) throws PatchMetadataLoadingException {
    doc = XmlDocument.read(file);
  }

  /**
   * Reads a bundle from a stream.
   *
   * @param in the bundle.xml contents
   * @throws IOException if the stream cannot be read
   * @throws PatchMetadataLoadingException if it is not well-formed
   */
  public SystemPatchBundleImpl(InputStream in) throws IOException, PatchMetadataLoadingException {
    doc = XmlDocument.read(in, Constants.BUNDLE_XML);
  }

  @Override
  public String getPatchId() {
    return XmlDocument.attribute(doc.getDocumentElement(), "id");
  }

  @Override
  public String getPatchUpi() {
    return XmlDocument.attribute(doc.getDocumentElement(), "upi");
  }

  @Override
  public String getPatchDescription() {
    return XmlDocument.attribute(doc.getDocumentElement(), "description");
  }

  @Override
  public List<String> getOrderedSubPatchId() {
    List<String> result = new ArrayList<String>();
    for (Element e : XmlDocument.elements(doc.getDocumentElement(), "sub_patch")) {
      result.add(XmlDocument.attribute(e, "id"));
    }
    return result;
  }

  /**
   * @return the hash function and stored hash value, or null
   */
  public PatchInventory.Fvalue getFvalue() {
    return PatchInventoryDAO.fvalue(doc.getDocumentElement());
  }

  /**
   * Writes the file as loaded.
   *
   * @param file the path to write
   * @throws PatchMetadataWritingException if it cannot be written
   */
  protected void save(String file) throws PatchMetadataWritingException {
    XmlDocument.write(doc, file);
  }
}
