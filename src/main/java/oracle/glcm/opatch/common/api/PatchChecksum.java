package oracle.glcm.opatch.common.api;

/**
 * The checksum metadata of a patch.
 */
public interface PatchChecksum {
}
