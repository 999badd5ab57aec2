package oracle.glcm.opatch.common.impl;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import oracle.glcm.opatch.common.api.PatchMetadataLoadingException;
import oracle.glcm.opatch.common.api.SystemPatchBundle;
import oracle.glcm.opatch.common.api.SystemPatchZip;

/**
 * A system patch zip: its bundle is the entry etc/config/bundle.xml, at the top of the zip or
 * under one folder.
 */
public class SystemPatchZipImpl implements SystemPatchZip {
  /**
   * The bundle read from the zip
   */
  private SystemPatchBundleImpl bundle = null;

  /**
   * Reads the zip up to its bundle entry.
   *
   * @param is the zip contents
   * @throws IOException if the zip cannot be read
   * @throws PatchMetadataLoadingException if there is no bundle, or it is not well-formed
   */
  public SystemPatchZipImpl(InputStream is) throws IOException, PatchMetadataLoadingException {
    String bundleEntry = Constants.BUNDLE_XML.replace(File.separatorChar, '/');
    ZipInputStream zip = new ZipInputStream(is);
    ZipEntry entry;
    while (bundle == null && (entry = zip.getNextEntry()) != null) {
      String name = entry.getName();
      if (name.equals(bundleEntry) || name.substring(name.indexOf('/') + 1).equals(bundleEntry)) {
        bundle = new SystemPatchBundleImpl(zip);
      }
    }
    if (bundle == null) {
      throw new PatchMetadataLoadingException("No " + bundleEntry + " in the system patch zip");
    }
  }

  @Override
  public SystemPatchBundle getSystemPatchBundle() {
    return bundle;
  }
}
