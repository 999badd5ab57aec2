/*
 * Exercises a singleton patch end to end: loading its metadata, reading every inventory value and
 * every kind of action, cloning its metadata, hashing its files, and the exceptions for absent,
 * incomplete or malformed metadata. The singleton sample is the fully populated case. Sub-patch
 * 1001 of the composite sample is the sparse one, so together they fix both the values read and
 * the null or empty results for what is absent.
 */
package oracle.glcm.opatch.common.impl;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Calendar;
import java.util.GregorianCalendar;

import oracle.glcm.opatch.common.api.InvalidPatchMetadataException;
import oracle.glcm.opatch.common.api.Patch;
import oracle.glcm.opatch.common.api.PatchActions;
import oracle.glcm.opatch.common.api.PatchInventory;
import oracle.glcm.opatch.common.api.PatchMetadataLoadingException;
import oracle.glcm.opatch.common.api.PatchMetadataWritingException;
import oracle.glcm.opatch.common.api.PatchNotFoundException;
import oracle.glcm.opatch.common.api.PatchSubType;
import oracle.glcm.opatch.common.api.PatchType;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class SingletonPatchTest {

  private final PatchFactoryImpl factory = new PatchFactoryImpl();

  @TempDir
  Path tmp;

  /**
   * Each call loads the singleton sample again through createPatch.
   */
  private Patch singleton() throws Exception {
    return factory.createPatch(TestFiles.PATCHES + "/singleton");
  }

  @Test
  void loadsSingletonPatch() throws Exception {
    Patch p = singleton();
    assertEquals(PatchType.SINGLETON_PATCH, p.getPatchType());
    assertEquals("1000", p.getPatchId());
    assertEquals("5000", p.getPatchUpi());
    assertEquals("Sample singleton patch", p.getPatchDescription());
    assertEquals(PatchSubType.ONEOFF, p.getPatchSubType());
    assertEquals("[core 12.2 (patch-level 3), web 1.0]", p.getComponents().toString());
    // The sample has exactly one inventory, one actions file, one checksum entry, one automation
    // and one deploy artifact.
    assertEquals(1, p.getPatchInventories().size());
    assertEquals(1, p.getActions().size());
    assertEquals(1, p.getChecksums().size());
    assertEquals(1, p.getAutomations().size());
    assertEquals(1, p.getPatchDeployArtifacts().size());

    // reference_id stands in for patch_id; components come from actions.xml, not inventory.xml
    Patch sub = factory.createPatch(TestFiles.PATCHES + "/composite/comp/1001");
    assertEquals("1001", sub.getPatchId());
    assertEquals("[core 12.2 (patch-level 3), ext 1.0]", sub.getComponents().toString());
    // The sparse sub-patch has none of the optional lists, and they come back empty rather than
    // null.
    assertTrue(sub.getChecksums().isEmpty());
    assertTrue(sub.getAutomations().isEmpty());
    assertTrue(sub.getPatchDeployArtifacts().isEmpty());
  }

  @Test
  void readsEveryInventoryValue() throws Exception {
    PatchInventory inv = singleton().getPatchInventories().get(0);
    assertEquals("1000", inv.getPatchId());
    assertEquals("5000", inv.getPatchUpid());
    assertEquals("1.2", inv.getOpackVersion());
    assertEquals("Sample bundle", inv.getBundleDescription());
    assertEquals("13.9", inv.getMinOpatchVersion());
    // The flags are Boolean objects, so they are compared with TRUE and FALSE, and null stays free
    // to mean an absent element, as the sparse inventory below shows.
    assertEquals(Boolean.TRUE, inv.getCannotAutoRollback());
    Calendar date = inv.getDateOfPatch();
    // The parsed date is compared by instant with a GregorianCalendar built in the JVM default
    // time zone, so parsing must give local midnight of that day.
    assertEquals(new GregorianCalendar(2015, Calendar.MARCH, 14).getTime(), date.getTime());
    assertEquals("TAG_1000", inv.getUniqueTag());
    assertEquals(Boolean.FALSE, inv.getInstanceShutdown());
    assertEquals("Stop first", inv.getInstanceShutdownMessage());
    assertEquals(Boolean.TRUE, inv.getOnlineRacInstallable());
    assertEquals(Boolean.FALSE, inv.getRunAsRoot());
    assertEquals(Boolean.TRUE, inv.getSqlMigrate());
    assertEquals("singleton", inv.getPatchType());
    assertEquals(PatchSubType.ONEOFF, inv.getPatchSubType());
    assertEquals("en", inv.getPatchLanguage());
    assertEquals("one-off", inv.getPatchModel());
    assertEquals(Boolean.TRUE, inv.getAuto());
    assertEquals(Boolean.FALSE, inv.getExitIfPrescriptError());
    assertEquals(Boolean.TRUE, inv.getTranslatable());
    assertEquals("wls", inv.getApplicableProduct());
    assertEquals("999", inv.getConstituentPatchId());
    assertEquals(Boolean.TRUE, inv.getFMWRolling());
    assertEquals(Boolean.FALSE, inv.getFMWFeatureBearing());
    assertEquals(Boolean.TRUE, inv.getSqlPatch());
    assertEquals("upgrade", inv.getSqlPatchDatabaseStartupMode());
    assertEquals(Boolean.FALSE, inv.getDeleteOldDirectory());

    // Inventory components keep file order. core has a patch level and prints as "core 12.2
    // (patch-level 3)", while web has none and prints only "web 1.0".
    PatchInventory.Component core = inv.getComponents().get(0);
    assertEquals("core", core.getName());
    assertEquals("12.2", core.getVersion());
    assertEquals("3", core.getPatchLevel());
    assertEquals(Boolean.TRUE, core.isRequired());
    assertEquals("core 12.2 (patch-level 3)", core.toString());
    assertEquals("web 1.0", inv.getComponents().get(1).toString());
    assertEquals(Boolean.FALSE, inv.getComponents().get(1).isRequired());
    assertTrue(core.equals(factory.createPatch(TestFiles.PATCHES + "/composite/comp/1001")
        .getComponents().get(0)));
    assertFalse(core.equals(inv.getComponents().get(1)));
    assertFalse(core.equals(null));
    // Casting to PatchInventoryImpl is needed because ComponentImpl is an inner class built
    // through an inventory instance.
    PatchInventoryImpl impl = (PatchInventoryImpl) inv;
    // "ab" with "c" and "a" with "bc" would join to the same text, so equals must compare name and
    // version separately.
    assertFalse(impl.new ComponentImpl("ab", "c", null, null)
        .equals(impl.new ComponentImpl("a", "bc", null, null)));

    // Each nested list keeps file order, so the second bug read is 222.
    assertEquals(2, inv.getBugs().size());
    assertEquals("222", inv.getBugs().get(1).getNumber());
    assertEquals("Slow load", inv.getBugs().get(1).getDescription());
    assertEquals("Linux x86-64", inv.getOsPlatforms().get(0).getName());
    assertEquals("226", inv.getOsPlatforms().get(0).getId());
    assertEquals("bin/run.sh", inv.getExecutables().get(0).getPath());
    assertEquals("w1", inv.getWlsPrereqOneoffs().get(0).getOneoffId());
    assertEquals("required", inv.getWlsPrereqOneoffs().get(0).getOption());
    assertEquals("p1", inv.getPrereqOneoffs().get(0).getOneoffId());
    assertEquals("c1", inv.getCoreqOneoffs().get(0).getOneoffId());
    assertEquals("o1", inv.getOverlayOneoffs().get(0).getOneoffId());
    assertEquals("console", inv.getApplicationShutdownList().get(0).getName());
    assertEquals("2.0", inv.getApplicationShutdownList().get(0).getVersion());
    assertEquals("server", inv.getProducts().get(0).getName());
    // A product keeps several versions as a list, printed here as [12.2.1, 12.2.2].
    assertEquals("[12.2.1, 12.2.2]", inv.getProducts().get(0).getVersions().toString());
    assertEquals("auto/run.xml", inv.getAutomations().get(0).getFileName());
    PatchInventory.SystemComponent sc = inv.getSystemComponentList().get(0);
    // getShutDown yields a boolean value that prints as true.
    assertEquals("node 3.1 true", sc.getName() + " " + sc.getVersion() + " " + sc.getShutDown());
    assertEquals("apps/console", inv.getAppDirs().get(0).getPath());
    // The product family gives one value plus a list of sub-products.
    assertEquals("fmw", inv.getProductFamily().getValue());
    assertEquals("[wls, soa]", inv.getProductFamily().getSubProducts().toString());
    // fvalue names the hash function and a minimum OPatch version, and its value is used by the
    // hash test below.
    assertEquals("SHA-256", inv.getFvalue().getFunction());
    assertEquals("13.9", inv.getFvalue().getMinOpatchVersion());

    // a sparse inventory: absent values are null, absent lists empty
    PatchInventory sparse = factory.createPatch(TestFiles.PATCHES + "/composite/comp/1001")
        .getPatchInventories().get(0);
    // Every scalar value that is absent, including the date, sub-type and the product-family and
    // fvalue objects, comes back as null.
    assertNull(sparse.getPatchDescription());
    assertNull(sparse.getRunAsRoot());
    assertNull(sparse.getDateOfPatch());
    assertNull(sparse.getPatchSubType());
    assertNull(sparse.getProductFamily());
    assertNull(sparse.getFvalue());
    assertTrue(sparse.getBugs().isEmpty());
  }

  @Test
  void readsEveryActionKind() throws Exception {
    // Each expected string joins several getters with spaces, so one assert checks all of one
    // action's values.
    PatchActions.Component c = singleton().getActions().get(0).getComponents().get(0);
    assertEquals("core 12.2 3 CORE true", c.getName() + " " + c.getVersion() + " "
        + c.getPatchLevel() + " " + c.getSymbol() + " " + c.isRequired());

    PatchActions.Archive ar = c.getArchives().get(0);
    // getOrder yields a floating value, so an order of one prints as 1.0.
    assertEquals("lib.a lib x.o s1 1.0", ar.getName() + " " + ar.getPath() + " "
        + ar.getObjectName() + " " + ar.getShaolue() + " " + ar.getOrder());
    PatchActions.Jar jar = c.getJars().get(0);
    assertEquals("app.jar lib a.B s2 2.0", jar.getName() + " " + jar.getPath() + " "
        + jar.getClassName() + " " + jar.getShaolue() + " " + jar.getOrder());
    PatchActions.Copy cp = c.getCopies().get(0);
    // A copy action carries its timestamp and permission flags, file version, diagnostic string
    // and app directory, printed here as true, true, 7, diag and apps.
    assertEquals("c bin run.sh s3 true true 7 diag apps 3.0", cp.getName() + " " + cp.getPath()
        + " " + cp.getFileName() + " " + cp.getShaolue() + " " + cp.getUpdateTimeStamp() + " "
        + cp.getRetainPersmission() + " " + cp.getFileVersion() + " "
        + cp.getDiagnosticString() + " " + cp.getAppDir() + " " + cp.getOrder());
    PatchActions.Copy one = c.getOneWayCopies().get(0);
    // absent optional attributes leave the defaults
    assertEquals("one.cfg false false null 4.0", one.getFileName() + " "
        + one.getUpdateTimeStamp() + " " + one.getRetainPersmission() + " "
        + one.getFileVersion() + " " + one.getOrder());
    // An unzip action has the same shape as a copy, shown here with updateTimeStamp true and
    // retainPersmission false.
    PatchActions.Unzip uz = c.getUnzips().get(0);
    assertEquals("u ext ext.zip s5 true false 8 5.0", uz.getName() + " " + uz.getPath() + " "
        + uz.getFileName() + " " + uz.getShaolue() + " " + uz.getUpdateTimeStamp() + " "
        + uz.getRetainPersmission() + " " + uz.getFileVersion() + " " + uz.getOrder());
    // A delete action carries an option letter, O here, followed by its one-way and directory
    // flags.
    PatchActions.Delete del = c.getDeletes().get(0);
    assertEquals("old lib 9 O true true 6.0", del.getName() + " " + del.getPath() + " "
        + del.getFileVersion() + " " + del.getOpt_Req() + " " + del.getOneWayFlag() + " "
        + del.getDirFlag() + " " + del.getOrder());
    PatchActions.Make mk = c.getMakes().get(0);
    assertEquals("src Makefile all 7.0", mk.getChangeDir() + " " + mk.getMakeFile() + " "
        + mk.getMakeTarget() + " " + mk.getOrder());
    PatchActions.Sql sql = c.getSqls().get(0);
    assertEquals("s sql/a.sql true false 8.0", sql.getName() + " " + sql.getFilePath() + " "
        + sql.getApply() + " " + sql.getRollback() + " " + sql.getOrder());
    PatchActions.Sqlproc sp = c.getSqlprocs().get(0);
    // The list of touched procedures stays as the raw comma-separated string P1,P2 and is not
    // split.
    assertEquals("p sql/p.sql P1,P2 9.0", sp.getName() + " " + sp.getFilePath() + " "
        + sp.getProcTouchedList() + " " + sp.getOrder());
    assertEquals("portal1 10.0", c.getPortal().get(0).getPatchName() + " "
        + c.getPortal().get(0).getOrder());
    // A hotpatch has no order getter checked here, only its names, paths and mkpatch parameter.
    PatchActions.Hotpatch hp = c.getHotpatchs().get(0);
    assertEquals("h h.o f h.c src -x", hp.getName() + " " + hp.getObjectName() + " "
        + hp.getModifiedFunction() + " " + hp.getFileName() + " " + hp.getPath() + " "
        + hp.getMkpatchParam());

    PatchActions.Component web = singleton().getActions().get(0).getComponents().get(1);
    // web's copy has order 0.0, and the action kinds that web lacks, like its symbol, return null
    // rather than empty lists, unlike the inventory lists above.
    assertEquals(0.0, web.getCopies().get(0).getOrder());
    assertNull(web.getJars());
    assertNull(web.getHotpatchs());
    assertNull(web.getSymbol());
  }

  @Test
  void clonesMetadata() throws Exception {
    Path dest = tmp.resolve("clone");
    // cloneMetadata writes the metadata files to the destination, and createPatch must be able to
    // load that directory as a whole patch.
    singleton().cloneMetadata(dest.toString());
    Patch clone = factory.createPatch(dest.toString());
    assertEquals("1000", clone.getPatchId());
    assertEquals("5000", clone.getPatchUpi());
    assertEquals(PatchSubType.ONEOFF, clone.getPatchSubType());
    assertEquals("[core 12.2 (patch-level 3), web 1.0]", clone.getComponents().toString());
    // The touched-procedure string survives being written and read back unchanged.
    assertEquals("P1,P2", clone.getActions().get(0).getComponents().get(0).getSqlprocs().get(0)
        .getProcTouchedList());
    assertEquals(1, clone.getChecksums().size());
    assertEquals(1, clone.getAutomations().size());
    assertEquals(1, clone.getPatchDeployArtifacts().size());

    Path subDest = tmp.resolve("sub");
    // Cloning the sparse sub-patch writes actions.xml but no checksum or deploy file, since it has
    // neither to write.
    factory.createPatch(TestFiles.PATCHES + "/composite/comp/1001").cloneMetadata(subDest.toString());
    assertTrue(Files.isRegularFile(subDest.resolve(Constants.ACTIONS_XML)));
    assertFalse(Files.exists(subDest.resolve(Constants.CHECKSUM_XML)));
    assertFalse(Files.exists(subDest.resolve(Constants.PATCH_DEPLOY_XML)));

    // A plain file at etc/config under the destination blocks the metadata directory, so
    // cloneMetadata reports PatchMetadataWritingException.
    Path blocked = TestFiles.write(tmp.resolve("blocked/etc/config"), "a plain file");
    assertThrows(PatchMetadataWritingException.class,
        () -> singleton().cloneMetadata(blocked.getParent().getParent().toString()));
  }

  @Test
  void createsAndVerifiesHash() throws Exception {
    Patch p = singleton();
    // The hash stored in the inventory's fvalue must equal one computed from the untouched
    // sample's files.
    String stored = p.getPatchInventories().get(0).getFvalue().getValue();
    assertEquals(stored, p.createHash());
    assertTrue(p.verifyHash());

    Path copy = TestFiles.copy("singleton", tmp.resolve("copy"));
    // Changing one payload file in a copy before loading it makes verification fail against the
    // stored value.
    TestFiles.write(copy.resolve("files/lib/payload.txt"), "changed");
    Patch changed = factory.createPatch(copy.toString());
    assertFalse(changed.verifyHash());
    // metadata files under etc/config take no part in the hash
    TestFiles.copy("singleton", tmp.resolve("meta"));
    TestFiles.write(tmp.resolve("meta/etc/config/checksum.xml"), "<changed/>");
    assertTrue(factory.createPatch(tmp.resolve("meta").toString()).verifyHash());
  }

  @Test
  void reportsLoadingErrors() throws Exception {
    // An empty directory has no patch metadata at all, which is reported as not found.
    assertThrows(PatchNotFoundException.class, () -> factory.createPatch(tmp.toString()));

    Path noActions = tmp.resolve("noActions");
    // An inventory without an actions file is invalid metadata rather than not found.
    TestFiles.write(noActions.resolve(Constants.INVENTORY_XML), "<i><patch_id>1</patch_id></i>");
    assertThrows(InvalidPatchMetadataException.class,
        () -> factory.createPatch(noActions.toString()));

    Path noId = tmp.resolve("noId");
    // Without a patch_id, with only patch_upid given, the patch is invalid even though an actions
    // file exists.
    TestFiles.write(noId.resolve(Constants.INVENTORY_XML), "<i><patch_upid>1</patch_upid></i>");
    TestFiles.write(noId.resolve(Constants.ACTIONS_XML), "<a/>");
    assertThrows(InvalidPatchMetadataException.class, () -> factory.createPatch(noId.toString()));

    Path bad = tmp.resolve("bad");
    // The mismatched closing tag makes the inventory not well-formed, which is reported as a
    // loading error.
    TestFiles.write(bad.resolve(Constants.INVENTORY_XML), "<i><patch_id>1</i>");
    assertThrows(PatchMetadataLoadingException.class, () -> factory.createPatch(bad.toString()));
  }

  @Test
  void createsPatchDeployArtifact() throws Exception {
    assertNotNull(factory.createPatchDeployArtifact());
    // Each call builds a new artifact, so two calls never return the same object.
    assertNotSame(factory.createPatchDeployArtifact(), factory.createPatchDeployArtifact());
  }
}
