package oracle.glcm.opatch.common.impl;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.Stream;

/**
 * The sample patches, and file helpers for the tests.
 */
final class TestFiles {

  /** Where the sample patches lie. */
  static final String PATCHES = "src/test/resources/patches";

  private TestFiles() {
  }

  /** Writes text to a file, making its directories. */
  static Path write(Path file, String text) throws IOException {
    Files.createDirectories(file.getParent());
    return Files.write(file, text.getBytes(StandardCharsets.UTF_8));
  }

  /** Copies a sample patch directory tree to dest. */
  static Path copy(String sample, Path dest) throws IOException {
    Path src = Paths.get(PATCHES, sample);
    List<Path> paths;
    try (Stream<Path> walk = Files.walk(src)) {
      paths = walk.collect(Collectors.toList());
    }
    for (Path p : paths) {
      Path target = dest.resolve(src.relativize(p).toString());
      if (Files.isDirectory(p)) {
        Files.createDirectories(target);
      } else {
        Files.copy(p, target);
      }
    }
    return dest;
  }
}
