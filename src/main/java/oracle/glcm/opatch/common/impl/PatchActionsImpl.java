/*
 * Holds patch action metadata: an instance built from a location loads it through a
 * PatchActionDAO, returns its components, and can write the actions to another patch location.
 * ComponentImpl is a mutable holder for one component's name, version, required flag, symbol and
 * patch level, plus one list per action kind. The nested action classes hold one action each, and
 * most carry an order number that is set apart from the constructor. They are non-static inner
 * classes, so each instance must be created through an enclosing object, as in component.new
 * ArchiveImpl(name, path, objectName, shaolue).
 */
package oracle.glcm.opatch.common.impl;

import java.io.File;
import java.util.List;

import oracle.glcm.opatch.common.api.PatchActions;
import oracle.glcm.opatch.common.api.PatchMetadataLoadingException;
import oracle.glcm.opatch.common.api.PatchMetadataWritingException;
import oracle.glcm.opatch.common.impl.dao.PatchActionDAO;

/**
 * Both saveToDir and getComponents work through padao, so they need an instance made with the
 * loading constructor.
 */
public class PatchActionsImpl implements PatchActions {

  /**
   * Assigned only by the String constructor and never replaced, so the loaded actions stay tied to
   * this object for its lifetime.
   */
  private PatchActionDAO padao = null;

  /**
   * Leaves padao null, so this form cannot serve getComponents or saveToDir, which both
   * dereference padao.
   */
  public PatchActionsImpl() {
  }

  /**
   * Loading is eager: a bad or unreadable location fails here as PatchMetadataLoadingException,
   * not on a later call.
   */
  public PatchActionsImpl(String actionsLoc) throws PatchMetadataLoadingException {
    padao = new PatchActionDAO(actionsLoc);
  }

  /**
   * Clones patch actions to the destination patch location.
   *
   * @param destinationPatchLoc destination patch location
   * @exception PatchMetadataWritingException if the patch actions cannot be written to the destination patch location.
   */
  protected void saveToDir(final String destinationPatchLoc) throws PatchMetadataWritingException {

    // The config directory lies under destinationPatchLoc; an existing directory is reused, and
    // mkdirs also creates any missing parent directories.
    final File dir = new File(destinationPatchLoc + Constants.PATH + Constants.PATCH_CONFIG_DIR);
    if (!dir.exists()) {
      // The boolean result of mkdirs is ignored; the check below decides success instead.
      dir.mkdirs();
    }

    // This catches two cases: mkdirs failed, so the path still does not exist, or a plain file
    // already sits at that path, which passes exists() and is caught by isFile().
    if (!dir.exists() || dir.isFile()) {
      throw new PatchMetadataWritingException(
          "Cannot create directory " + destinationPatchLoc + Constants.PATH + Constants.PATCH_CONFIG_DIR + " for cloning patch actions.xml");
    }

    // The target file name is formed from destinationPatchLoc and ACTIONS_XML, not from dir; the
    // actual writing is left to padao.
    final String actionsFile = destinationPatchLoc + Constants.PATH +
        Constants.ACTIONS_XML;

    padao.save(actionsFile);
  }


  /**
   * ComponentImpl class implements PatchActions.Component APIs.
   *
   * For more information about each of the methods, please see the Javadoc in the PatchActions.Component interface.
   *
   */
  public class ComponentImpl implements PatchActions.Component {
    /**
     * All scalar fields stay null until their setters are called, and the getters return null for
     * anything never set.
     */
    private String name = null;
    private String version = null;
    /**
     * Boolean rather than boolean, so there are three states: true, false, and null when setOption
     * was never called.
     */
    private Boolean isRequired = null;
    private String symbol = null;
    private String patchLevel = null;

    /**
     * Every list is kept as the very reference passed to its setter, not copied, and is null until
     * set, so callers must handle a null list as well as an empty one.
     */
    private List<Archive>  archives = null;
    private List<Jar> jars = null;
    private List<Copy> copies = null;
    private List<Unzip> unzips = null;
    private List<Delete> deletes = null;
    private List<Make> makes = null;
    /**
     * Holds Copy entries like copies but is a separate list, filled only by setOneWayCopies.
     */
    private List<Copy> oneWayCopies = null;
    private List<Sql> sqls = null;
    private List<Sqlproc> sqlProcs = null;
    private List<Portal> portals = null;
    private List<Hotpatch> hotpatchs = null;

