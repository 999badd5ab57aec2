package oracle.glcm.opatch.common.impl;

import com.oracle.cie.common.util.StringUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Objects;

import oracle.glcm.opatch.common.api.PatchInventory;
import oracle.glcm.opatch.common.api.PatchMetadataLoadingException;
import oracle.glcm.opatch.common.api.PatchMetadataWritingException;
import oracle.glcm.opatch.common.api.PatchSubType;
import oracle.glcm.opatch.common.impl.dao.PatchInventoryDAO;

/**
 * Implementation of PatchInventory interface. Facade pattern is applied in this
 * class as PatchInventory interface encapsulates PatchInventoryDAO.
 * 
 */
public class PatchInventoryImpl implements PatchInventory {
  /**
   * PatchInventoryDAO object in this input object
   */
  private PatchInventoryDAO pidao = null;

  /**
   * Default constructor. Creates an empty PatchInventoryImpl object.
   */
  public PatchInventoryImpl() {

  }

  /**
   * Constructor just takes in file path to the patch inventory XML file.
   * 
   * @param inventoryLoc
   *          the path to the XML file that holds all the inventory-related
   *          information of the patch
   * @throws PatchMetadataLoadingException
   *           error in loading
   */
  public PatchInventoryImpl(String inventoryLoc)
      throws PatchMetadataLoadingException {
    // Any failure to read or parse the inventory file surfaces here as
    // PatchMetadataLoadingException, so a constructed instance always has a DAO to delegate to.
    pidao = new PatchInventoryDAO(inventoryLoc);
  }

  /**
   * Implementation function of the interface
   * 
   */
  @Override
  public String getPatchId() {
    // Every getter of this facade delegates to pidao. An instance made with the no-argument
    // constructor has no DAO, so calling any of these getters on it throws NullPointerException.
    // Such an instance is only good as the enclosing object for the inner classes below.
    return pidao.getPatchId();
  }

  /**
   * Implementation function of the interface
   * 
   */
  @Override
  public String getPatchUpid() {
    return pidao.getPatchUpid();
  }

  /**
   * Implementation function of the interface
   * 
   */
  @Override
  public List<Component> getComponents() {
    return pidao.getComponents();
  }

  /**
   * Writes the inventory into a copy of the patch at destinationPatchLoc. It makes sure the config
   * directory exists first, then saves the inventory file.
   */
  protected void saveToDir(String destinationPatchLoc)
      throws PatchMetadataWritingException {
    // First make sure the directory exist
    File dir = new File(destinationPatchLoc + Constants.PATH
        + Constants.PATCH_CONFIG_DIR);
    if (!dir.exists()) {
      // The result of mkdirs is not checked here. The exists/isFile test below decides whether to
      // go on, which also covers another process creating the directory at the same time.
      dir.mkdirs();
    }

    // The sub-directories should up until now be created
    if (dir.exists() && !dir.isFile()) {
      // The inventory path is built from destinationPatchLoc and INVENTORY_XML, not from dir.
      String inventoryFile = destinationPatchLoc + Constants.PATH
          + Constants.INVENTORY_XML;
      pidao.save(inventoryFile);
      return;
    } else {
      // Reached when the directory still does not exist after mkdirs, or when a plain file
      // occupies its path.
      throw new PatchMetadataWritingException("Cannot create directory "
          + destinationPatchLoc + Constants.PATH + Constants.PATCH_CONFIG_DIR
          + " for cloning patch inventory.xml");
    }
  }

  /**
   * Implementation function of the interface
   * 
   */
  @Override
  public String getPatchDescription() {
    return pidao.getPatchDescription();
  }

  /**
   * Implementation function of the interface
   */
  @Override
  public String getOpackVersion() {
    return pidao.getOpackVersion();
  }

  /**
   * Implementation function of the interface
   */
  @Override
  public String getBundleDescription() {
    return pidao.getBundleDescription();
  }

  /**
   * Implementation function of the interface
   * 
   */
  @Override
  public String getMinOpatchVersion() {
    return pidao.getMinOpatchVersion();
  }

  /**
   * Implementation function of the interface
   * 
   */
  @Override
  public Boolean getCannotAutoRollback() {
    return pidao.getCannotAutoRollback();
  }

