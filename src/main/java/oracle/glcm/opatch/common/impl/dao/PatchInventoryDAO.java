package oracle.glcm.opatch.common.impl.dao;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import oracle.glcm.opatch.common.api.PatchInventory;
import oracle.glcm.opatch.common.api.PatchMetadataLoadingException;
import oracle.glcm.opatch.common.api.PatchMetadataWritingException;
import oracle.glcm.opatch.common.api.PatchSubType;
import oracle.glcm.opatch.common.impl.PatchInventoryImpl;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Reads a patch inventory.xml. Scalars are the text of child elements, lists are repeated elements
 * with attributes; an absent value is null and an absent list is empty.
 */
public class PatchInventoryDAO {

  /** The loaded document. */
  private final Document doc;
  /** Its root element. */
  private final Element root;
  /** The date of the patch, read at load time. */
  private Calendar dateOfPatch = null;
  /** Enclosing object for the inner Impl classes. */
  private final PatchInventoryImpl outer = new PatchInventoryImpl();

  /**
   * Loads an inventory file.
   *
   * @param file the inventory.xml path
   * @throws PatchMetadataLoadingException if it cannot be read or its date is not yyyy-MM-dd
   */
  public PatchInventoryDAO(String file) throws PatchMetadataLoadingException {
    doc = XmlDocument.read(file);
    root = doc.getDocumentElement();
    String date = text("date_of_patch");
    if (date != null) {
      try {
        dateOfPatch = Calendar.getInstance();
        dateOfPatch.setTime(new SimpleDateFormat("yyyy-MM-dd").parse(date));
      } catch (ParseException e) {
        throw new PatchMetadataLoadingException("Bad date_of_patch in " + file, e);
      }
    }
  }

  /**
   * Writes the inventory as loaded.
   *
   * @param file the path to write
   * @throws PatchMetadataWritingException if it cannot be written
   */
  public void save(String file) throws PatchMetadataWritingException {
    XmlDocument.write(doc, file);
  }

  private String text(String tag) {
    return XmlDocument.text(root, tag);
  }

  private Boolean bool(String tag) {
    return XmlDocument.bool(text(tag));
  }

  private List<Element> elements(String tag) {
    return XmlDocument.elements(root, tag);
  }

  private static String attr(Element e, String name) {
    return XmlDocument.attribute(e, name);
  }

  /**
   * Reads the fvalue element under parent.
   *
   * @param parent the element to search under
   * @return the fvalue, or null when there is none
   */
  public static PatchInventory.Fvalue fvalue(Element parent) {
    Element e = XmlDocument.first(parent, "fvalue");
    if (e == null) {
      return null;
    }
    return new PatchInventoryImpl().new FvalueImpl(attr(e, "min_opatch_version"),
        attr(e, "function"), attr(e, "value"));
  }

  /** @return patch_id, or reference_id where there is none */
  public String getPatchId() {
    String id = text("patch_id");
    return id != null ? id : text("reference_id");
  }

  /** @return patch_upid */
  public String getPatchUpid() {
    return text("patch_upid");
  }

  /** @return the component elements */
  public List<PatchInventory.Component> getComponents() {
    List<PatchInventory.Component> result = new ArrayList<PatchInventory.Component>();
    for (Element e : elements("component")) {
      result.add(outer.new ComponentImpl(attr(e, "name"), attr(e, "version"),
          attr(e, "patch_level"), XmlDocument.bool(attr(e, "required"))));
    }
    return result;
  }

  /** @return patch_description */
  public String getPatchDescription() {
    return text("patch_description");
  }

  /** @return opack_version */
  public String getOpackVersion() {
    return text("opack_version");
  }

  /** @return bundle_description */
  public String getBundleDescription() {
    return text("bundle_description");
  }

  /** @return min_opatch_version */
  public String getMinOpatchVersion() {
    return text("min_opatch_version");
  }

  /** @return cannot_autorollback */
  public Boolean getCannotAutoRollback() {
    return bool("cannot_autorollback");
  }

  /** @return date_of_patch */
  public Calendar getDateOfPatch() {
    return dateOfPatch;
  }

  /** @return unique_tag */
  public String getUniqueTag() {
    return text("unique_tag");
  }

  /** @return the bug elements */
  public List<PatchInventory.Bug> getBugs() {
    List<PatchInventory.Bug> result = new ArrayList<PatchInventory.Bug>();
    for (Element e : elements("bug")) {
      result.add(outer.new BugImpl(attr(e, "number"), attr(e, "description")));
    }
    return result;
  }

  /** @return the platform elements */
  public List<PatchInventory.OsPlatform> getOsPlatforms() {
    List<PatchInventory.OsPlatform> result = new ArrayList<PatchInventory.OsPlatform>();
    for (Element e : elements("platform")) {
      result.add(outer.new OsPlatformImpl(attr(e, "name"), attr(e, "id")));
    }
    return result;
  }

  /** @return the executable elements */
  public List<PatchInventory.Executable> getExecutables() {
    List<PatchInventory.Executable> result = new ArrayList<PatchInventory.Executable>();
    for (Element e : elements("executable")) {
      result.add(outer.new ExecutableImpl(attr(e, "path")));
    }
    return result;
  }

  /** @return instance_shutdown */
  public Boolean getInstanceShutdown() {
    return bool("instance_shutdown");
  }

  /** @return instance_shutdown_message */
  public String getInstanceShutdownMessage() {
    return text("instance_shutdown_message");
  }