    public ComponentImpl() { }

    public void setName(String name) {
      this.name = name;
    }

    public void setVersion(String version) {
      this.version = version;
    }

    /**
     * The name differs from the field: this is the only writer of isRequired.
     */
    public void setOption(Boolean isRequired) {
      this.isRequired = isRequired;
    }

    public void setSymbol(String symbol) {
      this.symbol = symbol;
    }

    public void setPatchLevel(String patchLevel) {
      this.patchLevel = patchLevel;
    }

    /**
     * A caller that changes the list after this call also changes what getArchives returns,
     * because the same reference is stored.
     */
    public void setArchives(List<Archive> list) {
      this.archives = list;
    }

    public void setJars(List<Jar> list) {
      this.jars = list;
    }

    public void setCopies(List<Copy> list) {
      this.copies = list;
    }

    public void setUnzips(List<Unzip> list) {
      this.unzips = list;
    }

    public void setDeletes(List<Delete> list) {
      this.deletes = list;
    }

    public void setOneWayCopies(List<Copy> list) {
      this.oneWayCopies = list;
    }

    public void setMakes(List<Make> list) {
      this.makes = list;
    }

    public void setSqls(List<Sql> list) {
      this.sqls = list;
    }

    public void setSqlprocs(List<Sqlproc> list) {
      this.sqlProcs = list;
    }

    public void setPortals(List<Portal> list) {
      this.portals = list;
    }

    public void setHotpatchs(List<Hotpatch> list) {
      this.hotpatchs = list;
    }

    @Override
    public String getName() {
      return name;
    }

    @Override
    public String getVersion() {
      return version;
    }

    @Override
    public Boolean isRequired() {
      return isRequired;
    }

    public String getSymbol() {
      return symbol;
    }

    @Override
    public String getPatchLevel() {
      return this.patchLevel;
    }

    /**
     * Each action class keeps its constructor values in private fields with no setters, so only
     * order, and for some classes a few flags, can change after creation.
     */
    public class ArchiveImpl implements Archive {
      /**
       * Defaults to 0, so every action whose setOrder is never called shares order 0 with the
       * others.
       */
      private double order = 0;
      private String name = null;
      private String path = null;
      private String objectName = null;
      private String shaolue = null;

      public ArchiveImpl(String name, String path, String objectName, String shaolue) {
        this.name = name;
        this.path = path;
        this.objectName = objectName;
        this.shaolue = shaolue;
      }

      public double getOrder() {
        return this.order;
      }

      public void setOrder(double order) {
        this.order = order;
      }

      public String getName() {
        return name;
      }

      public String getPath() {
        return path;
      }

      public String getObjectName() {
        return objectName;
      }

      public String getShaolue() {
        return shaolue;
      }
    }

    public class JarImpl implements Jar {
      private double order = 0;
      private String name = null;
      private String path = null;
      private String className = null;
      private String shaolue = null;

      public JarImpl(String name, String path, String className, String shaolue) {
        this.name = name;
        this.path = path;
        this.className = className;
        this.shaolue = shaolue;
      }

      public double getOrder() {
        return this.order;
      }

      public void setOrder(double order) {
        this.order = order;
      }

      public String getName() {
        return name;
      }

      public String getPath() {
        return path;
      }

      public String getClassName() {
        return className;
      }

      public String getShaolue() {
        return shaolue;
      }
    }

    /**
     * Besides the four constructor values, it holds optional settings that are filled by setters
     * after construction.
     */
    public class CopyImpl implements Copy {
      private double order = 0;
      private String name = null;
      private String path = null;
      private String fileName = null;
      /**
       * Starts as false rather than null, unlike isRequired on the component; the setter still
       * accepts null, so the getter can return null.
       */
      private Boolean updateTimeStamp = false;
      private String fileVersion = null;
      private String diagnosticString = null;
      private Boolean retainPermission = false;
      private String shaolue = null;
      private String appDir = null;

      public CopyImpl(String name, String path, String fileName, String shaolue) {
        this.name = name;
        this.path = path;
        this.fileName = fileName;
        this.shaolue = shaolue;
      }

      public double getOrder() {
        return this.order;
      }

      public void setOrder(double order) {
        this.order = order;
      }

      /**
       * Any value, null included, replaces the false default.
       */
      public void setUpdateTimeStamp(Boolean b) {
        updateTimeStamp = b;       
      }

