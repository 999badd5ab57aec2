/*
 * Turns a patch's actions.xml into PatchActions.Component objects and can write the file back. The
 * constructor parses the file once. getComponents walks the root's component elements in file
 * order. For each one it builds a ComponentImpl, then one list per action kind, and each entry is
 * an inner Impl bound to that component. The static helpers read an attribute, parse a boolean,
 * take an optional order and turn an empty list into null; copies serves both copy and
 * one_way_copy. Nothing here alters the parsed document, so save writes back what was read.
 */
package oracle.glcm.opatch.common.impl.dao;

import java.util.ArrayList;
import java.util.List;

import oracle.glcm.opatch.common.api.PatchActions;
import oracle.glcm.opatch.common.api.PatchMetadataLoadingException;
import oracle.glcm.opatch.common.api.PatchMetadataWritingException;
import oracle.glcm.opatch.common.impl.PatchActionsImpl;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Reads a patch actions.xml: component elements, each holding its actions as elements with
 * attributes. A kind of action that a component lacks leaves its list null, and an absent optional
 * attribute leaves the Impl's default.
 */
public class PatchActionDAO {

  /** The loaded document. */
  private final Document doc;

  /**
   * Loads an actions file.
   *
   * @param file the actions.xml path
   * @throws PatchMetadataLoadingException if it cannot be read
   */
  public PatchActionDAO(String file) throws PatchMetadataLoadingException {
    // The document is parsed only here, and every getComponents call walks it again. So each call
    // returns new component objects, and changing them does not touch what save writes.
    doc = XmlDocument.read(file);
  }

  /**
   * Writes the actions as loaded.
   *
   * @param file the path to write
   * @throws PatchMetadataWritingException if it cannot be written
   */
  public void save(String file) throws PatchMetadataWritingException {
    // Because nothing alters doc after loading, this writes the same content that was read.
    XmlDocument.write(doc, file);
  }

  private static String attr(Element e, String name) {
    return XmlDocument.attribute(e, name);
  }

  private static Boolean bool(Element e, String name) {
    return XmlDocument.bool(attr(e, name));
  }

  /**
   * The order argument is the fallback, and callers pass the Impl's own getOrder(). So order="2.5"
   * yields 2.5, while a missing attribute keeps the existing value. A present but non-numeric
   * value makes Double.parseDouble throw NumberFormatException.
   */
  private static double order(Element e, double order) {
    return e.hasAttribute("order") ? Double.parseDouble(e.getAttribute("order")) : order;
  }

  /**
   * Turns zero matching elements into null rather than an empty list. Readers of a component must
   * therefore check each action list for null.
   */
  private static <T> List<T> orNull(List<T> list) {
    return list.isEmpty() ? null : list;
  }

