import java.io.*;
import java.nio.file.*;
import java.util.*;
import java.util.regex.*;
import java.util.stream.*;
import java.util.zip.*;
import javax.xml.parsers.*;
import javax.xml.transform.*;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;
import org.w3c.dom.*;

/**
 * Build step for an Android app built with plain Maven (run with `java AndroidRes.java`, JDK 11+).
 *
 *   java AndroidRes.java <basedir> <build dir> <app package>
 *
 * Reads <build dir>/aars-main.txt and aars-all.txt (written by maven-dependency-plugin:build-classpath,
 * path-separated lists of the resolved .aar files, in Maven's order) and:
 *  1. unpacks each AAR once into <build dir>/aars/<name>/ and copies the classes of its classes.jar and
 *     libs/*.jar into <build dir>/classes (main) or <build dir>/test-classes (test-only AARs), so that
 *     kotlinc, javac and surefire see them (META-INF is kept: kotlinc needs *.kotlin_module);
 *  2. rewrites what old aapt (v1) does not accept in the AARs' res/ (they are made for aapt2);
 *  3. runs aapt once: app res + every AAR's res (overlays) against framework-res.apk, giving
 *     <build dir>/generated-sources/r (R.java for the app, and a small R.java for each library
 *     package whose classes extend the app's) and <build dir>/resources.ap_ (binary resources for Robolectric).
 */
public class AndroidRes {
    static Path out, base;

    public static void main(String[] a) throws Exception {
        base = Paths.get(a[0]).toAbsolutePath();
        out = Paths.get(a[1]).toAbsolutePath();
        String appPkg = a[2];
        String framework = System.getenv().getOrDefault("ANDROID_FRAMEWORK_RES",
                "/usr/share/android-framework-res/framework-res.apk");
        long t0 = System.currentTimeMillis();
        List<Path> main = list(out.resolve("aars-main.txt")), all = list(out.resolve("aars-all.txt"));
        Path classes = Files.createDirectories(out.resolve("classes"));
        Path testClasses = Files.createDirectories(out.resolve("test-classes"));

        List<String> aaptRes = new ArrayList<>();
        Set<String> pkgs = new LinkedHashSet<>();
        for (Path aar : all) {
            Path dir = unpack(aar);
            copyClasses(aar, dir, main.contains(aar) ? classes : testClasses);
            if (!main.contains(aar)) continue;          // test-only AARs: classes only
            // pre-AndroidX support libraries (an old library's dependency): classes only, AndroidX holds their resources
            if (name(aar).startsWith("support-")) continue;
            Path res = dir.resolve("res");
            if (Files.isDirectory(res)) try (Stream<Path> s = Files.list(res)) { if (s.findAny().isPresent()) aaptRes.add(res.toString()); }
            String pkg = manifestPackage(dir.resolve("AndroidManifest.xml"));
            if (pkg != null && !pkg.equals(appPkg)) pkgs.add(pkg);
        }

        Path manifest = base.resolve("src/main/AndroidManifest.xml");
        Path srcRes = base.resolve("src/main/res"), assets = base.resolve("src/main/assets");
        Path apk = out.resolve("resources.ap_"), gen = out.resolve("generated-sources/r");
        Path listFile = out.resolve("aars-main.txt");
        if (Files.exists(apk) && Files.exists(gen) && !newerThan(apk, manifest, srcRes, assets, listFile)) {
            System.out.println("[android-res] resources up to date (" + (System.currentTimeMillis() - t0) + " ms)");
            return;
        }
        // the app's own res/ gets the same aapt v1 fixes, in a copy under the build dir
        Path appRes = out.resolve("app-res");
        if (Files.exists(appRes)) try (Stream<Path> s = Files.walk(appRes)) { s.sorted(Comparator.reverseOrder()).forEach(x -> x.toFile().delete()); }
        if (Files.isDirectory(srcRes)) {
            try (Stream<Path> s = Files.walk(srcRes)) {
                for (Path x : (Iterable<Path>) s::iterator) {
                    Path y = appRes.resolve(srcRes.relativize(x).toString());
                    if (Files.isDirectory(x)) Files.createDirectories(y); else Files.copy(x, y);
                }
            }
            fixRes(appRes);
        }
        if (Files.exists(gen)) try (Stream<Path> s = Files.walk(gen)) { s.sorted(Comparator.reverseOrder()).forEach(x -> x.toFile().delete()); }
        Files.createDirectories(gen);
        List<String> cmd = new ArrayList<>(List.of("aapt", "package", "-f", "--auto-add-overlay", "--no-crunch",
                "--no-version-vectors", "-m", "-J", gen.toString(), "-M", manifest.toString(),
                "-I", framework, "-F", apk + ".tmp"));
        if (Files.isDirectory(appRes)) { cmd.add("-S"); cmd.add(appRes.toString()); }  // first -S wins
        for (String r : aaptRes) { cmd.add("-S"); cmd.add(r); }
        if (Files.isDirectory(assets)) { cmd.add("-A"); cmd.add(assets.toString()); }
        Process p = new ProcessBuilder(cmd).inheritIO().start();
        if (p.waitFor() != 0) { System.err.println("[android-res] aapt failed: " + String.join(" ", cmd)); System.exit(1); }
        writeLibraryRs(gen, appPkg, pkgs);
        Files.move(Paths.get(apk + ".tmp"), apk, StandardCopyOption.REPLACE_EXISTING);
        System.out.println("[android-res] aapt: " + aaptRes.size() + " AAR res dirs, " + pkgs.size()
                + " library R packages -> " + out.relativize(apk) + " (" + (System.currentTimeMillis() - t0) + " ms)");
    }

