package oracle.glcm.opatch.common.api;

import java.util.Calendar;
import java.util.List;

/**
 * The inventory of a patch: what its inventory.xml holds. An absent value is null.
 */
public interface PatchInventory {

  /** @return the patch ID, or the reference ID where there is none */
  String getPatchId();

  /** @return the patch UPID */
  String getPatchUpid();

  /** @return the components */
  List<Component> getComponents();

  /** @return the patch description */
  String getPatchDescription();

  /** @return the opack version */
  String getOpackVersion();

  /** @return the bundle description */
  String getBundleDescription();

  /** @return the lowest tool version that can apply the patch */
  String getMinOpatchVersion();

  /** @return whether the patch cannot roll back by itself */
  Boolean getCannotAutoRollback();

  /** @return the date of the patch */
  Calendar getDateOfPatch();

  /** @return the unique tag */
  String getUniqueTag();

  /** @return the fixed bugs */
  List<Bug> getBugs();

  /** @return the OS platforms */
  List<OsPlatform> getOsPlatforms();

  /** @return the executables */
  List<Executable> getExecutables();

  /** @return whether the instance must shut down */
  Boolean getInstanceShutdown();

  /** @return the instance shutdown message */
  String getInstanceShutdownMessage();

  /** @return whether the patch installs on online RAC */
  Boolean getOnlineRacInstallable();

  /** @return whether the patch runs as root */
  Boolean getRunAsRoot();

  /** @return whether the patch migrates SQL */
  Boolean getSqlMigrate();

  /** @return the WLS prerequisite one-offs */
  List<Prereq> getWlsPrereqOneoffs();

  /** @return the prerequisite one-offs */
  List<Prereq> getPrereqOneoffs();

  /** @return the corequisite one-offs */
  List<Prereq> getCoreqOneoffs();

  /** @return the overlay one-offs */
  List<Prereq> getOverlayOneoffs();

  /** @return the patch type text */
  String getPatchType();

  /** @return the patch sub-type */
  PatchSubType getPatchSubType();

  /** @return the patch language */
  String getPatchLanguage();

  /** @return the product family */
  ProductFamily getProductFamily();

  /** @return the patch model */
  String getPatchModel();

  /** @return the auto flag */
  Boolean getAuto();

  /** @return whether to stop when a pre-script fails */
  Boolean getExitIfPrescriptError();

  /** @return whether the patch is translatable */
  Boolean getTranslatable();

  /** @return the applications to shut down */
  List<Application> getApplicationShutdownList();

  /** @return the applicable product */
  String getApplicableProduct();

  /** @return the products */
  List<Product> getProducts();

  /** @return the automations */
  List<Automation> getAutomations();

  /** @return the system components */
  List<SystemComponent> getSystemComponentList();

  /** @return the constituent patch ID */
  String getConstituentPatchId();

  /** @return whether the patch applies rolling */
  Boolean getFMWRolling();

  /** @return whether the patch bears features */
  Boolean getFMWFeatureBearing();

  /** @return whether the patch is a SQL patch */
  Boolean getSqlPatch();

  /** @return the database startup mode for a SQL patch */
  String getSqlPatchDatabaseStartupMode();

  /** @return the hash function and value */
  Fvalue getFvalue();

  /** @return whether to delete the old directory */
  Boolean getDeleteOldDirectory();

  /** @return the application directories */
  List<ApplicationDir> getAppDirs();

  /** A component that the patch touches. */
  interface Component {
    /** @return the name */
    String getName();

    /** @return the version */
    String getVersion();

    /** @return the patch level, or null */
    String getPatchLevel();

    /** @return whether it is required; Boolean.FALSE marks an optional one */
    Boolean isRequired();
  }

  /** The product family. */
  interface ProductFamily {
    /** @return the sub-products */
    List<String> getSubProducts();

    /** @return the value */
    String getValue();
  }

  /** An OS platform. */
  interface OsPlatform {
    /** @return the name */
    String getName();

    /** @return the ID */
    String getId();
  }

  /** A fixed bug. */
  interface Bug {
    /** @return the number */
    String getNumber();

    /** @return the description */
    String getDescription();
  }

  /** An executable. */
  interface Executable {
    /** @return the path */
    String getPath();
  }

  /** A one-off that the patch relates to. */
  interface Prereq {
    /** @return the one-off ID */
    String getOneoffId();

    /** @return the option */
    String getOption();
  }

  /** A product. */
  interface Product {
    /** @return the name */
    String getName();

    /** @return the versions */
    List<String> getVersions();
  }

  /** An application to shut down. */
  interface Application {
    /** @return the version */
    String getVersion();

    /** @return the name */
    String getName();
  }

  /** An automation file. */
  interface Automation {
    /** @return the file name */
    String getFileName();
  }

  /** A system component. */
  interface SystemComponent {
    /** @return the name */
    String getName();

    /** @return whether it shuts down */
    Boolean getShutDown();

    /** @return the version */
    String getVersion();
  }

  /** The hash function and the stored hash value. */
  interface Fvalue {
    /** @return the hash function */
    String getFunction();

    /** @return the lowest tool version */
    String getMinOpatchVersion();

    /** @return the stored hash value */
    String getValue();
  }

  /** An application directory. */
  interface ApplicationDir {
    /** @return the path */
    String getPath();
  }
}