      public void setRetainPermission(Boolean b) {
        this.retainPermission = b;
      }

      public void setFileVersion(String fileVersion) {
        this.fileVersion = fileVersion;
      }

      public void setDiagnosticString(String diagString) {
        this.diagnosticString = diagString;
      }

      public void setAppDir(String appDir) {
        this.appDir = appDir;
      }

      public String getName() {
        return name;
      }

      public String getPath() {
        return path;
      }

      public String getFileName() {
        return fileName;
      }

      public Boolean getUpdateTimeStamp() {
        return updateTimeStamp;
      }

      public String getFileVersion() {
        return fileVersion;
      }

      public String getDiagnosticString() {
        return diagnosticString;
      }

      /**
       * Returns the retainPermission flag, which is false unless setRetainPermission was called.
       */
      public Boolean getRetainPersmission() {
        return retainPermission;
      }

      public String getShaolue() {
        return shaolue;
      }

      public String getAppDir() {
        return appDir;
      }
    }

    /**
     * Has the same fields as CopyImpl minus diagnosticString and appDir, with the same false
     * defaults for the two flags.
     */
    public class UnzipImpl implements Unzip {
      private double order = 0;
      private String name = null;
      private String path = null;
      private String fileName = null;
      private Boolean updateTimeStamp = false;
      private String fileVersion = null;
      private Boolean retainPermission = false;
      private String shaolue = null;

      public UnzipImpl(String name, String path, String fileName, String shaolue) {
        this.name = name;
        this.path = path;
        this.fileName = fileName;
        this.shaolue = shaolue;
      }

      public double getOrder() {
        return this.order;
      }

      public void setOrder(double order) {
        this.order = order;
      }

      public void setFileVersion(String fileVersion) {
        this.fileVersion = fileVersion;
      }

      public void setRetainPermission(Boolean b) {
        this.retainPermission = b;
      }

      public void setUpdateTimeStamp(Boolean b) {
        this.updateTimeStamp = b;
      }

      public String getName() {
        return name;
      }

      public String getPath() {
        return path;
      }

      public String getFileName() {
        return fileName;
      }

      public Boolean getUpdateTimeStamp() {
        return updateTimeStamp;
      }

      public String getFileVersion() {
        return fileVersion;
      }

      public Boolean getRetainPersmission() {
        return retainPermission;
      }

      public String getShaolue() {
        return shaolue;
      }
    }

    /**
     * Only name and path are fixed at construction; fileVersion and opt_req stay null and both
     * flags stay false until their setters run.
     */
    public class DeleteImpl implements Delete {
      private double order = 0;
      private String name = null;
      private String path = null;
      private String fileVersion = null;
      private String opt_req = null;
      private Boolean oneWayFlag = false;
      private Boolean dirFlag = false;

      public DeleteImpl(String name, String path) {
        this.name = name;
        this.path = path;
      }

      public double getOrder() {
        return this.order;
      }

      public void setOrder(double order) {
        this.order = order;
      }

      public void setFileVersion(String fileVersion) {
        this.fileVersion = fileVersion;
      }

      /**
       * Stores the string as given, with no check of its content.
       */
      public void setOpt_Req(String s) {
        this.opt_req = s;
      }

      public void setOneWayFlag(Boolean b) {
        this.oneWayFlag = b;
      }

      public void setDirFlag(Boolean b) {
        this.dirFlag = b;
      }

      public String getName() {
        return name;
      }

      public String getPath() {
        return path;
      }

      public String getFileVersion() {
        return fileVersion;
      }

      public String getOpt_Req() {
        return opt_req;
      }

      public Boolean getOneWayFlag() {
        return oneWayFlag;
      }

      public Boolean getDirFlag() {
        return dirFlag;
      }
    }

    /**
     * Holds the directory, makefile and target passed in; none of them can change after
     * construction.
     */
    public class MakeImpl implements Make {
      private double order = 0;
      private String changeDir = null;
      private String makeFile = null;
      private String makeTarget = null;

      public MakeImpl(String changeDir, String makeFile, String makeTarget) {
        this.changeDir = changeDir;
        this.makeFile = makeFile;
        this.makeTarget = makeTarget;
      }

      public double getOrder() {
        return this.order;
      }

      public void setOrder(double order) {
        this.order = order;
      }