    /**
     * aapt's --extra-packages would write a full copy of R.java (here 2 MB each) for every library package;
     * instead the app's R gets non-final inner classes and each library's R.<type> just extends them: the
     * libraries' bytecode (getstatic androidx/appcompat/R$attr.colorPrimary) resolves inherited fields,
     * and the ids stay the app's, as with --extra-packages.
     */
    static void writeLibraryRs(Path gen, String appPkg, Collection<String> pkgs) throws IOException {
        Path appR = gen.resolve(appPkg.replace('.', '/')).resolve("R.java");
        String r = Files.readString(appR).replace("public static final class ", "public static class ");
        Files.writeString(appR, r);
        List<String> types = new ArrayList<>();
        Matcher m = Pattern.compile("public static class (\\w+) \\{").matcher(r);
        while (m.find()) types.add(m.group(1));
        for (String pkg : pkgs) {
            StringBuilder b = new StringBuilder("/* generated by AndroidRes.java: ids are " + appPkg + ".R's */\n")
                    .append("package ").append(pkg).append(";\n\npublic final class R {\n    private R() {}\n");
            for (String t : types)
                b.append("    public static final class ").append(t).append(" extends ").append(appPkg).append(".R.").append(t)
                 .append(" { private ").append(t).append("() {} }\n");
            Path f = gen.resolve(pkg.replace('.', '/')).resolve("R.java");
            Files.createDirectories(f.getParent());
            Files.writeString(f, b.append("}\n").toString());
        }
    }

    static List<Path> list(Path f) throws IOException {
        if (!Files.exists(f)) return List.of();
        return Arrays.stream(Files.readString(f).trim().split(Pattern.quote(File.pathSeparator)))
                .filter(s -> !s.isBlank()).map(Paths::get).collect(Collectors.toList());
    }

    static boolean newerThan(Path target, Path... inputs) throws IOException {
        long t = Files.getLastModifiedTime(target).toMillis();
        for (Path in : inputs) {
            if (!Files.exists(in)) continue;
            try (Stream<Path> s = Files.walk(in)) {
                if (s.anyMatch(x -> { try { return Files.getLastModifiedTime(x).toMillis() > t; } catch (IOException e) { return true; } }))
                    return true;
            }
        }
        return false;
    }

