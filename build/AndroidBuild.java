/*
 * Build step run by exec-maven-plugin (java AndroidBuild.java ...): what the Android Gradle plugin would do.
 * 1. unpacks the AARs that dependency:build-classpath listed: classes into target/classes,
 *    res folders (made readable for Debian's aapt v1) into target/aar;
 * 2. runs aapt over src/main/res and the libraries' res, writing R.java, the .ap_ and R.txt;
 * 3. writes the libraries' R classes and the app packages' R classes from aapt's symbol table;
 * 4. copies the sources that are in the build (all but the pom's exclusion list) into target/src;
 * 5. writes Robolectric's test_config.properties.
 * Arguments: basedir targetDir aarListFile frameworkApk appResDir excludes(separated by blanks, relative to src/main/java)
 *            testAarListFile (the test scope's AARs; those not in the main list go into target/test-classes)
 */
import java.io.*;
import java.nio.file.*;
import java.util.*;
import java.util.regex.*;
import java.util.stream.*;
import java.util.zip.*;

/**
 * Every step is a static method called once from main. The maps built in main carry the unpacked
 * folders, packages, R.txt files and POM dependencies from step to step, keyed by an artifact name
 * such as "androidx.appcompat.appcompat".
 */
public class AndroidBuild {
    /**
     * Libraries whose manifest names this package get no R class from writeR, and Robolectric's
     * config names it as the custom package.
     */
    static final String APP_PACKAGE = "com.quadevan.app";
    /**
     * Each of these packages gets an R class holding only the symbols of the app's own res folder
     * (ownSymbols), with the IDs aapt assigned.
     */
    static final String[] EXTRA_R_PACKAGES = {"app", "com.global.dialerapp", "app.chat.list", "app.ui.viewer",
            "app.ui.credits", "app.ui.list", "imagepicker", "voicemails.list"};

