/*
 * Prepares Android libraries and resources for a Maven build: main unpacks each .aar, merges its
 * jars into target/classes, and passes each library res/ tree through sanitize so aapt v1 accepts
 * it. It then runs aapt once over the app's and the libraries' resources. The framework symbol set
 * known, read from aapt dump output, is shared state that sanitize and its helpers consult.
 * sanitize also fills standIns and fixes, which main later turns into the compat attr file and the
 * summary line. After that, main filters the library R.java files through trimR, writes the
 * Robolectric properties, and sends each src/main/res-0x* directory to split, which needs the
 * resources.ap_ just produced.
 */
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
 * Android resource step for a Maven build without the Android SDK (run as: java AarPrep.java ...).
 *  1. unzips target/aar-files/*.aar (copied there by maven-dependency-plugin) into target/aar/NAME/
 *  2. merges every classes.jar and libs/*.jar into target/classes (so they are on compile + test classpath)
 *  3. rewrites AAR res/ in place so Debian's aapt v1 (API 29 framework) accepts it:
 *     <id> -> <item type="id">, inlines <macro>, drops aapt2-only tags, drops duplicate attrs in a
 *     declare-styleable, <dimen>N%</dimen> -> fraction item; android: names missing from framework-res.apk
 *     (API 29): style items / XML attributes dropped, values get a neutral placeholder, styleable entries
 *     become a local attr android_X so R.styleable.*_android_X still exists
 *  4. runs aapt: R.java for the app and every AAR package, and target/resources.ap_; library R classes
 *     are then cut down to the symbols in that AAR's R.txt (javac time and size)
 *  5. writes target/test-classes/com/android/tools/test_config.properties for Robolectric
 *     (also: android: attrs in a styleable lose format=, layout @id/ refs become @+id/)
 *  6. links each src/main/res-0xNN (resources the code names at package id 0xNN) with aapt2, as a feature split
 *     against the app's table, into target/classes/res-0xNN.ap_
 * Usage: java AarPrep.java <basedir> <app-package> <framework-res.apk> [pkg:pkg:… that also get the app's R]
 */
public class AarPrep {
    /**
     * Compared in fixXml against each attribute's namespace, and written into the manifest that
     * split generates.
     */
    static final String ANDROID_NS = "http://schemas.android.com/apk/res/android";
    static final Pattern ANDROID_REF = Pattern.compile("[@?]\\+?android:(?:(\\w+)/)?([\\w.]+)");
    /**
     * Top-level values elements with these tags are removed outright by fixValues; sanitize
     * collects macro texts before that removal happens.
     */
    static final Set<String> DROP_TAGS = Set.of("macro", "overlayable", "staging-public-group", "staging-public-group-final", "public-group");
    /**
     * Filled once by main before any sanitize call; if it stays empty, main stops, since every
     * android: name would otherwise count as unknown.
     */
    static Set<String> known = new HashSet<>(); // "type/name" of the framework
    /**
     * Names of the local attrs that fixValues creates for android: styleable entries missing from
     * the framework; a TreeSet, so repeats across AARs collapse and the compat file lists them
     * sorted.
     */
    static Set<String> standIns = new TreeSet<>();
    static final Map<String, String> PLACEHOLDER = Map.of("color", "#00000000", "dimen", "0dp", "integer", "0", "bool", "false", "string", "", "fraction", "0%");
    /**
     * Counts edits across all AARs; read only by the final summary line.
     */
    static int fixes = 0;