  /**
   * Implementation function of the interface
   * 
   */
  @Override
  public Calendar getDateOfPatch() {
    return pidao.getDateOfPatch();
  }

  /**
   * Implementation function of the interface
   * 
   */
  @Override
  public String getUniqueTag() {
    return pidao.getUniqueTag();
  }

  /**
   * Implementation function of the interface
   * 
   */
  @Override
  public List<Bug> getBugs() {
    return pidao.getBugs();
  }

  /**
   * Implementation function of the interface
   * 
   */
  @Override
  public List<OsPlatform> getOsPlatforms() {
    return pidao.getOsPlatforms();
  }

  /**
   * Implementation function of the interface
   * 
   */
  @Override
  public List<Executable> getExecutables() {
    return pidao.getExecutables();
  }

  /**
   * Implementation function of the interface
   * 
   */
  @Override
  public Boolean getInstanceShutdown() {
    return pidao.getInstanceShutdown();
  }

  /**
   * Implementation function of the interface
   * 
   */
  @Override
  public String getInstanceShutdownMessage() {
    return pidao.getInstanceShutdownMessage();
  }

  /**
   * Implementation function of the interface
   * 
   */
  @Override
  public Boolean getOnlineRacInstallable() {
    return pidao.getOnlineRacInstallable();
  }

  /**
   * Implementation function of the interface
   * 
   */
  @Override
  public Boolean getRunAsRoot() {
    return pidao.getRunAsRoot();
  }

  /**
   * Implementation function of the interface
   * 
   */
  @Override
  public Boolean getSqlMigrate() {
    return pidao.getSqlMigrate();
  }

  /**
   * Implementation function of the interface
   * 
   */
  @Override
  public List<Prereq> getWlsPrereqOneoffs() {
    return pidao.getWlsPrereqOneoffs();
  }

  /**
   * Implementation function of the interface
   * 
   */
  @Override
  public List<Prereq> getPrereqOneoffs() {
    return pidao.getPrereqOneoffs();
  }

  /**
   * Implementation function of the interface
   * 
   */
  @Override
  public List<Prereq> getCoreqOneoffs() {
    return pidao.getCoreqOneoffs();
  }

  /**
   * Implementation function of the interface
   * 
   */
  @Override
  public List<Prereq> getOverlayOneoffs() {
    return pidao.getOverlayOneoffs();
  }

  /**
   * Implementation function of the interface
   */
  @Override
  public String getPatchType() {
    return pidao.getPatchType();
  }

  /**
   * Implementation function of the interface
   */
  @Override
  public PatchSubType getPatchSubType() {
    return pidao.getPatchSubType();
  }

  /**
   * Implementation function of the interface
   */
  @Override
  public String getPatchLanguage() {
    return pidao.getPatchLanguage();
  }

  /**
   * Implementation function of the interface
   */
  @Override
  public ProductFamily getProductFamily() {
    return pidao.getProductFamily();
  }

  /**
   * Implementation function of the interface
   */
  @Override
  public String getPatchModel() {
    return pidao.getPatchModel();
  }

  /**
   * Implementation function of the interface
   */
  @Override
  public Boolean getAuto() {
    return pidao.getAuto();
  }

  /**
   * Implementation function of the interface
   */
  @Override
  public Boolean getExitIfPrescriptError() {
    return pidao.getExitIfPrescriptError();
  }

  /**
   * Implementation function of the interface
   */
  @Override
  public Boolean getTranslatable() {
    return pidao.getTranslatable();
  }

  /**
   * Implementation function of the interface
   */
  @Override
  public List<Application> getApplicationShutdownList() {
    return pidao.getApplicationShutdownList();
  }

  /**
   * Implementation function of the interface
   */
  @Override
  public String getApplicableProduct() {
    return pidao.getApplicableProduct();
  }

  /**
   * Implementation function of the interface
   */
  @Override
  public List<Product> getProducts() {
    return pidao.getProducts();
  }

  /**
   * Implementation function of the interface
   */
  @Override
  public List<Automation> getAutomations() {
    return pidao.getAutomations();
  }