    static String name(Path aar) { return aar.getFileName().toString().replaceFirst("\\.aar$", ""); }

    /** Unzips the AAR into aars/<name>/ once and fixes its res/ for aapt v1. */
    static Path unpack(Path aar) throws Exception {
        Path dir = out.resolve("aars").resolve(name(aar)), done = dir.resolve(".done");
        if (Files.exists(done) && Files.getLastModifiedTime(done).compareTo(Files.getLastModifiedTime(aar)) >= 0) return dir;
        if (Files.exists(dir)) try (Stream<Path> s = Files.walk(dir)) { s.sorted(Comparator.reverseOrder()).forEach(x -> x.toFile().delete()); }
        unzip(aar, dir);
        Path res = dir.resolve("res");
        if (Files.isDirectory(res)) fixRes(res);
        Files.createFile(done);
        return dir;
    }

    static void copyClasses(Path aar, Path dir, Path dest) throws IOException {
        Path stamp = dest.resolve(".aar-" + name(aar));
        if (Files.exists(stamp)) return;
        List<Path> jars = new ArrayList<>();
        if (Files.exists(dir.resolve("classes.jar"))) jars.add(dir.resolve("classes.jar"));
        if (Files.isDirectory(dir.resolve("libs"))) try (Stream<Path> s = Files.list(dir.resolve("libs"))) {
            s.filter(x -> x.toString().endsWith(".jar")).forEach(jars::add);
        }
        for (Path j : jars) unzip(j, dest);
        Files.deleteIfExists(dest.resolve("module-info.class"));
        Files.createFile(stamp);
    }

    static void unzip(Path zip, Path dest) throws IOException {
        try (ZipInputStream in = new ZipInputStream(new BufferedInputStream(Files.newInputStream(zip)))) {
            for (ZipEntry e; (e = in.getNextEntry()) != null; ) {
                Path f = dest.resolve(e.getName()).normalize();
                if (!f.startsWith(dest)) throw new IOException("bad entry " + e.getName());
                if (e.isDirectory()) { Files.createDirectories(f); continue; }
                Files.createDirectories(f.getParent());
                Files.copy(in, f, StandardCopyOption.REPLACE_EXISTING);
            }
        }
    }

    static String manifestPackage(Path m) throws IOException {
        if (!Files.exists(m)) return null;
        Matcher x = Pattern.compile("package\\s*=\\s*\"([^\"]+)\"").matcher(Files.readString(m));
        return x.find() ? x.group(1) : null;
    }

    // ---- aapt2-isms that aapt v1 rejects -------------------------------------------------------

    static final Pattern ID_TAG = Pattern.compile("<id\\s+name=\"([^\"]+)\"\\s*/>");

    static void fixRes(Path res) throws Exception {
        List<Path> files;
        try (Stream<Path> s = Files.walk(res)) { files = s.filter(Files::isRegularFile).collect(Collectors.toList()); }
        for (Path f : files) {
            String dirName = f.getParent().getFileName().toString();
            if (!f.toString().endsWith(".xml")) continue;
            if (dirName.startsWith("values")) fixValues(f);
            else fixInlineXml(f);
        }
    }

