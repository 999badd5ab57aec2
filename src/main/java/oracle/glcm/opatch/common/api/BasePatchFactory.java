package oracle.glcm.opatch.common.api;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

/**
 * Creates patches and the objects that go with them.
 */
public abstract class BasePatchFactory {

  /**
   * Loads the patch at a location.
   *
   * @param patchLocation the patch location
   * @return the patch
   * @throws PatchNotFoundException if no patch is there
   * @throws PatchMetadataLoadingException if its metadata cannot be read
   * @throws InvalidPatchMetadataException if its metadata is invalid
   */
  public abstract Patch createPatch(String patchLocation)
      throws PatchNotFoundException, PatchMetadataLoadingException, InvalidPatchMetadataException;

  /**
   * @return a new deploy artifact
   * @throws PatchMetadataLoadingException if it cannot be made
   */
  public abstract PatchDeployArtifact createPatchDeployArtifact() throws PatchMetadataLoadingException;

  /**
   * Opens the config inventory of a directory.
   *
   * @param instanceDir the directory
   * @return its config inventory
   * @throws FileNotFoundException if the directory does not exist
   * @throws DomainInventoryLoadingException if the inventory cannot be read
   */
  public abstract DomainConfigInventory createPatchConfigInventory(String instanceDir)
      throws FileNotFoundException, DomainInventoryLoadingException;

  /**
   * Reads a system patch zip.
   *
   * @param is the zip contents
   * @return the system patch zip
   * @throws IOException if the zip cannot be read
   * @throws PatchMetadataLoadingException if its bundle is missing or cannot be read
   */
  public abstract SystemPatchZip createSystemPatchZip(InputStream is)
      throws IOException, PatchMetadataLoadingException;

  /**
   * Gets the config inventory of a domain directory, writing an empty one where there is none.
   *
   * @param domainDirectoryDir the directory
   * @return its config inventory
   * @throws FileNotFoundException if the directory does not exist
   * @throws DomainInventoryLoadingException if the inventory cannot be read
   * @throws DomainInventoryUpdatingException if the inventory cannot be written
   */
  public abstract DomainConfigInventory getDomainConfigInventory(String domainDirectoryDir)
      throws FileNotFoundException, DomainInventoryLoadingException, DomainInventoryUpdatingException;

  /**
   * @param component the component to check
   * @return a new check result for it, not yet passed
   */
  public abstract ComponentCheckResult createComponentCheckResult(PatchInventory.Component component);
}
