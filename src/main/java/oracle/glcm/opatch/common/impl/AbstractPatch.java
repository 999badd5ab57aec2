package oracle.glcm.opatch.common.impl;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import oracle.glcm.opatch.common.api.InvalidPatchMetadataException;
import oracle.glcm.opatch.common.api.Patch;
import oracle.glcm.opatch.common.api.PatchActions;
import oracle.glcm.opatch.common.api.PatchAutomation;
import oracle.glcm.opatch.common.api.PatchChecksum;
import oracle.glcm.opatch.common.api.PatchDeployArtifact;
import oracle.glcm.opatch.common.api.PatchInventory;
import oracle.glcm.opatch.common.api.PatchMetadataLoadingException;
import oracle.glcm.opatch.common.api.PatchMetadataWritingException;
import oracle.glcm.opatch.common.api.PatchNotFoundException;
import oracle.glcm.opatch.common.api.PatchSubType;

/**
 * Base of the registered patch types. It holds the hash calculation and what a composite and a
 * system patch share: a list file (composite.xml or bundle.xml, one format) and the sub-patches it
 * names, whose metadata these patches put together in order.
 */
public abstract class AbstractPatch implements Patch {

  /**
   * Location of a composite or system patch
   */
  protected String location = null;
  /**
   * The composite.xml or bundle.xml of a composite or system patch
   */
  protected SystemPatchBundleImpl subPatchList = null;
  /**
   * The loaded sub-patches of a composite or system patch, in apply order
   */
  protected List<Patch> subPatches = new ArrayList<Patch>();

  /**
   * Factory hook used through the registered prototype: loads a new patch of this type.
   *
   * @param patchLocation the patch location
   * @return the loaded patch
   * @throws PatchNotFoundException patch meta-data not found
   * @throws PatchMetadataLoadingException error in loading
   * @throws InvalidPatchMetadataException invalid patch meta-data
   */
  protected abstract AbstractPatch createPatch(String patchLocation)
      throws PatchNotFoundException, PatchMetadataLoadingException,
      InvalidPatchMetadataException;

  /**
   * Hashes the sub-patch IDs, then each regular file under the patch location that is not inside
   * an etc/config directory, sorted by its '/'-separated relative path: that path and its bytes.
   *
   * @param function the MessageDigest algorithm, such as SHA-256
   * @param patchLocation the patch location
   * @param patches the sub-patches
   * @return the hash in lower-case hex
   */
  protected String calculateHash(String function, String patchLocation, List<Patch> patches) {
    try {
      MessageDigest digest = MessageDigest.getInstance(function);
      for (Patch p : patches) {
        digest.update(p.getPatchId().getBytes(StandardCharsets.UTF_8));
      }
      TreeMap<String, File> files = new TreeMap<String, File>();
      listPayload(new File(patchLocation), "", files);
      for (Map.Entry<String, File> f : files.entrySet()) {
        digest.update(f.getKey().getBytes(StandardCharsets.UTF_8));
        digest.update(Files.readAllBytes(f.getValue().toPath()));
      }
      StringBuilder hex = new StringBuilder();
      for (byte b : digest.digest()) {
        hex.append(String.format("%02x", b));
      }
      return hex.toString();
    } catch (NoSuchAlgorithmException e) {
      throw new IllegalArgumentException("Unknown hash function " + function, e);
    } catch (IOException e) {
      throw new IllegalStateException("Cannot read the files of " + patchLocation, e);
    }
  }

  private static void listPayload(File dir, String prefix, Map<String, File> files) {
    File[] children = dir.listFiles();
    if (children == null) {
      return;
    }
    for (File child : children) {
      String path = prefix + child.getName();
      if (child.isDirectory()) {
        if (!path.equals("etc/config") && !path.endsWith("/etc/config")) {
          listPayload(child, path + "/", files);
        }
      } else if (child.isFile()) {
        files.put(path, child);
      }
    }
  }

  /**
   * Writes the list file to dir and clones each sub-patch to dir/id.
   *
   * @param dir the directory that gets the list file and the sub-patches
   * @param listFile Constants.COMPOSITE_XML or Constants.BUNDLE_XML
   * @throws PatchMetadataWritingException if a file cannot be written
   */
  protected void cloneSubPatches(String dir, String listFile) throws PatchMetadataWritingException {
    subPatchList.save(dir + Constants.PATH + listFile);
    List<String> ids = subPatchList.getOrderedSubPatchId();
    for (int i = 0; i < ids.size(); i++) {
      subPatches.get(i).cloneMetadata(dir + Constants.PATH + ids.get(i));
    }
  }

  @Override
  public String getPatchId() {
    return subPatchList.getPatchId();
  }

  @Override
  public String getPatchUpi() {
    return subPatchList.getPatchUpi();
  }

  @Override
  public String getPatchDescription() {
    return subPatchList.getPatchDescription();
  }

  @Override
  public List<String> getOrderedSubPatchId() {
    return subPatchList.getOrderedSubPatchId();
  }

  @Override
  public List<Patch> getSubPatches() {
    return new ArrayList<Patch>(subPatches);
  }

  /**
   * A composite or system patch has no sub-type.
   */
  @Override
  public PatchSubType getPatchSubType() {
    return null;
  }

  @Override
  public String getPatchLocation() {
    return location;
  }

  @Override
  public String createHash() {
    return calculateHash(subPatchList.getFvalue().getFunction(), location, getSubPatches());
  }

  @Override
  public boolean verifyHash() {
    return createHash().equals(subPatchList.getFvalue().getValue());
  }

  /**
   * The sub-patches' components in order, each listed once.
   */
  @Override
  public List<PatchInventory.Component> getComponents() {
    List<PatchInventory.Component> result = new ArrayList<PatchInventory.Component>();
    for (Patch p : subPatches) {
      for (PatchInventory.Component c : p.getComponents()) {
        if (!result.contains(c)) {
          result.add(c);
        }
      }
    }
    return result;
  }

  @Override
  public List<PatchDeployArtifact> getPatchDeployArtifacts() {
    List<PatchDeployArtifact> result = new ArrayList<PatchDeployArtifact>();
    for (Patch p : subPatches) {
      result.addAll(p.getPatchDeployArtifacts());
    }
    return result;
  }

  @Override
  public List<PatchInventory> getPatchInventories() {
    List<PatchInventory> result = new ArrayList<PatchInventory>();
    for (Patch p : subPatches) {
      result.addAll(p.getPatchInventories());
    }
    return result;
  }

  @Override
  public List<PatchActions> getActions() {
    List<PatchActions> result = new ArrayList<PatchActions>();
    for (Patch p : subPatches) {
      result.addAll(p.getActions());
    }
    return result;
  }

  @Override
  public List<PatchChecksum> getChecksums() {
    List<PatchChecksum> result = new ArrayList<PatchChecksum>();
    for (Patch p : subPatches) {
      result.addAll(p.getChecksums());
    }
    return result;
  }

  @Override
  public List<PatchAutomation> getAutomations() {
    List<PatchAutomation> result = new ArrayList<PatchAutomation>();
    for (Patch p : subPatches) {
      result.addAll(p.getAutomations());
    }
    return result;
  }
}