    public static void main(String[] args) throws Exception {
        Path base = Paths.get(args[0]);
        Path target = Paths.get(args[1]);
        List<Path> aars = new ArrayList<>();
        // The file holds one line of paths joined by the platform path separator. trim drops the
        // trailing newline, and entries that aren't .aar, such as plain jars, are ignored here.
        for (String p : Files.readString(Paths.get(args[2])).trim().split(File.pathSeparator))
            if (p.endsWith(".aar")) aars.add(Paths.get(p));
        Path classes = target.resolve("classes"), aarDir = target.resolve("aar");
        Files.createDirectories(target.resolve("test-classes"));
        Files.createDirectories(classes);
        // Insertion-ordered, so the dependency walk below starts from artifacts in the order of
        // the list file.
        Map<String, Path> resByArtifact = new LinkedHashMap<>();
        Map<String, String> pkgByArtifact = new LinkedHashMap<>();
        Map<String, Path> rTxtByArtifact = new LinkedHashMap<>();
        Map<String, List<String>> depsByArtifact = new HashMap<>();
        for (Path aar : aars) {
            // In the Maven layout .../androidx/appcompat/appcompat/V/appcompat-V.aar, three
            // getParent calls reach .../androidx/appcompat. The name is then
            // "androidx.appcompat.appcompat": the last two group parts plus the artifact, the same
            // form that pomDependencies builds.
            Path group = aar.getParent().getParent().getParent();
            String name = group.getParent().getFileName() + "." + group.getFileName() + "." + aar.getParent().getParent().getFileName();
            Path out = aarDir.resolve(name);
            depsByArtifact.put(name, pomDependencies(aar));
            // All AARs' classes go into one target/classes, and an entry with the same path from a
            // later AAR replaces the earlier one.
            unpack(aar, classes, out);
            Path manifest = out.resolve("AndroidManifest.xml");
            if (Files.exists(manifest)) {
                // The first package attribute that the regex finds in the unpacked manifest is
                // used. With no match the artifact has no package and gets no R class.
                Matcher m = Pattern.compile("package=\"([^\"]+)\"").matcher(Files.readString(manifest));
                if (m.find()) pkgByArtifact.put(name, m.group(1));
            }
            if (Files.exists(out.resolve("R.txt"))) rTxtByArtifact.put(name, out.resolve("R.txt"));
            // Only libraries with a res folder are rewritten by preprocess and later passed to
            // aapt.
            if (Files.isDirectory(out.resolve("res"))) {
                preprocess(out.resolve("res"));
                resByArtifact.put(name, out.resolve("res"));
            }
        }
        // a library comes before those it depends on (the first -S wins)
        List<String> order = new ArrayList<>();
        // visit adds each artifact after its dependencies, and reversing puts dependents first.
        // For example, if appcompat depends on core, order is [core, appcompat], reversed to
        // [appcompat, core], so appcompat's -S comes before core's.
        Set<String> seen = new HashSet<>();
        for (String a : resByArtifact.keySet()) visit(a, depsByArtifact, seen, order);
        Collections.reverse(order);
        Path gen = target.resolve("generated-sources/r"), symbols = target.resolve("aapt");
        Files.createDirectories(gen);
        Files.createDirectories(symbols);
        // args[4], the app's res, is the first -S, ahead of every library. args[3] is the
        // framework APK given to -I, and --output-text-symbols puts R.txt in the aapt folder.
        List<String> cmd = new ArrayList<>(List.of("aapt", "package", "-f", "-m", "--auto-add-overlay", "--no-version-vectors",
                "-I", args[3], "-M", base.resolve("src/main/AndroidManifest.xml").toString(), "-J", gen.toString(),
                "-F", symbols.resolve("resources.ap_").toString(), "--output-text-symbols", symbols.toString(),
                "-S", args[4]));
        // Dependencies reached by visit that have no res folder are skipped here.
        for (String a : order) if (resByArtifact.containsKey(a)) { cmd.add("-S"); cmd.add(resByArtifact.get(a).toString()); }
        // inheritIO shows aapt's messages in the build output. A nonzero exit stops the build
        // before R.txt would be read.
        Process p = new ProcessBuilder(cmd).inheritIO().start();
        if (p.waitFor() != 0) throw new IllegalStateException("aapt failed");
        Map<String, String> table = new LinkedHashMap<>();
        // Each R.txt line reads "<java type> <class> <name> <value>", e.g. "int id toolbar
        // 0x7f080001" or "int[] styleable Foo { ... }". The limit of 4 keeps an array value whole,
        // and the key becomes "id toolbar".
        for (String line : Files.readAllLines(symbols.resolve("R.txt"))) {
            String[] f = line.split(" ", 4);
            table.put(f[1] + " " + f[2], line);
        }
        // A library's own R.txt gives the names its code expects, while writeR takes each value
        // from the app's table so the IDs match the .ap_. Artifacts that share a package write the
        // same R.java, and the later one replaces the earlier.
        for (Map.Entry<String, String> e : pkgByArtifact.entrySet()) {
            Path rTxt = rTxtByArtifact.get(e.getKey());
            if (rTxt == null || e.getValue().equals(APP_PACKAGE)) continue;
            writeR(gen, e.getValue(), Files.readAllLines(rTxt), table);
        }
        // Computed once and reused for every extra package.
        List<String> own = ownSymbols(Paths.get(args[4]), table);
        for (String pkg : EXTRA_R_PACKAGES) writeR(gen, pkg, own, table);
        copySources(base, target.resolve("src"), args[5]);
        // Only test AARs not already in the main list are unpacked, comparing Path values, so the
        // same file spelled differently in the two lists counts as new. Their res goes to aar-test
        // and never reaches aapt.
        for (String t : Files.readString(Paths.get(args[6])).trim().split(File.pathSeparator))
            if (t.endsWith(".aar") && !aars.contains(Paths.get(t))) unpack(Paths.get(t), target.resolve("test-classes"), target.resolve("aar-test"));
        Path config = target.resolve("test-classes/com/android/tools/test_config.properties");
        Files.createDirectories(config.getParent());
        // The paths are written as formed from basedir and targetDir, and the .ap_ is the one aapt
        // just wrote.
        Files.writeString(config, "android_merged_manifest=" + base.resolve("src/main/AndroidManifest.xml")
                + "\nandroid_resource_apk=" + symbols.resolve("resources.ap_") + "\nandroid_custom_package=" + APP_PACKAGE + "\n");
    }

