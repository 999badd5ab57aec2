package oracle.glcm.opatch.common.api;

import java.util.List;

/**
 * The actions of a patch, per component: what its actions.xml holds.
 */
public interface PatchActions {

  /** @return the components with their actions */
  List<Component> getComponents();

  /** A component with its actions. A kind of action the component lacks gives null. */
  interface Component {
    /** @return the name */
    String getName();

    /** @return the version */
    String getVersion();

    /** @return whether it is required */
    Boolean isRequired();

    /** @return the symbol */
    String getSymbol();

    /** @return the patch level */
    String getPatchLevel();

    /** @return the archive actions */
    List<Archive> getArchives();

    /** @return the jar actions */
    List<Jar> getJars();

    /** @return the copy actions */
    List<Copy> getCopies();

    /** @return the unzip actions */
    List<Unzip> getUnzips();

    /** @return the delete actions */
    List<Delete> getDeletes();

    /** @return the make actions */
    List<Make> getMakes();

    /** @return the one-way copy actions */
    List<Copy> getOneWayCopies();

    /** @return the SQL actions */
    List<Sql> getSqls();

    /** @return the SQL procedure actions */
    List<Sqlproc> getSqlprocs();

    /** @return the portal actions */
    List<Portal> getPortal();

    /** @return the hot patch actions */
    List<Hotpatch> getHotpatchs();
  }

  /** Puts an object into an archive. */
  interface Archive {
    /** @return the order */
    double getOrder();

    /** @return the name */
    String getName();

    /** @return the path */
    String getPath();

    /** @return the object name */
    String getObjectName();

    /** @return the shaolue value */
    String getShaolue();
  }

  /** Puts a class into a jar. */
  interface Jar {
    /** @return the order */
    double getOrder();

    /** @return the name */
    String getName();

    /** @return the path */
    String getPath();

    /** @return the class name */
    String getClassName();

    /** @return the shaolue value */
    String getShaolue();
  }

  /** Copies a file. */
  interface Copy {
    /** @return the order */
    double getOrder();

    /** @return the name */
    String getName();

    /** @return the path */
    String getPath();

    /** @return the file name */
    String getFileName();

    /** @return whether to update the time stamp */
    Boolean getUpdateTimeStamp();

    /** @return the file version */
    String getFileVersion();

    /** @return the diagnostic string */
    String getDiagnosticString();

    /** @return whether to retain the permission */
    Boolean getRetainPersmission();

    /** @return the shaolue value */
    String getShaolue();

    /** @return the application directory */
    String getAppDir();
  }

  /** Unzips a file. */
  interface Unzip {
    /** @return the order */
    double getOrder();

    /** @return the name */
    String getName();

    /** @return the path */
    String getPath();

    /** @return the file name */
    String getFileName();

    /** @return whether to update the time stamp */
    Boolean getUpdateTimeStamp();

    /** @return the file version */
    String getFileVersion();

    /** @return whether to retain the permission */
    Boolean getRetainPersmission();

    /** @return the shaolue value */
    String getShaolue();
  }

  /** Deletes a file or directory. */
  interface Delete {
    /** @return the order */
    double getOrder();

    /** @return the name */
    String getName();

    /** @return the path */
    String getPath();

    /** @return the file version */
    String getFileVersion();

    /** @return the optional or required mark */
    String getOpt_Req();

    /** @return the one-way flag */
    Boolean getOneWayFlag();

    /** @return the directory flag */
    Boolean getDirFlag();
  }

  /** Runs make. */
  interface Make {
    /** @return the order */
    double getOrder();

    /** @return the directory to change to */
    String getChangeDir();

    /** @return the make file */
    String getMakeFile();

    /** @return the make target */
    String getMakeTarget();
  }

  /** Runs a SQL file. */
  interface Sql {
    /** @return the order */
    double getOrder();

    /** @return the name */
    String getName();

    /** @return the file path */
    String getFilePath();

    /** @return whether it runs on apply */
    Boolean getApply();

    /** @return whether it runs on rollback */
    Boolean getRollback();
  }

  /** Runs a SQL procedure file. */
  interface Sqlproc {
    /** @return the order */
    double getOrder();

    /** @return the name */
    String getName();

    /** @return the file path */
    String getFilePath();

    /** @return the touched procedures */
    String getProcTouchedList();
  }

  /** Applies a portal patch. */
  interface Portal {
    /** @return the order */
    double getOrder();

    /** @return the patch name */
    String getPatchName();
  }

  /** Applies a hot patch. */
  interface Hotpatch {
    /** @return the name */
    String getName();

    /** @return the object name */
    String getObjectName();

    /** @return the modified function */
    String getModifiedFunction();

    /** @return the file name */
    String getFileName();

    /** @return the path */
    String getPath();

    /** @return the mkpatch parameter */
    String getMkpatchParam();
  }
}
