package oracle.glcm.opatch.common.impl;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.logging.Logger;

import oracle.glcm.opatch.common.api.BasePatchFactory;
import oracle.glcm.opatch.common.api.ComponentCheckResult;
import oracle.glcm.opatch.common.api.DomainConfigInventory;
import oracle.glcm.opatch.common.api.DomainInventoryLoadingException;
import oracle.glcm.opatch.common.api.DomainInventoryUpdatingException;
import oracle.glcm.opatch.common.api.InvalidPatchMetadataException;
import oracle.glcm.opatch.common.api.Patch;
import oracle.glcm.opatch.common.api.PatchCheckResults;
import oracle.glcm.opatch.common.api.PatchDeployArtifact;
import oracle.glcm.opatch.common.api.PatchInventory;
import oracle.glcm.opatch.common.api.PatchMetadataLoadingException;
import oracle.glcm.opatch.common.api.PatchNotFoundException;
import oracle.glcm.opatch.common.api.PatchType;
import oracle.glcm.opatch.common.api.SystemPatchZip;

/**
 * Creates <code>Patch</code> objects based on the patch location, using the patch types
 * registered with this factory.
 */
public class PatchFactoryImpl extends BasePatchFactory {

  private final Logger logger = Logger.getLogger(this.getClass().getName());
  /**
   * This map is static, so registrations are shared by every factory instance in the JVM.
   * Registering the same PatchType again replaces the earlier entry.
   */
  private static HashMap<PatchType, AbstractPatch> _mRegisteredPatches = new HashMap<PatchType, AbstractPatch>();
 
  /**
   * Also static, and keyed by the directory string exactly as passed. Two spellings of one
   * directory therefore get separate inventories.
   */
  private static HashMap<String, DomainConfigInventory> domainConfigInventories  = new HashMap<String, DomainConfigInventory>();
  
  public PatchFactoryImpl(){
    // load classes to register to the list of available patches
    try {
      // Class.forName initialises each class and runs its static initialisers. If any class is
      // missing, construction fails with IllegalStateException.
      Class.forName("oracle.glcm.opatch.common.impl.SingletonPatch");
      Class.forName("oracle.glcm.opatch.common.impl.CompositePatch"); 
      Class.forName("oracle.glcm.opatch.common.impl.SystemPatch");    
    }
    catch (ClassNotFoundException e) {
      throw new IllegalStateException("Failed to load patch classes", e);
    }
  }

  protected void registerPatch(PatchType patchType, AbstractPatch aPatch) {
    logger.info("Registering:" + patchType + ":" + aPatch.getClass().getName());        
    _mRegisteredPatches.put(patchType, aPatch);
  }
  
  /**
   * <p>
   * Method createPatch creates a <code>Patch</code> object based on the patch location. <p>
   * 
   * @param patchLocation
   *          The name of the patch location.
   * @return The <code>Patch</code> object.
   * @throws PatchNotFoundException 
   *           The patch type cannot be determined from the patch location.
   * @throws PatchMetadataLoadingException
   *           If a patch metadata cannot be loaded
   * @throws InvalidPatchMetadataException
   *           If the patch metadata is invalid
   */
  @Override
  public Patch createPatch(final String patchLocation) 
  	throws PatchNotFoundException, PatchMetadataLoadingException, InvalidPatchMetadataException {
   
        // Detection only looks at the file system; the registry lookup happens afterwards. An
        // undetectable location gives PatchNotFoundException, while a detected but unregistered
        // type gives IllegalStateException.
        PatchType type = getType(patchLocation);
        if (type==PatchType.UNKNOWN_PATCH) {
          throw new PatchNotFoundException("The patch type is invalid in patch location: " + patchLocation);
        }
        
        logger.info("Patch type found: " + type);
        
        AbstractPatch patchObj = _mRegisteredPatches.get(type);        
        if (patchObj == null) {
          throw new IllegalStateException("Patch type " + type + " has not been registered");
        }
        
        // The registered object's createPatch builds the patch for this particular location.
        return patchObj.createPatch(patchLocation);
  }
  
  private PatchType getType(String patchLocation){
    
    // The order of these checks decides ties. A location holding both the inventory file and the
    // bundle file counts as a singleton patch, and composite wins over system the same way.
    if (isSingletonPatch(patchLocation)){
      return PatchType.SINGLETON_PATCH;
    }
     
    if (isCompositePatch(patchLocation)){
      return PatchType.COMPOSITE_PATCH;    
    }

    if (isSystemPatch(patchLocation)){
      return PatchType.SYSTEM_PATCH;    
    }
    
    return PatchType.UNKNOWN_PATCH;
  } 
    
