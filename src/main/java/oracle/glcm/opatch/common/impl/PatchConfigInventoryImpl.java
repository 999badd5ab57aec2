package oracle.glcm.opatch.common.impl;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.List;

import oracle.glcm.opatch.common.api.DomainConfigInventory;
import oracle.glcm.opatch.common.api.DomainInventoryLoadingException;
import oracle.glcm.opatch.common.api.PatchMetadataLoadingException;
import oracle.glcm.opatch.common.impl.dao.XmlDocument;

import org.w3c.dom.Element;

/**
 * The config inventory of a directory: the patch elements of its etc/config/config-inventory.xml.
 * Without that file it holds no patch.
 */
public class PatchConfigInventoryImpl implements DomainConfigInventory {
  /**
   * Path of the config inventory file
   */
  protected final String inventoryFile;
  /**
   * IDs of the recorded patches
   */
  private final List<String> patchIds = new ArrayList<String>();

  /**
   * Reads the config inventory of a directory.
   *
   * @param instanceDir the directory
   * @throws FileNotFoundException if it is not a directory
   * @throws DomainInventoryLoadingException if the inventory cannot be read
   */
  public PatchConfigInventoryImpl(String instanceDir) throws FileNotFoundException,
      DomainInventoryLoadingException {
    if (!new File(instanceDir).isDirectory()) {
      throw new FileNotFoundException("Directory does not exist: " + instanceDir);
    }
    inventoryFile = instanceDir + Constants.PATH + Constants.CONFIG_INVENTORY_XML;
    if (new File(inventoryFile).isFile()) {
      Element root;
      try {
        root = XmlDocument.read(inventoryFile).getDocumentElement();
      } catch (PatchMetadataLoadingException e) {
        throw new DomainInventoryLoadingException("Cannot load " + inventoryFile, e);
      }
      for (Element e : XmlDocument.elements(root, "patch")) {
        patchIds.add(XmlDocument.attribute(e, "id"));
      }
    }
  }

  @Override
  public List<String> getPatchIds() {
    return new ArrayList<String>(patchIds);
  }
}
