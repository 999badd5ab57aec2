package oracle.glcm.opatch.common.impl;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.logging.Logger;

import oracle.glcm.opatch.common.api.InvalidPatchMetadataException;
import oracle.glcm.opatch.common.api.Patch;
import oracle.glcm.opatch.common.api.PatchActions;
import oracle.glcm.opatch.common.api.PatchAutomation;
import oracle.glcm.opatch.common.api.PatchChecksum;
import oracle.glcm.opatch.common.api.PatchDeployArtifact;
import oracle.glcm.opatch.common.api.PatchInventory;
import oracle.glcm.opatch.common.api.PatchMetadataLoadingException;
import oracle.glcm.opatch.common.api.PatchMetadataWritingException;
import oracle.glcm.opatch.common.api.PatchNotFoundException;
import oracle.glcm.opatch.common.api.PatchSubType;
import oracle.glcm.opatch.common.api.PatchType;
import oracle.glcm.opatch.common.api.SystemPatchBundle;

/**
 * Default implementation of Patch interface for Singleton patch.
 * 
 * 
 */
public class SingletonPatch extends AbstractPatch implements Patch {
  /**
   * Logger object
   */
  private final Logger logger = Logger.getLogger(getClass().getName());

  /**
   * type of the patch
   */
  private final PatchType type = PatchType.SINGLETON_PATCH;
  /**
   * Location of the patch
   */
  private String patchLocation = null;
  /**
   * path of the patch inventory.xml
   */
  private String inventoryFile = null;
  /**
   * path of the patch actions.xml
   */
  private String actionFile = null;
  /**
   * path of the patch checksum.xml
   */
  private String checksumFile = null;
  /**
   * path of the patch automation.xml
   */
  private String automationFile = null;
  /**
   * path of the plaform patchDeploy.xml
   */
  private String patchDeployFile = null;
  /**
   * Object to PatchDeployArtifactImpl
   */
  private PatchDeployArtifactImpl pdi = null;
  /**
   * Object for PatchInventoryImpl
   */
  private PatchInventoryImpl pii = null;
  /**
   * Object for PatchActionsImpl
   */
  private PatchActionsImpl pai = null;
  /**
   * Object for PatchChecksumImpl
   */
  private PatchChecksumImpl pcsi = null;

  /**
   * Object for PatchAutomationImpl
   */
  private PatchAutomationImpl paui = null;
  /**
   * patch ID
   */
  private String patchID = null;
  static {
    // Runs once, when this class is initialized. It registers a prototype built with the private
    // no-argument constructor. The prototype has no metadata loaded, so createPatch is the only
    // call that does useful work on it.
    new PatchFactoryImpl().registerPatch(PatchType.SINGLETON_PATCH,
        new SingletonPatch());
  }

  /**
   * The inventory is saved first, which also creates the config directory under the destination.
   * Inventory and actions are always written. Checksum, automation and deploy metadata are written
   * only if they were found at load time.
   */
  @Override
  public void cloneMetadata(String destinationPatchLoc)
      throws PatchMetadataWritingException {

    pii.saveToDir(destinationPatchLoc);
    pai.saveToDir(destinationPatchLoc);

    // Right now pcsi may be null
    if (null != pcsi) {
      pcsi.saveToDir(destinationPatchLoc);
    }

    // at this stage paui may be null
    if (null != paui) {
      paui.saveToDir(destinationPatchLoc);
    }

    if (pdi != null) {
      pdi.saveToDir(destinationPatchLoc);
    }
  }

  /**
   * Implementation function for the method of Patch interface
   *
   * @return list of inventory components built from the actions components
   */
  @Override
  public List<PatchInventory.Component> getComponents() {
    // Components come from the actions file, not from the inventory file. Each actions component
    // is copied into an inventory ComponentImpl with the same name, version, patch level and
    // required flag.
    List<PatchInventory.Component> result = new ArrayList<>();
    List<PatchActions.Component> aComps = pai.getComponents();
    // ComponentImpl is a non-static inner class and needs an enclosing instance. This one has no
    // DAO and serves only as that outer object.
    PatchInventoryImpl im = new PatchInventoryImpl();
    for (PatchActions.Component c : aComps) {
      result.add(im.new ComponentImpl(c.getName(), c.getVersion(), c.getPatchLevel(),
          c.isRequired()));
    }

    return result;
  }