  /**
   * Implementation function of the interface
   */
  @Override
  public List<SystemComponent> getSystemComponentList() {
    return pidao.getSystemComponentList();
  }

  /**
   * Default implementation of PatchInventory.Component interface.
   * 
   * 
   */
  public class ComponentImpl implements Component {
    /**
     * name of this managed system component
     */
    private String name = null;
    /**
     * version of this managed system component
     */
    private String version = null;
    /**
     * whether it is required
     */
    private Boolean required = null;

    /**
     * Optional. It may be null or empty, and toString then leaves out the patch-level suffix.
     */
    private String patchLevel = null;

    /**
     * Basic constructor
     * 
     * @param name
     *          name of component
     * @param version
     *          version of component
     * @param patchLevel
     *          patch level of component from which patch is applicable
     * @param required
     *          whether it is required
     */
    public ComponentImpl(String name, String version, String patchLevel,
        Boolean required) {
      this.name = name;
      this.version = version;
      this.required = required;
      this.patchLevel = patchLevel;

    }

    /**
     * . Implementation function of the interface PatchInventory.Component
     * 
     */
    @Override
    public String getName() {
      return name;
    }

    /**
     * . Implementation function of the interface PatchInventory.Component
     * 
     */
    @Override
    public String getVersion() {
      return version;
    }

    @Override
    public String getPatchLevel() {
      return patchLevel;
    }

    /**
     * Whether this component is required
     * 
     */
    public Boolean isRequired() {
      return required;
    }

    /**
     * The hash covers name and version only; patchLevel and required do not take part. String
     * concatenation turns a null part into "null". The parts are joined with no separator, so name
     * "ab" with version "c" hashes the same as name "a" with version "bc".
     */
    @Override
    public int hashCode() {
      return (name + version).hashCode();
    }

    @Override
    public boolean equals(Object o) {
      // Two components are equal when their names and versions are equal, whatever their patch
      // level or required flag.
      if (!(o instanceof ComponentImpl)) {
        return false;
      }
      ComponentImpl c = (ComponentImpl) o;
      return Objects.equals(name, c.name) && Objects.equals(version, c.version);
    }

    @Override
    public String toString() {
      // Example: name "comp", version "1.0", patch level "2" gives "comp 1.0 (patch-level 2)".
      // When the patch level is null or empty, the result is just "comp 1.0".
      return getName()
          + " "
          + getVersion()
          + (StringUtil.isNullOrEmpty(getPatchLevel(), true) ? ""
              : " (patch-level " + getPatchLevel() + ")");
    }

  }

  /**
   * Like the other Impl classes here, this is a non-static inner class, so creating one needs an
   * enclosing PatchInventoryImpl instance.
   */
  public class ProductFamilyImpl implements ProductFamily {
    /**
     * list of subProducts
     */
    private List<String> subProducts = null;
    /**
     * value from product-family tag
     */
    private String value = "";

    /**
     * Basic constructor
     * 
     * @param value
     *          value from product-family tag
     * @param subProducts
     *          list of subproduct from subproducts tag
     */
    public ProductFamilyImpl(String value, List<String> subProducts) {
      this.value = value;
      this.subProducts = subProducts;
    }

    @Override
    public List<String> getSubProducts() {
      // A null list is never handed back. Each such call returns a new empty list that is not
      // stored, so adding to it has no effect on this object.
      if (null == subProducts) {
        return new ArrayList<String>();
      }
      // This is the same list that was passed to the constructor, so changes made by the caller or
      // the creator show through both ways.
      return subProducts;
    }

    public String getValue() {
      // The "" initializer is always replaced by the constructor argument, so this can still be
      // null.
      return value;
    }
  }

  /**
   * 
   * Default implementation of PatchInventory.OsPlatform interface.
   * 
   * 
   */
  public class OsPlatformImpl implements OsPlatform {
    /**
     * name of this OS platform
     */
    private String name = null;
    /**
     * ID of this OS platform
     */
    private String id = null;

    /**
     * Basic constructor
     * 
     * @param name
     *          name of the OS platform
     * @param id
     *          ID of the OS platform
     */
    public OsPlatformImpl(String name, String id) {
      this.name = name;
      this.id = id;
    }

