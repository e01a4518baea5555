import java.io.IOException;
import java.nio.file.*;
import java.util.*;
import java.util.stream.*;

/**
 * Build step: lays out the sources the compilers see.
 *
 *   java Sources.java <basedir> <out dir> <left-out list | none>
 *
 * Links every file of src/main/java and stubs/java into <out dir>, except the files named in the left-out list (one
 * path a line, relative to the project's folder; blank lines and lines starting with # are skipped). With "none"
 * (mvn -Dall) nothing is left out, so that every error shows at once.
 */
public class Sources {
    public static void main(String[] a) throws IOException {
        Path base = Paths.get(a[0]).toAbsolutePath();
        Path out = Paths.get(a[1]).toAbsolutePath();
        Set<String> left = new HashSet<>();
        if (!a[2].equals("none") && Files.exists(Paths.get(a[2])))
            for (String l : Files.readAllLines(Paths.get(a[2]))) {
                l = l.trim();
                if (!l.isEmpty() && !l.startsWith("#")) left.add(l);
            }
        if (Files.exists(out)) try (Stream<Path> s = Files.walk(out)) {
            s.sorted(Comparator.reverseOrder()).forEach(x -> x.toFile().delete());
        }
        int n = 0;
        for (Path src : List.of(base.resolve("src/main/java"), base.resolve("stubs/java"))) {
            if (!Files.isDirectory(src)) continue;
            try (Stream<Path> s = Files.walk(src)) {
                for (Path f : (Iterable<Path>) s.filter(Files::isRegularFile)::iterator) {
                    if (left.contains(base.relativize(f).toString().replace('\\', '/'))) continue;
                    Path t = out.resolve(src.relativize(f).toString());
                    Files.createDirectories(t.getParent());
                    try { Files.createLink(t, f); } catch (IOException | UnsupportedOperationException e) {
                        Files.copy(f, t, StandardCopyOption.COPY_ATTRIBUTES);
                    }
                    n++;
                }
            }
        }
        System.out.println("[sources] " + n + " files in the build, " + left.size() + " left out ("
                + (a[2].equals("none") ? "-Dall" : base.relativize(Paths.get(a[2]))) + ")");
    }
}