    /**
     * Depth-first walk. seen stops repeats and cycles, only dependencies that are themselves
     * listed AARs (keys of deps) are followed, and an artifact is added after all of its
     * dependencies.
     */
    static void visit(String a, Map<String, List<String>> deps, Set<String> seen, List<String> order) {
        if (!seen.add(a)) return;
        for (String d : deps.getOrDefault(a, List.of())) if (deps.containsKey(d)) visit(d, deps, seen, order);
        order.add(a);
    }

    static List<String> pomDependencies(Path aar) throws IOException {
        // The POM sits beside the AAR with the same base name. Without one the artifact lists no
        // dependencies and imposes no order.
        Path pom = Paths.get(aar.toString().replaceAll("\\.aar$", ".pom"));
        List<String> out = new ArrayList<>();
        if (!Files.exists(pom)) return out;
        // named by the last two parts of the group and the artifact, like the unpacked folders
        Matcher g = Pattern.compile("<dependency>.*?<groupId>([^<]+)</groupId>.*?<artifactId>([^<]+)</artifactId>", Pattern.DOTALL).matcher(Files.readString(pom));
        while (g.find()) out.add(g.group(1).trim().replaceAll(".*?([^.]+\\.[^.]+)$", "$1") + "." + g.group(2).trim());
        // Each <dependency> is paired with the next groupId and artifactId by lazy DOTALL
        // matching, whatever its scope. For example, groupId "androidx.lifecycle" with artifactId
        // "lifecycle-runtime" gives "androidx.lifecycle.lifecycle-runtime".
        return out;
    }

    static void unpack(Path aar, Path classes, Path out) throws IOException {
        try (ZipFile zip = new ZipFile(aar.toFile())) {
            for (ZipEntry e : Collections.list(zip.entries())) {
                String n = e.getName();
                if (e.isDirectory()) continue;
                if (n.equals("classes.jar") || (n.startsWith("libs/") && n.endsWith(".jar"))) {
                    // The inner ZipInputStream reads the jar straight from the AAR entry. Each
                    // Files.copy reads only to the end of the current inner entry.
                    try (ZipInputStream in = new ZipInputStream(zip.getInputStream(e))) {
                        for (ZipEntry c; (c = in.getNextEntry()) != null; ) {
                            String cn = c.getName();
                            if (c.isDirectory() || cn.endsWith(".SF") || cn.endsWith(".RSA") || cn.endsWith("MANIFEST.MF")) continue;
                            Path dest = classes.resolve(cn);
                            Files.createDirectories(dest.getParent());
                            Files.copy(in, dest, StandardCopyOption.REPLACE_EXISTING);
                        }
                    }
                } else if (n.startsWith("res/") || n.equals("R.txt") || n.equals("AndroidManifest.xml")) {
                    // folders for API 30+ name attributes that the framework-res.apk of aapt v1 (API 29) lacks
                    Matcher v = Pattern.compile("^res/[^/]*-v(\\d+)/").matcher(n);
                    // For example, res/values-v31/values.xml and res/values-night-v30/x.xml are
                    // skipped while res/drawable-v21/x.xml is kept. All of res/navigation is
                    // dropped.
                    if (n.startsWith("res/navigation") || (v.find() && Integer.parseInt(v.group(1)) >= 30)) continue;
                    Path dest = out.resolve(n);
                    Files.createDirectories(dest.getParent());
                    try (InputStream in = zip.getInputStream(e)) { Files.copy(in, dest, StandardCopyOption.REPLACE_EXISTING); }
                }
            }
        }
    }