    public static void main(String[] a) throws Exception {
        // Made absolute so every path handed to aapt or written into test_config.properties is
        // absolute.
        Path base = Paths.get(a[0]).toAbsolutePath(), t = base.resolve("target");
        String appPkg = a[1], fw = a[2];
        // Optional fourth argument split on colons, e.g. "com.a:com.b" gives two packages that
        // also get an R class through --extra-packages.
        List<String> ownPkgs = a.length > 3 ? List.of(a[3].split(":")) : List.of();
        Path aarDir = t.resolve("aar"), classes = t.resolve("classes");
        // The unpack tree is wiped so files from AARs dropped since the last run do not linger;
        // target/classes is only created, never wiped.
        deleteTree(aarDir);
        Files.createDirectories(classes);
        List<Path> aars;
        try (Stream<Path> s = Files.list(t.resolve("aar-files"))) {
            // Sorted for a stable unpack order; jars are unzipped with REPLACE_EXISTING, so when
            // two jars hold the same entry, the later AAR in this order wins in target/classes.
            aars = s.filter(p -> p.toString().endsWith(".aar")).sorted().collect(Collectors.toList());
        }
        for (Path aar : aars) {
            // The directory is the AAR file name without .aar; the later loops recompute this same
            // path and must stay in step with it.
            Path d = aarDir.resolve(aar.getFileName().toString().replaceFirst("\\.aar$", ""));
            unzip(aar, d);
            List<Path> jars = new ArrayList<>();
            if (Files.isRegularFile(d.resolve("classes.jar"))) jars.add(d.resolve("classes.jar"));
            if (Files.isDirectory(d.resolve("libs")))
                try (Stream<Path> s = Files.list(d.resolve("libs"))) { s.filter(p -> p.toString().endsWith(".jar")).forEach(jars::add); }
            for (Path j : jars) unzip(j, classes);
        }
        // framework resource names known to aapt's -I apk
        Process p = new ProcessBuilder("aapt", "dump", "resources", fw).redirectErrorStream(true).start();
        // A dump line shaped like "resource 0x... android:attr/textColor:" adds "attr/textColor"
        // to known; lines of other shapes are ignored.
        Pattern res = Pattern.compile("resource 0x\\w+ android:(\\w+)/([\\w.]+):");
        try (BufferedReader r = new BufferedReader(new InputStreamReader(p.getInputStream()))) {
            for (String line; (line = r.readLine()) != null; ) {
                Matcher m = res.matcher(line);
                if (m.find()) known.add(m.group(1) + "/" + m.group(2));
            }
        }
        // The exit code is read only after the output is drained; a nonzero exit or no matched
        // line aborts before any res/ is touched.
        if (p.waitFor() != 0 || known.isEmpty()) throw new IllegalStateException("aapt dump resources " + fw + " failed");

        // The app's own res directory is the first -S; the sanitized AAR res dirs follow in sorted
        // order, and the compat dir comes last.
        List<String> cmd = new ArrayList<>(List.of("aapt", "package", "-f", "-m", "--auto-add-overlay", "--no-version-vectors", "--no-crunch",
                "-M", base.resolve("src/main/AndroidManifest.xml").toString(), "-I", fw, "-S", base.resolve("src/main/res").toString()));
        TreeSet<String> pkgs = new TreeSet<>(ownPkgs);
        for (Path aar : aars) {
            Path d = aarDir.resolve(aar.getFileName().toString().replaceFirst("\\.aar$", ""));
            Path resDir = d.resolve("res");
            // sanitize must run here, before the compat file is written below, because it is what
            // fills standIns; res trees holding no regular file are left out of the command.
            if (Files.isDirectory(resDir) && hasFiles(resDir)) { sanitize(resDir); cmd.add("-S"); cmd.add(resDir.toString()); }
            Path mf = d.resolve("AndroidManifest.xml");
            if (Files.isRegularFile(mf)) {
                String pkg = parse(mf).getDocumentElement().getAttribute("package");
                // The TreeSet drops repeats when several AARs share a package; an AAR that
                // declares no package, or the app's own, adds nothing.
                if (!pkg.isEmpty() && !pkg.equals(appPkg)) pkgs.add(pkg);
            }
        }
        Path compat = t.resolve("aar-compat-res/values");
        deleteTree(compat.getParent());
        Files.createDirectories(compat);
        StringBuilder sb = new StringBuilder("<resources>\n");
        // Each local attr gets a broad format so any value a library style gave the framework attr
        // still compiles; the file is written, and its dir passed to aapt, even when standIns is
        // empty.
        for (String s : standIns) sb.append("  <attr name=\"").append(s).append("\" format=\"reference|string|color|dimension|boolean|integer|float|fraction\"/>\n");
        Files.writeString(compat.resolve("aar_compat_attrs.xml"), sb.append("</resources>\n").toString());
        cmd.add("-S"); cmd.add(compat.getParent().toString());
        Path gen = t.resolve("generated-sources/r");
        deleteTree(gen);
        Files.createDirectories(gen);
        cmd.addAll(List.of("-J", gen.toString(), "-F", t.resolve("resources.ap_").toString()));
        // The set {com.a, com.b} becomes "com.a:com.b"; the flag is omitted when no package was
        // collected.
        if (!pkgs.isEmpty()) { cmd.add("--extra-packages"); cmd.add(String.join(":", pkgs)); }
        int rc = new ProcessBuilder(cmd).inheritIO().start().waitFor();
        if (rc != 0) throw new IllegalStateException("aapt failed (" + rc + "): " + String.join(" ", cmd));

        // library R classes: keep only the symbols in that AAR's R.txt (aapt --extra-packages copies all of them)
        Map<String, Set<String>> own = new HashMap<>();
        for (Path aar : aars) {
            Path d = aarDir.resolve(aar.getFileName().toString().replaceFirst("\\.aar$", ""));
            Path mf = d.resolve("AndroidManifest.xml"), rtxt = d.resolve("R.txt");
            if (!Files.isRegularFile(mf) || !Files.isRegularFile(rtxt)) continue;
            String pkg = parse(mf).getDocumentElement().getAttribute("package");
            // computeIfAbsent merges the symbols of AARs that declare the same package into one
            // set.
            Set<String> keep = own.computeIfAbsent(pkg, k -> new HashSet<>());
            for (String line : Files.readAllLines(rtxt)) {
                String[] f = line.split(" ");
                // "int string app_name 0x7f0f0001" yields "string/app_name" and "int[] styleable
                // Foo { ... }" yields "styleable/Foo"; lines with fewer than three space-separated
                // fields are skipped.
                if (f.length >= 3) keep.add(f[1] + "/" + f[2]);
            }
        }
        for (Map.Entry<String, Set<String>> e : own.entrySet()) {
            Path r = gen.resolve(e.getKey().replace('.', '/')).resolve("R.java");
            // A package whose R.java aapt did not generate is skipped.
            if (Files.isRegularFile(r)) trimR(r, e.getValue());
        }
        Path cfg = t.resolve("test-classes/com/android/tools");
        Files.createDirectories(cfg);
        Files.writeString(cfg.resolve("test_config.properties"),
                "android_resource_apk=" + t.resolve("resources.ap_") + "\n"
                + "android_merged_manifest=" + base.resolve("src/main/AndroidManifest.xml") + "\n"
                + "android_custom_package=" + appPkg + "\n");
        // resources at the package ids the code names besides 0x7f (src/main/res-0xNN): aapt2 links each, as a
        // feature split, against the app's table into target/classes/res-0xNN.ap_, which the Application adds
        try (DirectoryStream<Path> ds = Files.newDirectoryStream(base.resolve("src/main"), "res-0x*")) {
            // Every entry matching res-0x* goes to split, which must follow the aapt package run
            // because it links against resources.ap_.
            for (Path d : ds) split(d, appPkg, fw, t);
        }
        System.out.println("AarPrep: " + aars.size() + " AARs, R for " + appPkg + " + " + pkgs.size()
                + " library packages, " + fixes + " resource fixes for aapt v1");
    }