  private boolean isSingletonPatch(String patchLocation) {

    // The inventory file must sit directly under the location and must not be a directory.
    File file = new File(patchLocation + Constants.PATH + Constants.INVENTORY_XML);
    
    if (file.exists() && !file.isDirectory()) {
      logger.info("Singleton  patch is found");
      return true;
    }
    
    logger.info("Singleton  patch not found");
    return false;
  }
  
  private boolean isCompositePatch(String patchLocation) {
        
    File file;
    File patchLoc = new File(patchLocation);
    
    if (!patchLoc.isDirectory()) {
      logger.info("Composite patch NOT found");
      return false;
    }
     
    // Only immediate children are searched, and the first child holding a composite file decides
    // the type. Nesting deeper than one level is not detected.
    String[] subdirs = patchLoc.list();
    for (int i = 0; i < subdirs.length; i++) {
      String subpatchLoc = patchLocation + Constants.PATH + subdirs[i];
      file = new File(subpatchLoc + Constants.PATH + Constants.COMPOSITE_XML);
      if (file.exists() && !file.isDirectory()) {
        logger.info("Composite patch is found");
        return true;
      }
    }
    logger.info("Composite patch NOT found");
    return false;
  }
  
  private boolean isSystemPatch(String patchLocation) {

    File file = new File(patchLocation + Constants.PATH + Constants.BUNDLE_XML);
    
    if (file.exists() && !file.isDirectory()) {
      logger.info("System patch is found");
      return true;
    }
    
    logger.info("System patch NOT found");
    return false;
  }

  /**
   * <p>
   * Method createPatchDeployArtifact returns a new <code>PatchDeployArtifact</code> object.
   * </p>
   * 
   * @return The <code>PatchDeployArtifact</code> object.
   * @throws PatchMetadataLoadingException 
   *         If a patch metadata cannot be loaded
   */
  @Override
  public PatchDeployArtifact createPatchDeployArtifact() throws PatchMetadataLoadingException {
    return new PatchDeployArtifactImpl();
  }
  
  /**
   * <p>
   * Method createPatchConfigInventory returns a <code>PatchConfigInventoryImpl</code> object for the given
   * instance directory.
   *
   * @param instanceDir
   *          The instance directory that stores the configuration. 
   * @return The <code>PatchConfigInventoryImpl</code> object.
   * @throws FileNotFoundException
   *           If the instance directory does not exist in the file system.
   * @throws DomainInventoryLoadingException 
   *           If it failed to initiate the inventory. See the exception message for more details.
   */
  @Override
  public PatchConfigInventoryImpl createPatchConfigInventory(final String instanceDir) throws FileNotFoundException, 
    DomainInventoryLoadingException {
    // A new inventory object is built on every call. Unlike getDomainConfigInventory, nothing is
    // cached here.
    return new PatchConfigInventoryImpl(instanceDir);
  }
    
  /**
   * <p>
   * Method createSystemPatchZip creates a <code>SystemPatchZipImpl</code> given an InputStream to the system patch zip file.
   * </p>
   * 
   * @param is
   *          The <code>InputStream</code> object for the system patch zip file .
   * @return The <code>SystemPatchZipImpl</code> object.
   * @throws IOException 
   *         IO errors when accessing to the system patch zip file.
   * @throws PatchMetadataLoadingException
   *         If a patch metadata inside the system patch zip file cannot be loaded.
   */
  @Override
  public SystemPatchZip createSystemPatchZip(final InputStream is)
          throws IOException, PatchMetadataLoadingException {
    return new SystemPatchZipImpl(is);
  }

  @Override
  public DomainConfigInventory getDomainConfigInventory(String domainDirectoryDir) 
    throws FileNotFoundException, DomainInventoryLoadingException, DomainInventoryUpdatingException {
    
    // Inventories are created once per key and then reused. If the constructor throws, nothing is
    // stored, so the next call for that directory tries again. The map is static and shared by all
    // factories, so it is also the lock.
    synchronized (domainConfigInventories) {
      DomainConfigInventory domainConfigInventory = domainConfigInventories.get(domainDirectoryDir);
      if (domainConfigInventory == null){
        domainConfigInventory = new DomainConfigInventoryImpl(domainDirectoryDir);
        domainConfigInventories.put(domainDirectoryDir, domainConfigInventory);
      }
      return domainConfigInventory;
    }
  }
  
  @Override
  public ComponentCheckResult createComponentCheckResult(PatchInventory.Component component) {
    return new ComponentCheckResultImpl(component);
  }

  public PatchCheckResults getPatchCheckResults(Patch patch) {
    return new PatchCheckResultsImpl(patch);
  }

}