  /** @return the components with their actions, in file order */
  public List<PatchActions.Component> getComponents() {
    List<PatchActions.Component> result = new ArrayList<PatchActions.Component>();
    // This instance only serves as the enclosing object for the inner ComponentImpl instances. It
    // is neither filled nor returned.
    PatchActionsImpl outer = new PatchActionsImpl();
    for (Element ce : XmlDocument.elements(doc.getDocumentElement(), "component")) {
      PatchActionsImpl.ComponentImpl c = outer.new ComponentImpl();
      c.setName(attr(ce, "name"));
      c.setVersion(attr(ce, "version"));
      // The component's required attribute goes through bool and is stored with setOption.
      c.setOption(bool(ce, "required"));
      c.setSymbol(attr(ce, "symbol"));
      c.setPatchLevel(attr(ce, "patch_level"));

      List<PatchActions.Archive> archives = new ArrayList<PatchActions.Archive>();
      for (Element e : XmlDocument.elements(ce, "archive")) {
        // The c.new form creates the ArchiveImpl as an inner object of this component. The same
        // pattern is used for every action kind below.
        PatchActionsImpl.ComponentImpl.ArchiveImpl a = c.new ArchiveImpl(attr(e, "name"),
            attr(e, "path"), attr(e, "object_name"), attr(e, "shaolue"));
        a.setOrder(order(e, a.getOrder()));
        archives.add(a);
      }
      c.setArchives(orNull(archives));

      List<PatchActions.Jar> jars = new ArrayList<PatchActions.Jar>();
      for (Element e : XmlDocument.elements(ce, "jar")) {
        PatchActionsImpl.ComponentImpl.JarImpl a = c.new JarImpl(attr(e, "name"),
            attr(e, "path"), attr(e, "class_name"), attr(e, "shaolue"));
        a.setOrder(order(e, a.getOrder()));
        jars.add(a);
      }
      c.setJars(orNull(jars));

      // Both tags go through the same helper, so copy and one_way_copy elements read the same
      // attributes. Each comes back null when it has no elements.
      c.setCopies(copies(c, ce, "copy"));
      c.setOneWayCopies(copies(c, ce, "one_way_copy"));

      List<PatchActions.Unzip> unzips = new ArrayList<PatchActions.Unzip>();
      for (Element e : XmlDocument.elements(ce, "unzip")) {
        PatchActionsImpl.ComponentImpl.UnzipImpl a = c.new UnzipImpl(attr(e, "name"),
            attr(e, "path"), attr(e, "file_name"), attr(e, "shaolue"));
        a.setOrder(order(e, a.getOrder()));
        // The setter runs only when the attribute is present. So an element without
        // update_timestamp or retain_permission never passes an absent value through bool.
        if (e.hasAttribute("update_timestamp")) {
          a.setUpdateTimeStamp(bool(e, "update_timestamp"));
        }
        if (e.hasAttribute("retain_permission")) {
          a.setRetainPermission(bool(e, "retain_permission"));
        }
        a.setFileVersion(attr(e, "file_version"));
        unzips.add(a);
      }
      c.setUnzips(orNull(unzips));

      List<PatchActions.Delete> deletes = new ArrayList<PatchActions.Delete>();
      for (Element e : XmlDocument.elements(ce, "delete")) {
        PatchActionsImpl.ComponentImpl.DeleteImpl a = c.new DeleteImpl(attr(e, "name"),
            attr(e, "path"));
        a.setOrder(order(e, a.getOrder()));
        a.setFileVersion(attr(e, "file_version"));
        a.setOpt_Req(attr(e, "opt_req"));
        if (e.hasAttribute("one_way")) {
          a.setOneWayFlag(bool(e, "one_way"));
        }
        if (e.hasAttribute("dir")) {
          a.setDirFlag(bool(e, "dir"));
        }
        deletes.add(a);
      }
      c.setDeletes(orNull(deletes));

      List<PatchActions.Make> makes = new ArrayList<PatchActions.Make>();
      for (Element e : XmlDocument.elements(ce, "make")) {
        PatchActionsImpl.ComponentImpl.MakeImpl a = c.new MakeImpl(attr(e, "change_dir"),
            attr(e, "make_file"), attr(e, "make_target"));
        a.setOrder(order(e, a.getOrder()));
        makes.add(a);
      }
      c.setMakes(orNull(makes));

      List<PatchActions.Sql> sqls = new ArrayList<PatchActions.Sql>();
      for (Element e : XmlDocument.elements(ce, "sql")) {
        PatchActionsImpl.ComponentImpl.SqlImpl a = c.new SqlImpl(attr(e, "name"),
            attr(e, "file_path"), bool(e, "apply"), bool(e, "rollback"));
        a.setOrder(order(e, a.getOrder()));
        sqls.add(a);
      }
      c.setSqls(orNull(sqls));

      List<PatchActions.Sqlproc> sqlprocs = new ArrayList<PatchActions.Sqlproc>();
      for (Element e : XmlDocument.elements(ce, "sqlproc")) {
        PatchActionsImpl.ComponentImpl.SqlprocImpl a = c.new SqlprocImpl(attr(e, "name"),
            attr(e, "file_path"), attr(e, "proc_touch_list"));
        a.setOrder(order(e, a.getOrder()));
        sqlprocs.add(a);
      }
      c.setSqlprocs(orNull(sqlprocs));

      List<PatchActions.Portal> portals = new ArrayList<PatchActions.Portal>();
      for (Element e : XmlDocument.elements(ce, "portal")) {
        PatchActionsImpl.ComponentImpl.PortalImpl a = c.new PortalImpl(attr(e, "patch_name"));
        a.setOrder(order(e, a.getOrder()));
        portals.add(a);
      }
      c.setPortals(orNull(portals));

      List<PatchActions.Hotpatch> hotpatchs = new ArrayList<PatchActions.Hotpatch>();
      for (Element e : XmlDocument.elements(ce, "hotpatch")) {
        // Hotpatch elements are the only kind here whose order attribute is never read.
        hotpatchs.add(c.new HotpatchImpl(attr(e, "name"), attr(e, "object_name"),
            attr(e, "modified_function"), attr(e, "file_name"), attr(e, "path"),
            attr(e, "mkpatch_param")));
      }
      c.setHotpatchs(orNull(hotpatchs));
      result.add(c);
    }
    // Never null: with no component elements the list is empty. Each component's own action lists,
    // however, may be null.
    return result;
  }

  /** Reads the copy or one_way_copy elements of a component. */
  private static List<PatchActions.Copy> copies(PatchActionsImpl.ComponentImpl c, Element ce,
      String tag) {
    List<PatchActions.Copy> copies = new ArrayList<PatchActions.Copy>();
    for (Element e : XmlDocument.elements(ce, tag)) {
      PatchActionsImpl.ComponentImpl.CopyImpl a = c.new CopyImpl(attr(e, "name"),
          attr(e, "path"), attr(e, "file_name"), attr(e, "shaolue"));
      // Same fallback as the other actions: an absent order keeps the CopyImpl's own value.
      a.setOrder(order(e, a.getOrder()));
      if (e.hasAttribute("update_timestamp")) {
        a.setUpdateTimeStamp(bool(e, "update_timestamp"));
      }
      if (e.hasAttribute("retain_permission")) {
        a.setRetainPermission(bool(e, "retain_permission"));
      }
      a.setFileVersion(attr(e, "file_version"));
      a.setDiagnosticString(attr(e, "diagnostic_string"));
      a.setAppDir(attr(e, "app_dir"));
      copies.add(a);
    }
    // Returns null instead of an empty list, so setCopies and setOneWayCopies receive null when
    // the tag is absent.
    return orNull(copies);
  }
}
