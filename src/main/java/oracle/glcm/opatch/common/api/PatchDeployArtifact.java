package oracle.glcm.opatch.common.api;

/**
 * The deploy metadata of a patch.
 */
public interface PatchDeployArtifact {
}