      public String getChangeDir() {
        return changeDir;
      }

      public String getMakeFile() {
        return makeFile;
      }

      public String getMakeTarget() {
        return makeTarget;
      }
    }

    /**
     * apply and rollback are stored exactly as passed, null included, with no false default.
     */
    public class SqlImpl implements Sql {
      private double order = 0;
      private String name = null;
      private String filePath = null;
      private Boolean apply = null;
      private Boolean rollback = null;

      public SqlImpl(String name, String filePath, Boolean apply, Boolean rollback) {
        this.name = name;
        this.filePath = filePath;
        this.apply = apply;
        this.rollback = rollback;
      }

      public double getOrder() {
        return this.order;
      }

      public void setOrder(double order) {
        this.order = order;
      }

      public String getName() {
        return this.name;
      }

      public String getFilePath() {
        return this.filePath;
      }

      public Boolean getApply() {
        return this.apply;
      }

      public Boolean getRollback() {
        return this.rollback;
      }
    }

    /**
     * procTouchList is kept as a single raw string; nothing here splits or parses it.
     */
    public class SqlprocImpl implements Sqlproc {
      private double order = 0;
      private String name = null;
      private String filePath = null;
      private String procTouchList = null;

      public SqlprocImpl(String name, String filePath, String procTouchList) {
        this.name = name;
        this.filePath = filePath;
        this.procTouchList = procTouchList;
      }

      public double getOrder() {
        return this.order;
      }

      public void setOrder(double order) {
        this.order = order;
      }

      public String getName() {
        return this.name;
      }

      public String getFilePath() {
        return this.filePath;
      }

      /**
       * The getter name differs from the field, but it returns procTouchList unchanged.
       */
      public String getProcTouchedList() {
        return this.procTouchList;
      }
    }

    /**
     * Carries only a patch name and an order number.
     */
    public class PortalImpl implements Portal {
      private double order = 0;
      private String patchName = null;

      public PortalImpl(String patchName) {
        this.patchName = patchName;
      }

      public double getOrder() {
        return this.order;
      }

      public void setOrder(double order) {
        this.order = order;
      }

      public String getPatchName() {
        return this.patchName;
      }
    }

    /**
     * Unlike the other action classes, it has no order field and no setters, so all six values are
     * fixed once constructed.
     */
    public class HotpatchImpl implements Hotpatch {
      private String name = null;
      private String objectName = null;
      private String modifiedFunction = null;
      private String fileName = null;
      private String path = null;
      private String mkPatchParam = null;

      public HotpatchImpl(String name,
                           String objectName,
                           String modifiedFunction,
                           String fileName,
                           String path,
                           String mkPatchParam) {
        this.name = name;
        this.objectName = objectName;
        this.modifiedFunction = modifiedFunction;
        this.fileName = fileName;
        this.path = path;
        this.mkPatchParam = mkPatchParam;
      }

      public String getName() {
        return this.name;
      }

      public String getObjectName() {
        return this.objectName;
      }

      public String getModifiedFunction() {
        return this.modifiedFunction;
      }

      public String getFileName() {
        return this.fileName;
      }

      public String getPath() {
        return this.path;
      }

      public String getMkpatchParam() {
        return this.mkPatchParam;
      }
    }

    /**
     * Like the other list getters, it returns the stored reference, or null when the setter was
     * never called.
     */
    public List<Archive> getArchives() {
      return archives;
    }

    public List<Jar> getJars() {
      return jars;
    }

    public List<Copy> getCopies() {
      return copies;
    }

    public List<Unzip> getUnzips() {
      return unzips;
    }

    public List<Delete> getDeletes() {
      return deletes;
    }

    public List<Make> getMakes() {
      return makes;
    }

    public List<Copy> getOneWayCopies() {
      return oneWayCopies;
    }

    public List<Sql> getSqls() {
      return sqls;
    }

    public List<Sqlproc> getSqlprocs() {
      return sqlProcs;
    }

    /**
     * Singular name, but it returns the whole portals list set by setPortals.
     */
    public List<Portal> getPortal() {
      return portals;
    }

    public List<Hotpatch> getHotpatchs() {
      return hotpatchs;
    }
  }

  /**
   * Delegates to padao, so the Component objects come from the DAO's loaded data and are not built
   * in this method.
   */
  public List<Component> getComponents() {
    return padao.getComponents();
  }
}