    /**
     * . Implementation function of the interface PatchInventory.OsPlatform
     * 
     */
    @Override
    public String getName() {
      return name;
    }

    /**
     * . Implementation function of the interface PatchInventory.OsPlatform
     * 
     */
    @Override
    public String getId() {
      return id;
    }
  }

  /**
   * 
   * Default implementation of PatchInventory.Bug interface.
   * 
   * 
   */
  public class BugImpl implements Bug {
    /**
     * ID the this bug
     */
    private String number = null;

    /**
     * Description on this bug
     */
    private String desc = null;

    /**
     * Basic constructor
     * 
     * @param number
     *          ID of the bug
     * @param desc
     *          Description of the bug
     */
    public BugImpl(String number, String desc) {
      this.number = number;
      this.desc = desc;
    }

    /**
     * . Implementation function of the interface PatchInventory.Bug
     * 
     */
    @Override
    public String getNumber() {
      return number;
    }

    /**
     * . Implementation function of the interface PatchInventory.Bug
     * 
     */
    public String getDescription() {
      return desc;
    }
  }

  /**
   * 
   * Default implementation of PatchInventory.Executable interface.
   * 
   * 
   */
  public class ExecutableImpl implements Executable {
    /**
     * path to this executable object
     */
    private String path = null;

    /**
     * Basic constructor
     * 
     * @param path
     *          path of the executable object
     */
    public ExecutableImpl(String path) {
      this.path = path;
    }

    /**
     * . Implementation function of the interface PatchInventory.Executable
     * 
     */
    @Override
    public String getPath() {
      return path;
    }
  }

  /**
   * 
   * Default implementation of PatchInventory.Prereq interface.
   * 
   * 
   */
  public class PrereqImpl implements Prereq {
    /**
     * oneoff ID
     */
    private String id = null;
    /**
     * option of the oneoff ID
     */
    private String opt = null;

    /**
     * Basic constructor.
     * 
     * @param id
     *          oneoff ID
     * @param opt
     *          option related with the oneoff ID
     */
    public PrereqImpl(String id, String opt) {
      this.id = id;
      this.opt = opt;
    }

    /**
     * . Implementation function of the interface PatchInventory.Prereq
     * 
     */
    @Override
    public String getOneoffId() {
      return id;
    }

    /**
     * . Implementation function of the interface PatchInventory.Prereq
     * 
     */
    @Override
    public String getOption() {
      return opt;
    }
  }

  /**
   * 
   * Default implementation of PatchInventory.Product interface.
   * 
   * 
   */
  public class ProductImpl implements Product {
    /**
     * product name
     */
    private String name = null;
    /**
     * product versions
     */
    private List<String> versions = null;

    /**
     * Basic constructor
     * 
     * @param name
     *          name of the product
     * @param versions
     *          targeted versions of the product
     */
    public ProductImpl(String name, List<String> versions) {
      this.name = name;
      this.versions = versions;
    }

    /**
     * . Implementation function of the interface PatchInventory.Product
     * 
     */
    @Override
    public String getName() {
      return name;
    }

    /**
     * . Implementation function of the interface PatchInventory.Product
     * 
     */
    @Override
    public List<String> getVersions() {
      return versions;
    }
  }

  /**
   *
   * Default implementation of PatchInventory.Application interface.
   *
   *
   */
  public class ApplicationImpl implements Application {
    /**
     * application name
     */
    private String name = null;
    /**
     * application version
     */
    private String version = null;

    /**
     * Basic constructor
     *
     * @param name
     *          name of the application
     * @param version
     *          version of the application
     */
    public ApplicationImpl(String name, String version) {
      this.name = name;
      this.version = version;
    }

    /**
     * . Implementation function of the interface PatchInventory.Application
     *
     */
    @Override
    public String getVersion() {
      return version;
    }

    /**
     * . Implementation function of the interface PatchInventory.Application
     *
     */
    @Override
    public String getName() {
      return name;
    }

  }

  /**
   * 
   * Default implementation of PatchInventory.Automation interface.
   * 
   * 
   */
  public class AutomationImpl implements Automation {
    /**
     * filename of the automation file (relative path)
     */
    private String filename = null;