  /**
   * Implementation function for the method of PatchDeployArtifact interface
   *
   * @return list of PatchDeployArtifact
   */
  @Override
  public List<PatchDeployArtifact> getPatchDeployArtifacts() {
    List<PatchDeployArtifact> result = new ArrayList<PatchDeployArtifact>();
    if (pdi != null) {
      result.add(pdi);
    }
    return result;
  }

  /**
   * Implementation function for the method of PatchInventory interface
   *
   * @return patch ID of the inventory
   */
  @Override
  public String getPatchId() {
    // This is the ID cached in the constructor, which rejects a null ID, so it is non-null for any
    // loaded patch.
    return patchID;
  }

  /**
   * Implementation function for the method of PatchInventory interface
   *
   * @return patch UPID of the inventory
   */
  @Override
  public String getPatchUpi() {
    return pii.getPatchUpid();
  }

  /**
   * Implementation function for the method of Patch interface
   *
   * @return PatchInventory object
   */
  @Override
  public List<PatchInventory> getPatchInventories() {
    List<PatchInventory> result = new ArrayList<PatchInventory>();
    if (pii != null) {
      result.add(pii);
    }
    return result;
  }

  @Override
  public PatchType getPatchType() {
    return type;
  }

  /**
   * Returns the subtype of the patch
   *
   * @return PatchSubType
   */
  public PatchSubType getPatchSubType() {
    return pii.getPatchSubType();
  }

  @Override
  public List<Patch> getSubPatches() {
    // A singleton patch is its own only sub-patch. Each call returns a new mutable list.
    return new ArrayList<Patch>(Arrays.asList(this));
  }

  /*
   * (non-Javadoc)
   * @see oracle.glcm.opatch.common.api.Patch#createHash()
   */
  public String createHash() {

    // The hash function named in the inventory's Fvalue is applied to the patch location and the
    // single sub-patch.
    PatchInventory.Fvalue fvalue = pii.getFvalue();
    String function = fvalue.getFunction();
    return calculateHash(function, this.patchLocation, this.getSubPatches());
  }


  public boolean verifyHash() {
    PatchInventory.Fvalue fvalue = pii.getFvalue();
    String function = fvalue.getFunction();

    String hash = calculateHash(function, this.patchLocation, this.getSubPatches());
    // The comparison uses String.equals, so the stored value must match the computed hash exactly,
    // including letter case.
    return hash.equals(fvalue.getValue());
  }


  protected AbstractPatch createPatch(String patchLocation)
      throws PatchNotFoundException, PatchMetadataLoadingException,
      InvalidPatchMetadataException {
    // Factory hook used through the registered prototype. It loads a new patch from patchLocation.
    return new SingletonPatch(patchLocation);
  }


  /**
   * This constructor is used only for the registration prototype in the static block.
   */
  private SingletonPatch() {
  }

