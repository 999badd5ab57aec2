package oracle.glcm.opatch.common.api;

/**
 * The automation metadata of a patch.
 */
public interface PatchAutomation {
}