    /**
     * Gets the package id from the directory name: for res-0x7a, id is "0x7a" and the generated
     * manifest's package is appPkg + ".res7a".
     */
    static void split(Path res, String appPkg, String fw, Path t) throws Exception {
        // The work directory is recreated on every run.
        String id = res.getFileName().toString().substring(4);
        Path work = t.resolve("split-" + id), compiled = work.resolve("compiled.zip"), mf = work.resolve("AndroidManifest.xml");
        deleteTree(work);
        Files.createDirectories(work);
        Files.writeString(mf, "<manifest xmlns:android=\"" + ANDROID_NS + "\" package=\"" + appPkg + ".res" + id.substring(2) + "\"/>\n");
        // aapt2 compile runs first and fills compiled.zip, which link then reads with both the
        // framework and target/resources.ap_ as includes; the first nonzero exit aborts with the
        // command in the message.
        for (List<String> cmd : List.of(List.of("aapt2", "compile", "--dir", res.toString(), "-o", compiled.toString()),
                List.of("aapt2", "link", "-o", t.resolve("classes/res-" + id + ".ap_").toString(), "--manifest", mf.toString(),
                        "-I", fw, "-I", t.resolve("resources.ap_").toString(), "--package-id", id, "--allow-reserved-package-id",
                        "--min-sdk-version", "21", compiled.toString()))) {
            int rc = new ProcessBuilder(cmd).inheritIO().start().waitFor();
            if (rc != 0) throw new IllegalStateException("aapt2 failed (" + rc + "): " + String.join(" ", cmd));
        }
    }

