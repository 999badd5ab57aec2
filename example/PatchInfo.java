import oracle.glcm.opatch.common.api.Patch;
import oracle.glcm.opatch.common.api.PatchInventory;
import oracle.glcm.opatch.common.impl.PatchFactoryImpl;

/**
 * Loads the patch in a directory, prints what it holds and, given a second directory, clones its
 * metadata there.
 * Run after the build: java -cp target/classes example/PatchInfo.java PATCH_DIR [CLONE_DIR]
 */
public class PatchInfo {

  /**
   * @param args the patch directory, and optionally the clone directory
   * @throws Exception when the patch cannot be loaded or cloned
   */
  public static void main(String[] args) throws Exception {
    Patch patch = new PatchFactoryImpl().createPatch(args[0]);
    System.out.println("Type: " + patch.getPatchType());
    System.out.println("ID: " + patch.getPatchId());
    System.out.println("UPI: " + patch.getPatchUpi());
    System.out.println("Description: " + patch.getPatchDescription());
    System.out.println("Sub-patch IDs: " + patch.getOrderedSubPatchId());
    for (PatchInventory.Component c : patch.getComponents()) {
      System.out.println("Component: " + c);
    }
    System.out.println("Hash verified: " + patch.verifyHash());
    if (args.length > 1) {
      patch.cloneMetadata(args[1]);
      System.out.println("Metadata cloned to " + args[1]);
    }
  }
}
