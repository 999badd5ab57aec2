/*
 * Covers the two inventories the factory opens for a directory and the check results it builds for
 * a patch's components. The patch config inventory is only read, and the tests show how it reacts
 * to a present, empty, missing or malformed file. The domain config inventory is created on first
 * use and handed back as the same object for the same directory, even from another factory, and
 * the tests show how it fails when its file cannot be made. For check results, they fix how the
 * overall pass depends on each component's required flag.
 */
package oracle.glcm.opatch.common.impl;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.FileNotFoundException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import oracle.glcm.opatch.common.api.ComponentCheckResult;
import oracle.glcm.opatch.common.api.DomainConfigInventory;
import oracle.glcm.opatch.common.api.DomainInventoryLoadingException;
import oracle.glcm.opatch.common.api.DomainInventoryUpdatingException;
import oracle.glcm.opatch.common.api.Patch;
import oracle.glcm.opatch.common.api.PatchCheckResults;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ConfigInventoryAndCheckResultsTest {

  private final PatchFactoryImpl factory = new PatchFactoryImpl();

  @TempDir
  Path tmp;

  @Test
  void opensPatchConfigInventory() throws Exception {
    // Patch ids come back in file order.
    TestFiles.write(tmp.resolve("d").resolve(Constants.CONFIG_INVENTORY_XML),
        "<config-inventory><patch id=\"1000\"/><patch id=\"C100\"/></config-inventory>");
    assertEquals("[1000, C100]",
        factory.createPatchConfigInventory(tmp.resolve("d").toString()).getPatchIds().toString());

    // An existing directory with no inventory file gives no ids and gets no file created, unlike
    // getDomainConfigInventory below.
    Files.createDirectories(tmp.resolve("empty"));
    assertTrue(factory.createPatchConfigInventory(tmp.resolve("empty").toString()).getPatchIds()
        .isEmpty());
    assertFalse(Files.exists(tmp.resolve("empty").resolve(Constants.CONFIG_INVENTORY_XML)));

    // A directory that does not exist raises FileNotFoundException, while a malformed file raises
    // DomainInventoryLoadingException.
    assertThrows(FileNotFoundException.class,
        () -> factory.createPatchConfigInventory(tmp.resolve("missing").toString()));
    TestFiles.write(tmp.resolve("bad").resolve(Constants.CONFIG_INVENTORY_XML), "<patch");
    assertThrows(DomainInventoryLoadingException.class,
        () -> factory.createPatchConfigInventory(tmp.resolve("bad").toString()));
  }

  @Test
  void keepsDomainConfigInventoryPerDirectory() throws Exception {
    String dir = Files.createDirectories(tmp.resolve("domain")).toString();
    DomainConfigInventory inv = factory.getDomainConfigInventory(dir);
    assertTrue(inv.getPatchIds().isEmpty());
    // A second factory returns the very same object for this directory, so these inventories are
    // kept beyond a single factory instance.
    assertSame(inv, new PatchFactoryImpl().getDomainConfigInventory(dir));
    // the empty inventory it wrote reads back
    assertTrue(Files.isRegularFile(tmp.resolve("domain").resolve(Constants.CONFIG_INVENTORY_XML)));
    assertTrue(factory.createPatchConfigInventory(dir).getPatchIds().isEmpty());

    // A plain file named etc blocks the path of the inventory file, so creating the inventory
    // fails with DomainInventoryUpdatingException.
    TestFiles.write(tmp.resolve("blocked/etc"), "a plain file");
    assertThrows(DomainInventoryUpdatingException.class,
        () -> factory.getDomainConfigInventory(tmp.resolve("blocked").toString()));
  }

  @Test
  void makesCheckResults() throws Exception {
    // the singleton's components: core (required) and web (optional)
    Patch patch = factory.createPatch(TestFiles.PATCHES + "/singleton");
    // A result made directly for a component starts as failed until setPassed(true) is called.
    ComponentCheckResult one = factory.createComponentCheckResult(patch.getComponents().get(0));
    assertFalse(one.isPassed());
    one.setPassed(true);
    assertTrue(one.isPassed());

    // There is one result per component, in component order, and each refers to the patch that was
    // passed in.
    PatchCheckResults results = factory.getPatchCheckResults(patch);
    assertSame(patch, results.getPatch());
    List<ComponentCheckResult> list = results.getComponentCheckResults();
    assertEquals(2, list.size());
    assertEquals("web", list.get(1).getComponent().getName());
    // Only required components decide the outcome: passing web alone leaves the whole failed,
    // while passing core alone with web failed makes it pass.
    assertFalse(results.isPassed());
    list.get(1).setPassed(true);
    assertFalse(results.isPassed());
    list.get(1).setPassed(false);
    list.get(0).setPassed(true);
    assertTrue(results.isPassed());

    // a component with no required flag (null) is not optional
    Patch sub = factory.createPatch(TestFiles.PATCHES + "/composite/comp/1001");
    PatchCheckResults subResults = factory.getPatchCheckResults(sub);
    // Only the first result passes, and the other one, whose required flag is null, still counts,
    // so the whole stays failed.
    subResults.getComponentCheckResults().get(0).setPassed(true);
    assertFalse(subResults.isPassed());
  }
}