    /**
     * Makes two passes over every .xml below resDir: the first maps each macro name to its trimmed
     * text from the values files, the second rewrites every file and saves only those that
     * changed. The first pass must finish before the second, because fixValues removes the <macro>
     * elements it reads. Macros are scoped to one res dir, and a name defined twice keeps
     * whichever file was walked last.
     */
    static void sanitize(Path resDir) throws Exception {
        List<Path> xmls;
        try (Stream<Path> s = Files.walk(resDir)) { xmls = s.filter(p -> p.toString().endsWith(".xml")).collect(Collectors.toList()); }
        Map<String, String> macros = new HashMap<>();
        for (Path x : xmls) {
            if (!isValues(x)) continue;
            Document doc = parse(x);
            NodeList ms = doc.getElementsByTagName("macro");
            for (int i = 0; i < ms.getLength(); i++) {
                Element m = (Element) ms.item(i);
                macros.put(m.getAttribute("name"), m.getTextContent().trim());
            }
        }
        for (Path x : xmls) {
            Document doc = parse(x);
            boolean changed = isValues(x) ? fixValues(doc, macros) : fixXml(doc.getDocumentElement(), macros);
            if (changed) write(doc, x);
        }
    }

    /**
     * Decides by the parent folder name, so values-v21/x.xml goes to fixValues and layout/x.xml to
     * fixXml.
     */
    static boolean isValues(Path x) { return x.getParent().getFileName().toString().startsWith("values"); }

    static String inline(String v, Map<String, String> macros) {
        for (int i = 0; i < 5 && v.contains("@macro/"); i++) {
            Matcher m = Pattern.compile("@macro/([\\w.]+)").matcher(v);
            StringBuilder sb = new StringBuilder();
            while (m.find()) m.appendReplacement(sb, Matcher.quoteReplacement(macros.getOrDefault(m.group(1), "@null")));
            m.appendTail(sb);
            v = sb.toString();
        }
        return v;
    }

    /** true if v names an android: resource (or attr) the -I framework lacks */
    static boolean unknownAndroidRef(String v) {
        // Every match is checked, and the first missing one decides: "?android:textColor" is
        // looked up as attr/textColor and "@android:color/black" as color/black. Text with no
        // android: reference gives false.
        Matcher m = ANDROID_REF.matcher(v);
        while (m.find()) {
            String type = m.group(1) == null ? "attr" : m.group(1);
            if (!known.contains(type + "/" + m.group(2))) return true;
        }
        return false;
    }

    static boolean unknownAndroidAttrName(String name) {
        // Only names with the android: prefix count; substring(8) strips that prefix, so
        // "android:fooBar" is looked up as attr/fooBar.
        return name.startsWith("android:") && !known.contains("attr/" + name.substring(8));
    }