  /** @return online_rac_installable */
  public Boolean getOnlineRacInstallable() {
    return bool("online_rac_installable");
  }

  /** @return run_as_root */
  public Boolean getRunAsRoot() {
    return bool("run_as_root");
  }

  /** @return sql_migrate */
  public Boolean getSqlMigrate() {
    return bool("sql_migrate");
  }

  private List<PatchInventory.Prereq> prereqs(String tag) {
    List<PatchInventory.Prereq> result = new ArrayList<PatchInventory.Prereq>();
    for (Element e : elements(tag)) {
      result.add(outer.new PrereqImpl(attr(e, "id"), attr(e, "option")));
    }
    return result;
  }

  /** @return the wls_prereq_oneoff elements */
  public List<PatchInventory.Prereq> getWlsPrereqOneoffs() {
    return prereqs("wls_prereq_oneoff");
  }

  /** @return the prereq_oneoff elements */
  public List<PatchInventory.Prereq> getPrereqOneoffs() {
    return prereqs("prereq_oneoff");
  }

  /** @return the coreq_oneoff elements */
  public List<PatchInventory.Prereq> getCoreqOneoffs() {
    return prereqs("coreq_oneoff");
  }

  /** @return the overlay_oneoff elements */
  public List<PatchInventory.Prereq> getOverlayOneoffs() {
    return prereqs("overlay_oneoff");
  }

  /** @return patch_type */
  public String getPatchType() {
    return text("patch_type");
  }

  /** @return patch_sub_type */
  public PatchSubType getPatchSubType() {
    String subType = text("patch_sub_type");
    return subType == null ? null : PatchSubType.valueOf(subType);
  }

  /** @return patch_language */
  public String getPatchLanguage() {
    return text("patch_language");
  }

  /** @return the product_family element */
  public PatchInventory.ProductFamily getProductFamily() {
    Element e = XmlDocument.first(root, "product_family");
    if (e == null) {
      return null;
    }
    return outer.new ProductFamilyImpl(attr(e, "value"), texts(e, "sub_product"));
  }

  private static List<String> texts(Element parent, String tag) {
    List<String> result = new ArrayList<String>();
    for (Element e : XmlDocument.elements(parent, tag)) {
      result.add(e.getTextContent());
    }
    return result;
  }

  /** @return patch_model */
  public String getPatchModel() {
    return text("patch_model");
  }

  /** @return auto */
  public Boolean getAuto() {
    return bool("auto");
  }

  /** @return exit_if_prescript_error */
  public Boolean getExitIfPrescriptError() {
    return bool("exit_if_prescript_error");
  }

  /** @return translatable */
  public Boolean getTranslatable() {
    return bool("translatable");
  }

  /** @return the application elements */
  public List<PatchInventory.Application> getApplicationShutdownList() {
    List<PatchInventory.Application> result = new ArrayList<PatchInventory.Application>();
    for (Element e : elements("application")) {
      result.add(outer.new ApplicationImpl(attr(e, "name"), attr(e, "version")));
    }
    return result;
  }

  /** @return applicable_product */
  public String getApplicableProduct() {
    return text("applicable_product");
  }

  /** @return the product elements */
  public List<PatchInventory.Product> getProducts() {
    List<PatchInventory.Product> result = new ArrayList<PatchInventory.Product>();
    for (Element e : elements("product")) {
      result.add(outer.new ProductImpl(attr(e, "name"), texts(e, "version")));
    }
    return result;
  }

  /** @return the automation elements */
  public List<PatchInventory.Automation> getAutomations() {
    List<PatchInventory.Automation> result = new ArrayList<PatchInventory.Automation>();
    for (Element e : elements("automation")) {
      result.add(outer.new AutomationImpl(attr(e, "file_name")));
    }
    return result;
  }

  /** @return the system_component elements */
  public List<PatchInventory.SystemComponent> getSystemComponentList() {
    List<PatchInventory.SystemComponent> result = new ArrayList<PatchInventory.SystemComponent>();
    for (Element e : elements("system_component")) {
      result.add(outer.new SystemComponentImpl(attr(e, "name"), attr(e, "version"),
          XmlDocument.bool(attr(e, "shutdown"))));
    }
    return result;
  }

  /** @return constituent_patch_id */
  public String getConstituentPatchId() {
    return text("constituent_patch_id");
  }

  /** @return fmw_rolling */
  public Boolean getFMWRolling() {
    return bool("fmw_rolling");
  }

  /** @return fmw_feature_bearing */
  public Boolean getFMWFeatureBearing() {
    return bool("fmw_feature_bearing");
  }

  /** @return sql_patch */
  public Boolean getSqlPatch() {
    return bool("sql_patch");
  }

  /** @return sql_patch_database_startup_mode */
  public String getSqlPatchDatabaseStartupMode() {
    return text("sql_patch_database_startup_mode");
  }

  /** @return the fvalue element */
  public PatchInventory.Fvalue getFvalue() {
    return fvalue(root);
  }

  /** @return delete_old_directory */
  public Boolean getDeleteOldDirectory() {
    return bool("delete_old_directory");
  }

  /** @return the app_dir elements */
  public List<PatchInventory.ApplicationDir> getAppDirs() {
    List<PatchInventory.ApplicationDir> result = new ArrayList<PatchInventory.ApplicationDir>();
    for (Element e : elements("app_dir")) {
      result.add(outer.new ApplicationDirImpl(attr(e, "path")));
    }
    return result;
  }
}
