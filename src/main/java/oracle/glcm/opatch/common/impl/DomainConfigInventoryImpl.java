package oracle.glcm.opatch.common.impl;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import oracle.glcm.opatch.common.api.DomainInventoryLoadingException;
import oracle.glcm.opatch.common.api.DomainInventoryUpdatingException;

/**
 * The config inventory of a domain directory. Where the directory has none, an empty one is
 * written.
 */
public class DomainConfigInventoryImpl extends PatchConfigInventoryImpl {

  /**
   * Reads the config inventory of a domain directory, writing an empty one where there is none.
   *
   * @param domainDir the directory
   * @throws FileNotFoundException if it is not a directory
   * @throws DomainInventoryLoadingException if the inventory cannot be read
   * @throws DomainInventoryUpdatingException if the empty inventory cannot be written
   */
  public DomainConfigInventoryImpl(String domainDir) throws FileNotFoundException,
      DomainInventoryLoadingException, DomainInventoryUpdatingException {
    super(domainDir);
    File file = new File(inventoryFile);
    if (!file.exists()) {
      file.getParentFile().mkdirs();
      try {
        Files.write(file.toPath(), "<config-inventory/>".getBytes(StandardCharsets.UTF_8));
      } catch (IOException e) {
        throw new DomainInventoryUpdatingException("Cannot write " + inventoryFile, e);
      }
    }
  }
}