  /**
   * Constructor just enough to construct all mandatory members
   *
   * @param patchLoc
   *          the parent directory for PatchInventory.xml, PatchActions.xml,
   *          ... (checksum.xml and automation.xml are optional)
   *          PatchInventoryImpl.
   * @throws PatchNotFoundException
   *           patch meta-data not found
   * @throws PatchMetadataLoadingException
   *           error in loading
   * @throws InvalidPatchMetadataException
   *           invalid patch meta-data
   */
  protected SingletonPatch(String patchLoc) throws PatchNotFoundException,
      PatchMetadataLoadingException, InvalidPatchMetadataException {
    /**
     * Get the locations (including file names) for each of the XML files
     */
    patchLocation = patchLoc;
    // The inventory is loaded before anything else because the patch ID it supplies is checked
    // before the actions file is read. A missing inventory raises PatchNotFoundException, while a
    // missing actions file raises InvalidPatchMetadataException. A directory at either path counts
    // as missing.
    inventoryFile = patchLocation + Constants.PATH + Constants.INVENTORY_XML;
    // check the existence of these files
    File invFile = new File(inventoryFile);
    if (!invFile.exists() || invFile.isDirectory()) {
      throw new PatchNotFoundException(
          "PatchInventory.xml file does not exist in patchlocation:"
              + patchLocation);
    } else {
      logger.info("PatchInventoryImpl is creating from " + inventoryFile);
      pii = new PatchInventoryImpl(inventoryFile);
      logger.info("PatchInventoryImpl has been created from " + inventoryFile);
    }
    patchID = pii.getPatchId();
    // Only a null ID is rejected here; an empty string is accepted.
    if (patchID == null) {
      // ID is required in a patch inventory, so throw
      // InvalidPatchMetadataException
      throw new InvalidPatchMetadataException(
          "Patch ID or Reference_ID does not exist in patch inventory.xml");
    }

    logger.info("Patch id:" + patchID);
    // actions file is mandatory
    actionFile = patchLocation + Constants.PATH + Constants.ACTIONS_XML;
    File actFile = new File(actionFile);
    if (!actFile.exists() || actFile.isDirectory()) {
      throw new InvalidPatchMetadataException(
          "PatchActions.xml file does not exist in patchlocation:"
              + patchLocation);
    } else {
      logger.info("PatchActionsImpl is creating from " + actionFile);
      pai = new PatchActionsImpl(actionFile);
      logger.info("PatchActionsImpl has been created from " + actionFile);
    }

    checksumFile = patchLocation + Constants.PATH + Constants.CHECKSUM_XML;
    File csFile = new File(checksumFile);
    if (!csFile.exists() || csFile.isDirectory()) {
      logger.info(checksumFile + " does not exist");
      // The path is reset to null when the file is absent, so getChecksumFile returns null and
      // pcsi stays null. cloneMetadata and getChecksums rely on that null.
      checksumFile = null;
    } else {
      logger.info("PatchChecksumImpl is creating from " + checksumFile);
      pcsi = new PatchChecksumImpl(checksumFile);
      logger.info("PatchChecksumImpl has been created from " + checksumFile);
    }

    automationFile = patchLocation + Constants.PATH + Constants.AUTOMATION_XML;
    File autoFile = new File(automationFile);
    if (!autoFile.exists() || autoFile.isDirectory()) {
      logger.info(automationFile + " does not exist");
      // The same rule applies as for the checksum file: an absent automation file leaves both the
      // path and paui null.
      automationFile = null;
    } else {
      logger.info("PatchAutomationImpl is creating from " + automationFile);
      paui = new PatchAutomationImpl(automationFile);
      logger.info("PatchAutomationImpl has been created from " + automationFile);
    }
    patchDeployFile =
        patchLocation + Constants.PATH + Constants.PATCH_DEPLOY_XML;
    File pdfile = new File(patchDeployFile);
    if (!pdfile.exists() || pdfile.isDirectory()) {
      logger.info("Patch Deploy artifact does not exist");
      // An absent deploy file leaves pdi null, and getPatchDeployArtifacts then returns an empty
      // list.
      patchDeployFile = null;
    } else {
      logger.info("PatchDeployArtifactImpl is creating from " + patchDeployFile);
      pdi = new PatchDeployArtifactImpl(patchDeployFile);
      logger.info("PatchDeployArtifactImpl has been created from "
          + patchDeployFile);
    }
  }

  /**
   * Getter of the property
   *
   * @return path of the actions file
   */
  public String getActionFile() {
    return actionFile;
  }

  /**
   * Getter of the property
   *
   * @return path of the inventory file
   */
  public String getInventoryFile() {
    return inventoryFile;
  }

  /**
   * Getter of the property
   *
   * @return path of the checksum file, or null if absent
   */
  public String getChecksumFile() {
    return checksumFile;
  }

  /**
   * Getter of the property
   *
   * @return path of the automation file, or null if absent
   */
  public String getAutomationFile() {
    return automationFile;
  }

  /**
   * Getter of the property
   *
   * @return path of the patch deploy file, or null if absent
   */
  public String getPatchDeployFile() {
    return patchDeployFile;
  }

  @Override
  public String getPatchDescription() {
    return pii.getPatchDescription();
  }

  @Override
  public List<PatchActions> getActions() {
    List<PatchActions> result = new ArrayList<PatchActions>();
    if (pai != null) {
      result.add(pai);
    }
    return result;
  }

  @Override
  public List<PatchChecksum> getChecksums() {
    List<PatchChecksum> result = new ArrayList<PatchChecksum>();
    if (pcsi != null) {
      result.add(pcsi);
    }
    return result;
  }

  @Override
  public List<PatchAutomation> getAutomations() {
    List<PatchAutomation> result = new ArrayList<PatchAutomation>();
    if (paui != null) {
      result.add(paui);
    }
    return result;
  }

  @Override
  public List<String> getOrderedSubPatchId() {
    logger.info("Not applicable method for this object");
    // Returns null rather than an empty list, so callers must check for null.
    return null;
  }

  public String getPatchLocation() {
    return patchLocation;
  }

  public SystemPatchBundle getSystemPatchBundle() {
    logger
        .warning("Warning: singleton patch does not have bundle");
    // A singleton patch has no bundle, so this always returns null after logging a warning.
    return null;
  }
}