    /**
     * Walks the top-level elements of one values file, trying the tag-specific rewrites in the
     * order written; each ends with continue, so an element gets at most one of them. children
     * returns a copy, so removing or replacing elements mid-loop skips no sibling. The result
     * tells sanitize whether to write the file back.
     */
    static boolean fixValues(Document doc, Map<String, String> macros) {
        boolean changed = false;
        Element root = doc.getDocumentElement();
        for (Element e : children(root)) {
            String tag = e.getTagName();
            if (DROP_TAGS.contains(tag)) { root.removeChild(e); changed = true; fixes++; continue; }
            if (tag.equals("id")) { // aapt2 shorthand
                Element item = doc.createElement("item");
                item.setAttribute("type", "id");
                item.setAttribute("name", e.getAttribute("name"));
                root.replaceChild(item, e); changed = true; fixes++; continue;
            }
            if (tag.equals("dimen") && e.getTextContent().trim().endsWith("%")) { // aapt2 allows fractions in <dimen>
                // <dimen name="w">50%</dimen> becomes <item name="w" type="dimen"
                // format="fraction">50%</item>.
                Element item = doc.createElement("item");
                item.setAttribute("name", e.getAttribute("name"));
                item.setAttribute("type", "dimen");
                item.setAttribute("format", "fraction");
                item.setTextContent(e.getTextContent().trim());
                root.replaceChild(item, e); changed = true; fixes++; continue;
            }
            // A top-level attr declared under an android: name the framework lacks is dropped.
            if (tag.equals("attr") && unknownAndroidAttrName(e.getAttribute("name"))) { root.removeChild(e); changed = true; fixes++; continue; }
            if (tag.equals("declare-styleable")) {
                // seen is per styleable: the first entry of a name stays, and later ones are
                // removed before any other check.
                Set<String> seen = new HashSet<>();
                for (Element at : children(e)) {
                    String n = at.getAttribute("name");
                    if (!seen.add(n)) { e.removeChild(at); changed = true; fixes++; continue; }
                    if (unknownAndroidAttrName(n)) { // keep R.styleable.X_android_Y (library code reads it): local stand-in attr
                        // android:fooBar becomes the local attr android_fooBar, which the compat
                        // values file built from standIns declares.
                        String local = "android_" + n.substring(8);
                        standIns.add(local);
                        Element plain = doc.createElement("attr");
                        plain.setAttribute("name", local);
                        e.replaceChild(plain, at); changed = true; fixes++; continue;
                    }
                    if (n.startsWith("android:") && (at.hasAttribute("format") || !children(at).isEmpty())) { // may not redefine a framework attr
                        // The entry is replaced by a bare <attr name="android:..."/>, losing its
                        // format and any enum or flag children.
                        Element plain = doc.createElement("attr");
                        plain.setAttribute("name", n);
                        e.replaceChild(plain, at); changed = true; fixes++;
                    }
                }
                continue;
            }
            // Only a leaf's own text is inlined here; macros inside child items are handled by the
            // loop below.
            if (e.getTextContent().contains("@macro/") && children(e).isEmpty()) { e.setTextContent(inline(e.getTextContent(), macros)); changed = true; fixes++; }
            if (children(e).isEmpty() && unknownAndroidRef(e.getTextContent())) { // keep the R field, neutral value
                // For <item type="color"> the type attribute picks the value, otherwise the tag
                // does. <color name="c">?android:attr/fooBar</color> becomes #00000000 when
                // attr/fooBar is missing, and an item of an unlisted type gets @null.
                String type = tag.equals("item") ? e.getAttribute("type") : tag;
                e.setTextContent(PLACEHOLDER.getOrDefault(type, "@null")); changed = true; fixes++; continue;
            }
            for (Element item : children(e)) { // style items, array items, plurals
                if (item.getTextContent().contains("@macro/")) { item.setTextContent(inline(item.getTextContent(), macros)); changed = true; fixes++; }
                // Items are removed rather than given neutral values: one keyed by a missing
                // android: attr, or pointing at a missing android: resource, disappears from its
                // style or array.
                if (unknownAndroidAttrName(item.getAttribute("name")) || unknownAndroidRef(item.getTextContent())) {
                    e.removeChild(item); changed = true; fixes++;
                }
            }
            // A parent reached through a macro is cleared rather than inlined, as is one naming an
            // android: style the framework lacks.
            if (e.getAttribute("parent").contains("@macro/") || unknownAndroidRef(e.getAttribute("parent"))) {
                e.setAttribute("parent", ""); changed = true; fixes++;
            }
        }
        return changed;
    }

    static boolean fixXml(Element e, Map<String, String> macros) {
        boolean changed = false;
        NamedNodeMap attrs = e.getAttributes();
        for (int i = attrs.getLength() - 1; i >= 0; i--) {
            Attr at = (Attr) attrs.item(i);
            String v = at.getValue();
            if (v.contains("@macro/")) { at.setValue(v = inline(v, macros)); changed = true; fixes++; }
            if (v.startsWith("@id/")) { at.setValue(v = "@+id/" + v.substring(4)); changed = true; fixes++; } // aapt v1: no forward refs
            // Depends on the namespace-aware parse for getNamespaceURI and getLocalName;
            // android:fooBar is dropped when attr/fooBar is missing from known.
            boolean unknownName = ANDROID_NS.equals(at.getNamespaceURI()) && !known.contains("attr/" + at.getLocalName());
            if (unknownName || unknownAndroidRef(v)) { e.removeAttributeNode(at); changed = true; fixes++; }
        }
        // |= always evaluates the recursive call, so every child is visited even after a change
        // has been found.
        for (Element c : children(e)) changed |= fixXml(c, macros);
        return changed;
    }