    /**
     * Basic constructor
     * 
     * @param filename
     *          Name of the filename
     */
    public AutomationImpl(String filename) {
      this.filename = filename;
    }

    /**
     * Implementation function of the interface PatchInventory.Automation
     * 
     */
    @Override
    public String getFileName() {
      return filename;
    }
  }

  /**
   * 
   * Default implementation of PatchInventory.SystemComponent interface.
   * 
   * 
   */
  public class SystemComponentImpl implements SystemComponent {
    /**
     * name of this system component
     */
    private String name = null;
    /**
     * version of this system component
     */
    private String version = null;
    /**
     * whether these system components would be shutdown
     */
    private Boolean shutdown = null;

    /**
     * Basic constructor
     * 
     * @param name
     *          name of the system component
     * @param version
     *          version of the component
     * @param shutdown
     *          whether it should be shutdown
     */
    public SystemComponentImpl(String name, String version, Boolean shutdown) {
      this.name = name;
      this.version = version;
      this.shutdown = shutdown;
    }

    /**
     * Implementation function of the interface PatchInventory.SystemComponent
     * 
     */
    @Override
    public String getName() {
      return name;
    }

    /**
     * Implementation function of the interface PatchInventory.SystemComponent
     * 
     */
    @Override
    public Boolean getShutDown() {
      return shutdown;
    }

    /**
     * Implementation function of the interface PatchInventory.SystemComponent
     * 
     */
    @Override
    public String getVersion() {
      return version;
    }
  }

  /**
   * Holds the name of the hash function and the expected hash value. SingletonPatch.verifyHash
   * compares its freshly computed hash against getValue.
   */
  public class FvalueImpl implements Fvalue {
    String hashFunction = null;
    String minOpatchVersion = null;
    String value = null;

    /**
     * Argument order differs from field order: minOpatchVersion comes first, then hashFunction,
     * then value.
     */
    public FvalueImpl(String minOpatchVersion, String hashFunction, String value) {
      this.hashFunction = hashFunction;
      this.minOpatchVersion = minOpatchVersion;
      this.value = value;

    }

    @Override
    public String getFunction() {
      return hashFunction;
    }

    public String getMinOpatchVersion() {
      return minOpatchVersion;
    }

    @Override
    public String getValue() {
      return value;
    }
  }

  /**
   * . Implementation function of the interface PatchInventory
   * 
   */
  @Override
  public String getConstituentPatchId() {
    return pidao.getConstituentPatchId();
  }

  /**
   * . Implementation function of the interface PatchInventory
   * 
   */
  @Override
  public Boolean getFMWRolling() {
    return pidao.getFMWRolling();
  }

  /**
   * . Implementation function of the interface PatchInventory
   * 
   */
  public Boolean getFMWFeatureBearing() {
    return pidao.getFMWFeatureBearing();
  }

  /**
   * . Implementation function of the interface PatchInventory
   * 
   */
  public Boolean getSqlPatch() {
    return pidao.getSqlPatch();
  }

  /**
   * . Implementation function of the interface PatchInventory
   * 
   */
  @Override
  public String getSqlPatchDatabaseStartupMode() {
    return pidao.getSqlPatchDatabaseStartupMode();
  }

  /**
   * . Implementation function of the interface PatchInventory
   * 
   */
  @Override
  public Fvalue getFvalue() {
    return pidao.getFvalue();
  }

  /**
   * . Implementation function of the interface PatchInventory
   * 
   */
  @Override
  public Boolean getDeleteOldDirectory() {
    return pidao.getDeleteOldDirectory();
  }

  /**
   *
   * @return list of ApplicationDir object
   **/
  @Override
  public List<ApplicationDir> getAppDirs() {
    return pidao.getAppDirs();
  }

  public class ApplicationDirImpl implements ApplicationDir {
    /**
     * path of the application directory
     */
    private String path = null;

    /**
     * @param path
     *          path of the application directory
     */
    public ApplicationDirImpl(String path) {
      this.path = path;
    }

    /**
     *
     * @return path
     */
    @Override
    public String getPath() {
      return path;
    }

  }

}
