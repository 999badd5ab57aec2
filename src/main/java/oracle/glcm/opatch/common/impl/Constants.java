package oracle.glcm.opatch.common.impl;

import java.io.File;

/**
 * Where the metadata files sit, as paths from the patch directory.
 */
public final class Constants {

  /** The path separator. */
  public static final String PATH = File.separator;
  /** The directory that holds the metadata files. */
  public static final String PATCH_CONFIG_DIR = "etc" + PATH + "config";
  /** The inventory file. */
  public static final String INVENTORY_XML = PATCH_CONFIG_DIR + PATH + "inventory.xml";
  /** The actions file. */
  public static final String ACTIONS_XML = PATCH_CONFIG_DIR + PATH + "actions.xml";
  /** The checksum file. */
  public static final String CHECKSUM_XML = PATCH_CONFIG_DIR + PATH + "checksum.xml";
  /** The automation file. */
  public static final String AUTOMATION_XML = PATCH_CONFIG_DIR + PATH + "automation.xml";
  /** The deploy file. */
  public static final String PATCH_DEPLOY_XML = PATCH_CONFIG_DIR + PATH + "patchDeploy.xml";
  /** The composite file. */
  public static final String COMPOSITE_XML = PATCH_CONFIG_DIR + PATH + "composite.xml";
  /** The bundle file of a system patch. */
  public static final String BUNDLE_XML = PATCH_CONFIG_DIR + PATH + "bundle.xml";
  /** The config inventory file. */
  public static final String CONFIG_INVENTORY_XML = PATCH_CONFIG_DIR + PATH + "config-inventory.xml";

  private Constants() {
  }
}