    /** Rewrites library resources into the forms aapt v1 reads. */
    static void preprocess(Path res) throws IOException {
        // Macros from every values file of this res folder are gathered first, so a reference in
        // any file can use a macro declared in another.
        Map<String, String> macros = new HashMap<>();
        List<Path> files;
        try (Stream<Path> s = Files.walk(res)) { files = s.filter(f -> f.toString().endsWith(".xml")).collect(Collectors.toList()); }
        // The leading \s* makes removing a declaration also remove its indentation and line break.
        Pattern macro = Pattern.compile("\\s*<macro name=\"([^\"]+)\">([^<]*)</macro>");
        for (Path f : files) {
            if (!f.getParent().getFileName().toString().startsWith("values")) continue;
            Matcher m = macro.matcher(Files.readString(f));
            while (m.find()) macros.put(m.group(1), m.group(2).trim());
        }
        for (Path f : files) {
            String s = Files.readString(f), o = s;
            boolean values = f.getParent().getFileName().toString().startsWith("values");
            s = macro.matcher(s).replaceAll("");
            // Up to three passes let a macro whose body names another macro resolve. An unknown
            // name is put back unchanged, so it survives all three passes.
            for (int i = 0; i < 3 && s.contains("@macro/"); i++) {
                Matcher m = Pattern.compile("@macro/([A-Za-z0-9_.]+)").matcher(s);
                StringBuilder b = new StringBuilder();
                while (m.find()) m.appendReplacement(b, Matcher.quoteReplacement(macros.getOrDefault(m.group(1), m.group())));
                m.appendTail(b);
                s = b.toString();
            }
            // lStar attributes are removed in every file, with or without the android: prefix.
            s = s.replaceAll("\\s(android:)?lStar=\"[^\"]*\"", "");
            if (values) {
                // Both <id name="x"/> and <id name="x"></id> become <item type="id" name="x"/>.
                s = s.replaceAll("<id name=\"([^\"]+)\"\\s*/>", "<item type=\"id\" name=\"$1\"/>");
                s = s.replaceAll("<id name=\"([^\"]+)\"\\s*>\\s*</id>", "<item type=\"id\" name=\"$1\"/>");
                // A dimen holding a bare number or percentage, such as 50%, 10%p or 0.5, becomes a
                // fraction item. Values with units, such as 12dp, don't match and are left alone.
                s = s.replaceAll("<dimen name=\"([^\"]+)\">([0-9.]+%p?)</dimen>", "<item type=\"dimen\" format=\"fraction\" name=\"$1\">$2</item>");
                s = s.replaceAll("<attr name=\"android:lStar\"[^>]*/>", "");
                s = dropAndroidAttrFormats(s);
            } else {
                // Outside values, an @id reference becomes @+id, which declares the ID when no
                // file does.
                s = s.replaceAll("\"@id/", "\"@+id/");
            }
            // Files are rewritten only when something changed.
            if (!s.equals(o)) Files.writeString(f, s);
        }
    }

    /**
     * Within each declare-styleable block, android: attrs lose their format in either attribute
     * order, and a repeated self-closing attr with the same name is removed, keeping the first.
     * For example, a block with <attr name="android:text" format="string"/> twice ends with one
     * <attr name="android:text"/>. Text outside the blocks is kept as it is.
     */
    static String dropAndroidAttrFormats(String s) {
        Matcher m = Pattern.compile("<declare-styleable[^>]*>.*?</declare-styleable>", Pattern.DOTALL).matcher(s);
        StringBuilder b = new StringBuilder();
        while (m.find()) {
            String block = m.group().replaceAll("(<attr name=\"android:[^\"]+\")\\s+format=\"[^\"]*\"", "$1")
                    .replaceAll("<attr format=\"[^\"]*\" (name=\"android:)", "<attr $1");
            // names is reset for each block, so the same attr in two styleables stays in both.
            Set<String> names = new HashSet<>();
            Matcher a = Pattern.compile("\\s*<attr name=\"([^\"]+)\"[^>]*/>").matcher(block);
            StringBuilder nb = new StringBuilder();
            while (a.find()) a.appendReplacement(nb, names.add(a.group(1)) ? Matcher.quoteReplacement(a.group()) : "");
            a.appendTail(nb);
            m.appendReplacement(b, Matcher.quoteReplacement(nb.toString()));
        }
        m.appendTail(b);
        return b.toString();
    }