    /**
     * Matches the nested class headers of a generated R.java; group 1, e.g. string, is the type
     * part of trimR's keys.
     */
    static final Pattern R_CLASS = Pattern.compile("public static final class (\\w+) \\{");
    /**
     * Matches "public static final int name =" as well as the int[] and non-final forms; group 1
     * is the field name.
     */
    static final Pattern R_FIELD = Pattern.compile("public static (?:final )?int(?:\\[\\])? (\\w+)\\s*=");

    /**
     * Filters one R.java line by line, keying each field as "type/name" from the current nested
     * class and field name. A field whose key is not in keep is dropped: in class string, app_name
     * stays only when keep holds "string/app_name". Block comments are dropped whole, and a
     * dropped declaration spanning several lines is skipped up to its line ending in ";". Braces,
     * headers and lines before the first class are kept.
     */
    static void trimR(Path r, Set<String> keep) throws IOException {
        List<String> out = new ArrayList<>();
        String type = null;
        boolean comment = false, skip = false;
        for (String line : Files.readAllLines(r)) {
            String s = line.trim();
            if (comment) { if (s.endsWith("*/")) comment = false; continue; }
            if (s.startsWith("/*")) { comment = !s.endsWith("*/"); continue; }
            if (skip) { if (s.endsWith(";")) skip = false; continue; }
            Matcher c = R_CLASS.matcher(s), f = R_FIELD.matcher(s);
            if (c.lookingAt()) type = c.group(1);
            else if (f.lookingAt() && type != null && !keep.contains(type + "/" + f.group(1))) { skip = !s.endsWith(";"); continue; }
            out.add(line);
        }
        Files.write(r, out);
    }

    /**
     * Collects element children only, into a new list, so callers may remove or replace nodes
     * while looping over it.
     */
    static List<Element> children(Element e) {
        List<Element> l = new ArrayList<>();
        for (Node n = e.getFirstChild(); n != null; n = n.getNextSibling()) if (n instanceof Element) l.add((Element) n);
        return l;
    }

    static Document parse(Path x) throws Exception {
        DocumentBuilderFactory f = DocumentBuilderFactory.newInstance();
        // Namespace awareness is what lets fixXml read each attribute's namespace URI and local
        // name.
        f.setNamespaceAware(true);
        return f.newDocumentBuilder().parse(x.toFile());
    }

    static void write(Document doc, Path x) throws Exception {
        // An identity transform writes the DOM back over the same file in UTF-8.
        Transformer tr = TransformerFactory.newInstance().newTransformer();
        tr.setOutputProperty(OutputKeys.ENCODING, "UTF-8");
        tr.transform(new DOMSource(doc), new StreamResult(x.toFile()));
    }

    static boolean hasFiles(Path d) throws IOException {
        try (Stream<Path> s = Files.walk(d)) { return s.anyMatch(Files::isRegularFile); }
    }

    static void unzip(Path zip, Path dest) throws IOException {
        try (ZipInputStream in = new ZipInputStream(new BufferedInputStream(Files.newInputStream(zip)))) {
            for (ZipEntry en; (en = in.getNextEntry()) != null; ) {
                if (en.isDirectory() || en.getName().equals("META-INF/MANIFEST.MF")) continue;
                Path out = dest.resolve(en.getName()).normalize();
                // An entry whose normalized path lands outside dest, such as "../x", is skipped.
                if (!out.startsWith(dest.normalize())) continue;
                Files.createDirectories(out.getParent());
                Files.copy(in, out, StandardCopyOption.REPLACE_EXISTING);
            }
        }
    }

    static void deleteTree(Path d) throws IOException {
        if (!Files.exists(d)) return;
        // Reverse path order puts children before their parents, so each directory is already
        // empty when its turn comes.
        try (Stream<Path> s = Files.walk(d)) { s.sorted(Comparator.reverseOrder()).forEach(p -> p.toFile().delete()); }
    }
}
