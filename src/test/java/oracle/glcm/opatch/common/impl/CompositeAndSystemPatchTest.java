/*
 * Checks that the factory loads composite and system patches from the sample directories, with
 * sub-patches in their listed order and components, inventories and actions gathered from the
 * sub-patches. It also checks that their metadata clones reload the same, that their hashes follow
 * file content, and that a system patch bundle can be read from a zip stream. Each test writes its
 * changes only to copies under the JUnit temporary directory. The last test fixes the order in
 * which patch kinds are detected when one directory holds both a singleton's and a system patch's
 * metadata.
 */
package oracle.glcm.opatch.common.impl;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import oracle.glcm.opatch.common.api.Patch;
import oracle.glcm.opatch.common.api.PatchMetadataLoadingException;
import oracle.glcm.opatch.common.api.PatchNotFoundException;
import oracle.glcm.opatch.common.api.PatchType;
import oracle.glcm.opatch.common.api.SystemPatchBundle;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class CompositeAndSystemPatchTest {

  private final PatchFactoryImpl factory = new PatchFactoryImpl();

  /**
   * JUnit injects a fresh temporary directory for each test, and clones, copies and broken samples
   * are made here.
   */
  @TempDir
  Path tmp;

  /**
   * Renders each sub-patch as its id plus the first letter of its PatchType name, separated by
   * spaces, so sub-patch 1001 of type SINGLETON_PATCH shows as "1001S". trim drops the trailing
   * space, and a patch with no sub-patches gives the empty string.
   */
  private static String ids(Patch patch) {
    StringBuilder ids = new StringBuilder();
    for (Patch sub : patch.getSubPatches()) {
      ids.append(sub.getPatchId()).append(sub.getPatchType().name().charAt(0)).append(' ');
    }
    return ids.toString().trim();
  }

  @Test
  void loadsCompositePatch() throws Exception {
    Patch p = factory.createPatch(TestFiles.PATCHES + "/composite");
    assertEquals(PatchType.COMPOSITE_PATCH, p.getPatchType());
    assertEquals("C100", p.getPatchId());
    assertEquals("CU100", p.getPatchUpi());
    assertEquals("Sample composite patch", p.getPatchDescription());
    // getOrderedSubPatchId gives the order named in the composite metadata, and ids() shows that
    // the loaded sub-patches follow it.
    assertEquals("[1001, 1002]", p.getOrderedSubPatchId().toString());
    assertEquals("1001S 1002S", ids(p));
    // core is listed by both sub-patches and appears once
    assertEquals("[core 12.2 (patch-level 3), ext 1.0, web 1.0]", p.getComponents().toString());
    // There is one inventory per sub-patch, in sub-patch order, so index 1 belongs to 1002.
    assertEquals(2, p.getPatchInventories().size());
    assertEquals("1002", p.getPatchInventories().get(1).getPatchId());
    assertEquals(2, p.getActions().size());
    // A composite has no checksums, sub-type or system bundle of its own, and these come back as
    // an empty list and nulls rather than as exceptions.
    assertTrue(p.getChecksums().isEmpty());
    assertNull(p.getPatchSubType());
    assertNull(p.getSystemPatchBundle());
    // Clearing the list returned by getSubPatches leaves the patch with its two sub-patches, so
    // callers cannot empty the patch through that list.
    p.getSubPatches().clear();
    assertEquals(2, p.getSubPatches().size());
  }

  @Test
  void loadsSystemPatch() throws Exception {
    Patch p = factory.createPatch(TestFiles.PATCHES + "/system");
    assertEquals(PatchType.SYSTEM_PATCH, p.getPatchType());
    assertEquals("S100", p.getPatchId());
    // A system patch can mix kinds: 2001 has an S type name and 2002 has a C type name, so one
    // sub-patch is itself composite.
    assertEquals("2001S 2002C", ids(p));
    // For a system patch, the UPI, description and ordered ids are read through
    // getSystemPatchBundle.
    assertEquals("SU100", p.getSystemPatchBundle().getPatchUpi());
    assertEquals("Sample system patch", p.getSystemPatchBundle().getPatchDescription());
    assertEquals("[2001, 2002]", p.getSystemPatchBundle().getOrderedSubPatchId().toString());
    assertEquals("[core 12.2 (patch-level 3), db 1.0, web 1.0]", p.getComponents().toString());

    // Deleting one sub-patch's inventory.xml in a copy makes the whole system patch fail with
    // PatchNotFoundException instead of loading the rest.
    Files.delete(TestFiles.copy("system", tmp.resolve("broken"))
        .resolve("2001/etc/config/inventory.xml"));
    assertThrows(PatchNotFoundException.class,
        () -> factory.createPatch(tmp.resolve("broken").toString()));
  }

  @Test
  void clonesAndHashesCompositeAndSystemPatches() throws Exception {
    // Both nested kinds go through the same round trip: the hash verifies on the untouched sample,
    // and the metadata clone reloads with the same type, id, sub-patches and components.
    for (String sample : new String[] {"composite", "system"}) {
      Patch p = factory.createPatch(TestFiles.PATCHES + "/" + sample);
      assertTrue(p.verifyHash(), sample);
      Path dest = tmp.resolve(sample);
      p.cloneMetadata(dest.toString());
      Patch clone = factory.createPatch(dest.toString());
      assertEquals(p.getPatchType(), clone.getPatchType());
      assertEquals(p.getPatchId(), clone.getPatchId());
      assertEquals(ids(p), ids(clone));
      assertEquals(p.getComponents().toString(), clone.getComponents().toString());

      // A copy in another directory must hash the same as the sample, so the hash does not depend
      // on where the patch sits on disk.
      Path copy = TestFiles.copy(sample, tmp.resolve("copy-" + sample));
      Patch copied = factory.createPatch(copy.toString());
      assertEquals(p.createHash(), copied.createHash());
      // Changing the first a.txt found after the copy was loaded makes verifyHash fail, so
      // verification reads the files again rather than using values kept from loading.
      Path payload;
      try (java.util.stream.Stream<Path> files = Files.walk(copy)) {
        payload = files.filter(f -> f.endsWith("a.txt")).findFirst().get();
      }
      TestFiles.write(payload, "changed");
      assertFalse(copied.verifyHash(), sample);
    }
    // The clones keep the nested layout: the composite metadata lands under comp/, and sub-patch
    // 3001 of system sub-patch 2002 gets its actions file under 2002/c/3001.
    assertTrue(Files.isRegularFile(tmp.resolve("composite/comp").resolve(Constants.COMPOSITE_XML)));
    assertTrue(Files.isRegularFile(tmp.resolve("system/2002/c/3001").resolve(Constants.ACTIONS_XML)));
  }

  /**
   * Builds an in-memory zip with sys/readme.txt first and then the given entry holding data.
   * Closing the ZipOutputStream writes the zip's end records, which must happen before the bytes
   * are taken.
   */
  private static ByteArrayInputStream zip(String entry, byte[] data) throws Exception {
    ByteArrayOutputStream bytes = new ByteArrayOutputStream();
    try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
      zip.putNextEntry(new ZipEntry("sys/readme.txt"));
      zip.write("readme".getBytes(StandardCharsets.UTF_8));
      zip.putNextEntry(new ZipEntry(entry));
      zip.write(data);
    }
    return new ByteArrayInputStream(bytes.toByteArray());
  }

  @Test
  void readsSystemPatchZip() throws Exception {
    byte[] bundle = Files.readAllBytes(Paths.get(TestFiles.PATCHES, "system/etc/config/bundle.xml"));
    // The same bundle.xml is placed under one top folder and at the zip root, and both placements
    // must be found.
    for (String entry : new String[] {"sys/etc/config/bundle.xml", "etc/config/bundle.xml"}) {
      SystemPatchBundle b = factory.createSystemPatchZip(zip(entry, bundle)).getSystemPatchBundle();
      assertEquals("S100 SU100 Sample system patch [2001, 2002]", b.getPatchId() + " "
          + b.getPatchUpi() + " " + b.getPatchDescription() + " " + b.getOrderedSubPatchId());
    }
    // no bundle.xml at the top or under one folder
    assertThrows(PatchMetadataLoadingException.class,
        () -> factory.createSystemPatchZip(zip("sys/a/etc/config/bundle.xml", bundle)));
    // A bundle.xml at the right place that is not well-formed is also reported as
    // PatchMetadataLoadingException.
    assertThrows(PatchMetadataLoadingException.class, () -> factory.createSystemPatchZip(
        zip("sys/etc/config/bundle.xml", "<bundle".getBytes(StandardCharsets.UTF_8))));
  }

  @Test
  void detectsSingletonBeforeSystem() throws Exception {
    // A singleton copy with the system sample's bundle.xml added still loads as a singleton, so
    // the singleton check wins when both kinds of metadata are present.
    Path both = TestFiles.copy("singleton", tmp.resolve("both"));
    Files.copy(Paths.get(TestFiles.PATCHES, "system/etc/config/bundle.xml"),
        both.resolve(Constants.BUNDLE_XML));
    assertSame(PatchType.SINGLETON_PATCH, factory.createPatch(both.toString()).getPatchType());
  }
}