    /** The symbols that the app's own res folder declares (for the R classes of app packages). */
    static List<String> ownSymbols(Path res, Map<String, String> table) throws IOException {
        // Keys use R.txt's "type name" form, and the LinkedHashSet drops repeats while keeping
        // first-seen order.
        Set<String> keys = new LinkedHashSet<>();
        // With no res folder the list is empty, and writeR then writes an R with no inner classes.
        if (!Files.isDirectory(res)) return List.of();
        try (Stream<Path> s = Files.walk(res)) {
            for (Path f : s.filter(Files::isRegularFile).collect(Collectors.toList())) {
                // The folder name up to its first dash is the type: layout-land gives layout and
                // values-night gives values. Files that aren't XML contribute only their name.
                String dir = f.getParent().getFileName().toString().split("-")[0], file = f.getFileName().toString();
                String text = file.endsWith(".xml") ? Files.readString(f) : "";
                if (dir.equals("values")) {
                    Matcher m = Pattern.compile("<(string-array|integer-array|string|color|dimen|style|array|bool|integer|plurals|attr|item type=\"(\\w+)\")[^>]*name=\"([^\"]+)\"").matcher(text);
                    while (m.find()) {
                        // An <item type=...> takes its type attribute, and string-array and
                        // integer-array map to array. Dots in names become underscores, so style
                        // Theme.App is keyed "style Theme_App".
                        String type = m.group(2) != null ? m.group(2) : m.group(1).replace("string-array", "array").replace("integer-array", "array");
                        keys.add(type + " " + m.group(3).replace('.', '_'));
                    }
                } else {
                    // The name ends at the first dot, so ic_logo.9.png gives "drawable ic_logo".
                    keys.add(dir + " " + file.substring(0, file.indexOf('.')));
                }
                // @+id declarations count in every XML file, values included.
                Matcher ids = Pattern.compile("@\\+id/([A-Za-z0-9_]+)").matcher(text);
                while (ids.find()) keys.add("id " + ids.group(1));
            }
        }
        // Keys that aapt's table lacks are dropped, and the rest become full R.txt lines for
        // writeR.
        return keys.stream().map(table::get).filter(Objects::nonNull).collect(Collectors.toList());
    }

    /** Writes package.R holding the given R.txt symbols, valued from the app's table (0 where aapt has none). */
    static void writeR(Path gen, String pkg, List<String> symbols, Map<String, String> table) throws IOException {
        // The TreeMap orders the inner classes by type name.
        Map<String, StringBuilder> byType = new TreeMap<>();
        for (String line : symbols) {
            String[] f = line.split(" ", 4);
            // Lines without a value field are skipped.
            if (f.length < 4) continue;
            String real = table.get(f[1] + " " + f[2]);
            // For example, the library line "int id toolbar 0x7f080001" becomes toolbar with the
            // app table's value for "id toolbar". An unknown int[] gets "{ }" and an unknown int
            // gets 0.
            String value = real != null ? real.split(" ", 4)[3] : (f[0].equals("int[]") ? "{ }" : "0");
            byType.computeIfAbsent(f[1], k -> new StringBuilder()).append("    public static final ").append(f[0]).append(' ')
                    .append(f[2]).append(" = ").append(f[0].equals("int[]") ? "new int[] " : "").append(value).append(";\n");
        }
        StringBuilder out = new StringBuilder("package " + pkg + ";\n\npublic final class R {\n");
        for (Map.Entry<String, StringBuilder> e : byType.entrySet())
            out.append("  public static final class ").append(e.getKey()).append(" {\n").append(e.getValue()).append("  }\n");
        out.append("}\n");
        // com.x.y gives gen/com/x/y/R.java, replacing any earlier file there.
        Path file = gen.resolve(pkg.replace('.', '/')).resolve("R.java");
        Files.createDirectories(file.getParent());
        Files.writeString(file, out);
    }

    static void copySources(Path base, Path out, String excludeList) throws IOException {
        // The list is split on commas and blanks, so an empty or blank list excludes nothing.
        List<String> excludes = Arrays.stream(excludeList.split("[,\\s]+")).map(String::trim).filter(x -> !x.isEmpty()).collect(Collectors.toList());
        // Deleting in reverse-sorted order removes files before their folders, so sources dropped
        // since the last run don't linger.
        if (Files.exists(out)) try (Stream<Path> s = Files.walk(out)) {
            s.sorted(Comparator.reverseOrder()).forEach(f -> f.toFile().delete());
        }
        Path src = base.resolve("src/main/java");
        try (Stream<Path> s = Files.walk(src)) {
            for (Path f : s.filter(Files::isRegularFile).collect(Collectors.toList())) {
                String rel = src.relativize(f).toString();
                // This is a plain string prefix test on the relative path, so "foo" excludes
                // foo/A.kt and also foobar/B.kt.
                if (excludes.stream().anyMatch(rel::startsWith)) continue;
                Path dest = out.resolve(rel);
                Files.createDirectories(dest.getParent());
                // Files.copy without REPLACE_EXISTING works because out was just emptied.
                Files.copy(f, dest);
            }
        }
    }
}