    /** values: <id name=x/> -> <item type="id" name=x/>; in declare-styleable, no format on android: attrs, no duplicates. */
    static void fixValues(Path f) throws Exception {
        String s = Files.readString(f), t = ID_TAG.matcher(s).replaceAll("<item type=\"id\" name=\"$1\"/>");
        if (t.contains("<declare-styleable")) {
            Document d = parse(t);
            boolean changed = false;
            NodeList ss = d.getElementsByTagName("declare-styleable");
            for (int i = 0; i < ss.getLength(); i++) {
                Set<String> seen = new HashSet<>();
                for (Node n = ss.item(i).getFirstChild(); n != null; ) {
                    Node next = n.getNextSibling();
                    if (n instanceof Element && ((Element) n).getTagName().equals("attr")) {
                        Element e = (Element) n;
                        String nm = e.getAttribute("name");
                        if (!seen.add(nm)) { n.getParentNode().removeChild(n); changed = true; }
                        else if (nm.startsWith("android:") && e.hasAttribute("format")) { e.removeAttribute("format"); changed = true; }
                    }
                    n = next;
                }
            }
            if (changed) t = serialize(d);
        }
        if (!t.equals(s)) Files.writeString(f, t);
    }

    /** aapt2 accepts "@id/x" before the "@+id/x" that declares it; aapt v1 wants "@+id/x" there. */
    static final Pattern ID_REF = Pattern.compile("\"@id/");

    /** <aapt:attr name="android:x"><child/></aapt:attr> (inline resource, aapt2 only) -> separate file + reference. */
    static void fixInlineXml(Path f) throws Exception {
        String s0 = Files.readString(f), s = ID_REF.matcher(s0).replaceAll("\"@+id/");
        if (!s.equals(s0)) Files.writeString(f, s);
        if (!s.contains("http://schemas.android.com/aapt")) return;
        Document d = parse(s);
        NodeList l = d.getElementsByTagNameNS("http://schemas.android.com/aapt", "attr");
        String type = f.getParent().getFileName().toString().replaceFirst("-.*", "");
        String base = f.getFileName().toString().replaceFirst("\\.xml$", "");
        int k = 0;
        while (l.getLength() > 0) {
            Element at = (Element) l.item(l.getLength() - 1);   // innermost last
            Element child = null;
            for (Node n = at.getFirstChild(); n != null; n = n.getNextSibling()) if (n instanceof Element) child = (Element) n;
            String resName = base + "_inline" + (k++);
            Document nd = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
            Element moved = (Element) nd.importNode(child, true);
            // carry the namespace declarations the child uses
            moved.setAttributeNS("http://www.w3.org/2000/xmlns/", "xmlns:android", "http://schemas.android.com/apk/res/android");
            nd.appendChild(moved);
            // the inline resource's type is the type of the attribute's usual value: drawable, color, anim, animator, interpolator
            String childType = switch (child.getLocalName() != null ? child.getLocalName() : child.getTagName()) {
                case "objectAnimator", "animator", "set", "propertyValuesHolder" -> "animator";
                case "selector" -> type.equals("color") ? "color" : "drawable";
                default -> "drawable";
            };
            Path nf = f.getParent().getParent().resolve(f.getParent().getFileName().toString().replaceFirst("^[a-z]+", childType)).resolve(resName + ".xml");
            Files.createDirectories(nf.getParent());
            Files.writeString(nf, serialize(nd));
            Element parent = (Element) at.getParentNode();
            String attr = at.getAttribute("name");
            if (attr.startsWith("android:")) parent.setAttributeNS("http://schemas.android.com/apk/res/android", attr, "@" + childType + "/" + resName);
            else parent.setAttribute(attr, "@" + childType + "/" + resName);
            parent.removeChild(at);
        }
        Files.writeString(f, serialize(d));
    }

    static Document parse(String s) throws Exception {
        DocumentBuilderFactory f = DocumentBuilderFactory.newInstance();
        f.setNamespaceAware(true);
        return f.newDocumentBuilder().parse(new ByteArrayInputStream(s.getBytes("UTF-8")));
    }

    static String serialize(Document d) throws Exception {
        Transformer t = TransformerFactory.newInstance().newTransformer();
        t.setOutputProperty(OutputKeys.ENCODING, "UTF-8");
        StringWriter w = new StringWriter();
        t.transform(new DOMSource(d), new StreamResult(w));
        return w.toString();
    }
}
