// Build step for the Maven build (run by exec-maven-plugin in generate-sources):
// puts the AARs' classes on the class path, merges the app's and the AARs' resources with aapt v1,
// generates R for the app (and the extra packages that import it) and for each AAR package, and
// writes the test_config.properties through which Robolectric finds the manifest and resources.
// Usage: java tools/AndroidResources.java <target dir> <framework-res.apk> <app package> <extra:packages>
import java.io.*;
import java.nio.charset.StandardCharsets;
import java.nio.file.*;
import java.util.*;
import java.util.regex.*;
import java.util.stream.*;
import java.util.zip.*;

public class AndroidResources {
    static Path target;

    public static void main(String[] args) throws Exception {
        target = Paths.get(args[0]).toAbsolutePath();
        // The fourth argument is optional and holds colon-separated package names; without it,
        // extraPackages is empty, so no --extra-packages flag is passed and the own set below
        // holds just the app package plus an empty string.
        String frameworkRes = args[1], appPackage = args[2], extraPackages = args.length > 3 ? args[3] : "";
        Path classes = target.resolve("classes"), testClasses = target.resolve("test-classes");
        Path aarRoot = target.resolve("aar-res");
        // Each run starts with an empty aar-res, so an AAR dropped from the dependencies leaves no
        // resources behind.
        deleteTree(aarRoot);
        List<Path> resDirs = new ArrayList<>();
        // A TreeMap orders the library R classes by package. A second AAR that declares the same
        // package replaces the first one's R.txt.
        Map<String, Path> rTxtByPackage = new TreeMap<>();
        for (String scope : new String[] {"main", "test"}) {
            Path dir = target.resolve("aars").resolve(scope);
            if (!Files.isDirectory(dir)) continue;
            List<Path> aars;
            // Sorting fixes the order of the res folders passed to aapt and of class copying; with
            // REPLACE_EXISTING, a class in a later AAR overwrites the same class from an earlier
            // one.
            try (Stream<Path> s = Files.list(dir)) { aars = s.filter(p -> p.toString().endsWith(".aar")).sorted().collect(Collectors.toList()); }
            for (Path aar : aars) {
                String name = aar.getFileName().toString().replaceAll("\\.aar$", "");
                // A test-scoped AAR that also sits in the main folder is skipped, so its classes
                // are not copied a second time into test-classes.
                if (scope.equals("test") && Files.exists(target.resolve("aars/main").resolve(aar.getFileName()))) continue;
                Path out = aarRoot.resolve(scope).resolve(name);
                unzip(aar, out);
                Path jarsTo = scope.equals("main") ? classes : testClasses;
                if (Files.exists(out.resolve("classes.jar"))) unzipClasses(out.resolve("classes.jar"), jarsTo);
                Path libs = out.resolve("libs");
                if (Files.isDirectory(libs)) try (Stream<Path> s = Files.list(libs)) {
                    for (Path j : s.filter(p -> p.toString().endsWith(".jar")).collect(Collectors.toList())) unzipClasses(j, jarsTo);
                }
                // Test AARs give classes only; resources and R classes come from main AARs alone.
                if (!scope.equals("main")) continue;
                String pkg = manifestPackage(out.resolve("AndroidManifest.xml"));
                // fixResources edits the unpacked copy under aar-res in place, so it must run
                // before aapt and before frameworkExtension scans these files.
                if (Files.isDirectory(out.resolve("res"))) { fixResources(out.resolve("res")); resDirs.add(out.resolve("res")); }
                // An AAR with no manifest package, or with a missing or empty R.txt, gets no R
                // class of its own.
                if (pkg != null && Files.exists(out.resolve("R.txt")) && Files.size(out.resolve("R.txt")) > 0) rTxtByPackage.put(pkg, out.resolve("R.txt"));
            }
        }
        deleteTree(target.resolve("aars")); // copy-dependencies fills it anew each build: no stale AARs
        // This must follow the unpacking, because the extension is built from the android: names
        // found in aar-res.
        Path ext = frameworkExtension(frameworkRes);
        Path gen = target.resolve("generated-sources/r");
        // The generated sources are wiped, so R classes of packages no longer present disappear.
        deleteTree(gen);
        Files.createDirectories(gen);
        Path symbols = target.resolve("r-symbols");
        Files.createDirectories(symbols);
        // The app's own res comes first, then each AAR res folder; both framework apks are given
        // with -I so references to android: names resolve.
        List<String> cmd = new ArrayList<>(List.of("aapt", "package", "-f", "-m", "--auto-add-overlay",
                "-M", "src/main/AndroidManifest.xml", "-I", frameworkRes, "-I", ext.toString(), "-S", "src/main/res"));
        for (Path r : resDirs) { cmd.add("-S"); cmd.add(r.toString()); }
        if (Files.isDirectory(Paths.get("src/main/assets"))) { cmd.add("-A"); cmd.add("src/main/assets"); }
        // --output-text-symbols writes the merged table to r-symbols/R.txt, which the loop below
        // reads to get the final ids.
        cmd.addAll(List.of("-J", gen.toString(), "-F", target.resolve("app-res.ap_").toString(), "--output-text-symbols", symbols.toString()));
        if (!extraPackages.isEmpty()) { cmd.add("--extra-packages"); cmd.add(extraPackages); }
        run(cmd, true);
        Map<String, String> ids = new HashMap<>();
        // R.txt lines have the form "<int or int[]> <type> <name> <value>". With a limit of 4, a
        // styleable array value keeps its inner spaces. For example, "int string app_name
        // 0x7f010000" is stored as "string app_name" mapped to "0x7f010000".
        for (String line : Files.readAllLines(symbols.resolve("R.txt"))) {
            String[] p = line.split(" ", 4);
            if (p.length == 4) ids.put(p[1] + " " + p[2], p[3]);
        }
        // aapt has already written R for these packages through -J and --extra-packages, so a
        // second library R here would clash with it.
        Set<String> own = new HashSet<>(Arrays.asList(extraPackages.split(":")));
        own.add(appPackage);
        for (Map.Entry<String, Path> e : rTxtByPackage.entrySet()) {
            if (!own.contains(e.getKey())) writeLibraryR(e.getKey(), e.getValue(), ids, gen);
        }
        // The properties file goes into test-classes under com/android/tools, which puts it on the
        // test class path for Robolectric.
        Path config = testClasses.resolve("com/android/tools/test_config.properties");
        Files.createDirectories(config.getParent());
        Files.writeString(config, "android_resource_apk=" + target.resolve("app-res.ap_") + "\n"
                + "android_custom_package=" + appPackage + "\n"
                + "android_merged_manifest=" + Paths.get("src/main/AndroidManifest.xml").toAbsolutePath() + "\n");
    }

    /** One R class per AAR package: that AAR's names, with the final ids from the app's R.txt. */
    static void writeLibraryR(String pkg, Path rTxt, Map<String, String> ids, Path gen) throws IOException {
        // A TreeMap keeps the nested type classes (attr, id, string…) sorted by name in the
        // output.
        Map<String, StringBuilder> types = new TreeMap<>();
        for (String line : Files.readAllLines(rTxt)) {
            String[] p = line.split(" ", 4);
            if (p.length < 4) continue;
            String value = ids.get(p[1] + " " + p[2]);
            // A name that the merged table lacks is left out, so each library R holds only ids
            // that exist in the app's resource apk.
            if (value == null) continue;
            StringBuilder b = types.computeIfAbsent(p[1], k -> new StringBuilder());
            // For int[] entries the R.txt value, such as "{ 0x7f010001, 0x7f010002 }", is copied
            // as it stands; it is already a valid Java array initializer.
            if (p[0].equals("int[]")) b.append("    public static final int[] ").append(p[2]).append(" = ").append(value).append(";\n");
            else b.append("    public static final int ").append(p[2]).append(" = ").append(value).append(";\n");
        }
        StringBuilder src = new StringBuilder("package " + pkg + ";\n\npublic final class R {\n");
        for (Map.Entry<String, StringBuilder> t : types.entrySet())
            src.append("  public static final class ").append(t.getKey()).append(" {\n").append(t.getValue()).append("  }\n");
        src.append("}\n");
        // For example, the package a.b.c becomes generated-sources/r/a/b/c/R.java.
        Path file = gen.resolve(pkg.replace('.', '/')).resolve("R.java");
        Files.createDirectories(file.getParent());
        Files.writeString(file, src);
    }

    /** framework-res.apk is API 29: declare the newer android: symbols that the AARs use at their real ids. */
    static Path frameworkExtension(String frameworkRes) throws Exception {
        // The extension folder and apk are rebuilt on every run from the current AAR contents.
        Path dir = target.resolve("android-ext");
        Path apk = target.resolve("android-ext.apk");
        deleteTree(dir);
        Files.createDirectories(dir.resolve("res/values"));
        Set<String> known = new HashSet<>();
        Process p = new ProcessBuilder("aapt", "dump", "resources", frameworkRes).redirectErrorStream(true).start();
        // Each "spec resource" line of the dump yields a "type/name" key, such as
        // "attr/textColor", for every symbol the framework apk already has.
        Matcher m = Pattern.compile("spec resource 0x[0-9a-f]+ android:(\\w+)/([\\w.]+)").matcher(new String(p.getInputStream().readAllBytes(), StandardCharsets.UTF_8));
        while (m.find()) known.add(m.group(1) + "/" + m.group(2));
        // The output is read in full before waitFor, so aapt cannot block on a full pipe.
        p.waitFor();
        Set<String> wanted = new TreeSet<>();
        // The first alternative takes any android: attribute name as an attr. The second takes
        // explicit @android:type/name or ?android:type/name references. At an @ or ? the first
        // alternative cannot match, so the typed form wins there.
        Pattern ref = Pattern.compile("android:(\\w+)|[@?]android:(attr|color|dimen|style|string|drawable|integer|bool)/([\\w.]+)");
        for (Path f : listFiles(target.resolve("aar-res"), ".xml")) {
            Matcher r = ref.matcher(Files.readString(f));
            while (r.find()) wanted.add(r.group(1) != null ? "attr/" + r.group(1) : r.group(2) + "/" + r.group(3));
        }
        // Only symbols missing from the framework apk are left to declare.
        wanted.removeAll(known);
        Path androidAll = findAndroidAll();
        StringBuilder values = new StringBuilder("<resources>\n"), pub = new StringBuilder("<resources>\n");
        // The null parent means the class loader looks only inside the android-all jar and not on
        // this tool's class path.
        try (java.net.URLClassLoader loader = new java.net.URLClassLoader(new java.net.URL[] {androidAll.toUri().toURL()}, null)) {
            for (String w : wanted) {
                String type = w.substring(0, w.indexOf('/')), name = w.substring(w.indexOf('/') + 1);
                int id;
                // The id is read from android.R by reflection; dots in a name become underscores,
                // so style/Theme.Material is looked up as Theme_Material. A name with no such
                // field, or an android-all jar that is missing, makes the lookup throw, and the
                // symbol is skipped.
                try { id = loader.loadClass("android.R$" + type).getField(name.replace('.', '_')).getInt(null); } catch (ReflectiveOperationException e) { continue; }
                switch (type) {
                    // The values are placeholders; public.xml below pins each name to the id read
                    // from android.R.
                    case "attr": values.append("  <attr name=\"").append(name).append("\" format=\"reference|color|string|integer|boolean|float|dimension|fraction\"/>\n"); break;
                    case "color": values.append("  <color name=\"").append(name).append("\">#ff808080</color>\n"); break;
                    case "dimen": values.append("  <dimen name=\"").append(name).append("\">0dp</dimen>\n"); break;
                    case "style": values.append("  <style name=\"").append(name).append("\" parent=\"\"/>\n"); break;
                    case "string": values.append("  <string name=\"").append(name).append("\">").append(name).append("</string>\n"); break;
                    case "integer": values.append("  <integer name=\"").append(name).append("\">0</integer>\n"); break;
                    case "bool": values.append("  <bool name=\"").append(name).append("\">false</bool>\n"); break;
                    default: values.append("  <item type=\"").append(type).append("\" name=\"").append(name).append("\">#00000000</item>\n");
                }
                // The id is written as eight hex digits, matching the id attribute that public.xml
                // expects.
                pub.append(String.format("  <public type=\"%s\" name=\"%s\" id=\"0x%08x\"/>\n", type, name, id));
            }
        }
        Files.writeString(dir.resolve("res/values/values.xml"), values + "</resources>\n");
        Files.writeString(dir.resolve("res/values/public.xml"), pub + "</resources>\n");
        // The package "android" makes the declared names resolve as android: symbols when this apk
        // is passed with -I.
        Files.writeString(dir.resolve("AndroidManifest.xml"), "<manifest xmlns:android=\"http://schemas.android.com/apk/res/android\" package=\"android\"/>\n");
        // The -x flag makes aapt build a framework-style package instead of an application one, so
        // the public ids taken from android.R fit it.
        run(List.of("aapt", "package", "-f", "-x", "-M", dir.resolve("AndroidManifest.xml").toString(), "-S", dir.resolve("res").toString(), "-F", apk.toString()), false);
        return apk;
    }

    static Path findAndroidAll() {
        // The maven.repo.local property wins; otherwise ~/.m2/repository is used. The jar has to
        // be downloaded there already, or every wanted symbol is skipped.
        String repo = System.getProperty("maven.repo.local", System.getProperty("user.home") + "/.m2/repository");
        return Paths.get(repo, "org/robolectric/android-all/15-robolectric-14663667-2/android-all-15-robolectric-14663667-2.jar");
    }

    /** Rewrites the aapt2-era constructs of a copied AAR res folder into what aapt v1 reads. */
    static void fixResources(Path res) throws IOException {
        List<Path> files = listFiles(res, ".xml");
        // Macros are collected from all files first, so a reference in one file can resolve a
        // macro that another file defines.
        Map<String, String> macros = new HashMap<>();
        Pattern macro = Pattern.compile("<macro\\s+name=\"([^\"]+)\"\\s*>(.*?)</macro>", Pattern.DOTALL);
        for (Path f : files) {
            Matcher m = macro.matcher(Files.readString(f));
            while (m.find()) macros.put(m.group(1), m.group(2).trim());
        }
        Pattern macroRef = Pattern.compile("@macro/([\\w.]+)");
        for (Path f : files) {
            String text = Files.readString(f), orig = text;
            boolean values = f.getParent().getFileName().toString().startsWith("values");
            text = macro.matcher(text).replaceAll("");
            // Up to ten passes resolve macros whose bodies refer to other macros. An unknown macro
            // name becomes @null.
            for (int i = 0; i < 10 && text.contains("@macro/"); i++) {
                text = macroRef.matcher(text).replaceAll(r -> Matcher.quoteReplacement(macros.getOrDefault(r.group(1), "@null")));
            }
            if (values) {
                // Both the self-closing and the empty-body form of <id> become <item type="id">,
                // and a dimen whose value ends in % becomes a fraction item.
                text = text.replaceAll("<id\\s+name=\"([^\"]+)\"\\s*/>", "<item type=\"id\" name=\"$1\"/>");
                text = text.replaceAll("<id\\s+name=\"([^\"]+)\"\\s*>\\s*</id>", "<item type=\"id\" name=\"$1\"/>");
                text = text.replaceAll("<dimen\\s+name=\"([^\"]+)\"\\s*>([^<]*%)</dimen>", "<item type=\"dimen\" format=\"fraction\" name=\"$1\">$2</item>");
                text = fixStyleables(text);
            } else {
                // Outside values folders, every @id/ reference becomes @+id/, so a layout that
                // only refers to an id also declares it.
                text = text.replace("\"@id/", "\"@+id/");
            }
            // A file is rewritten only when something changed.
            if (!text.equals(orig)) Files.writeString(f, text);
        }
    }

    static String fixStyleables(String text) {
        // Each declare-styleable block is handled on its own; text outside the blocks is copied
        // unchanged by appendTail.
        Matcher m = Pattern.compile("<declare-styleable[^>]*>(.*?)</declare-styleable>", Pattern.DOTALL).matcher(text);
        StringBuilder out = new StringBuilder();
        while (m.find()) {
            String body = m.group(1);
            Set<String> seen = new HashSet<>();
            // Inside one styleable, android: attrs lose their extra attributes such as format, and
            // repeats are dropped. Two <attr name="android:text" format="string"/> lines become a
            // single <attr name="android:text"/>.
            Matcher a = Pattern.compile("<attr\\s+name=\"(android:[^\"]+)\"([^>]*?)/>").matcher(body);
            StringBuilder nb = new StringBuilder();
            while (a.find()) {
                String repl = seen.add(a.group(1)) ? "<attr name=\"" + a.group(1) + "\"/>" : "";
                a.appendReplacement(nb, Matcher.quoteReplacement(repl));
            }
            a.appendTail(nb);
            String whole = m.group().replace(body, nb.toString());
            m.appendReplacement(out, Matcher.quoteReplacement(whole));
        }
        m.appendTail(out);
        return out.toString();
    }

    static String manifestPackage(Path manifest) throws IOException {
        if (!Files.exists(manifest)) return null;
        // The first package="…" in the file is used; no manifest or no match gives null.
        Matcher m = Pattern.compile("package=\"([^\"]+)\"").matcher(Files.readString(manifest));
        return m.find() ? m.group(1) : null;
    }

    static void run(List<String> cmd, boolean filterWarnings) throws Exception {
        // stderr is merged into stdout, and the whole output is read before waitFor.
        Process p = new ProcessBuilder(cmd).redirectErrorStream(true).start();
        String out = new String(p.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        int rc = p.waitFor();
        for (String line : out.split("\n")) {
            if (line.isBlank()) continue;
            // Warnings are dropped only when the command succeeds. With filterWarnings, lines
            // containing "warning:" and indented continuation lines go too; on failure every line
            // is printed.
            if (rc == 0 && (line.startsWith("ResourceType W") || filterWarnings && line.contains("warning:") || line.contains("WARNING") || filterWarnings && line.startsWith("    "))) continue;
            System.out.println(line);
        }
        // The message names only the first two words of the command, for example "failed (1): aapt
        // package".
        if (rc != 0) throw new IllegalStateException("failed (" + rc + "): " + String.join(" ", cmd.subList(0, 2)));
    }

    static void unzip(Path zip, Path to) throws IOException {
        try (ZipInputStream in = new ZipInputStream(Files.newInputStream(zip))) {
            for (ZipEntry e; (e = in.getNextEntry()) != null; ) {
                Path out = to.resolve(e.getName()).normalize();
                // An entry whose normalized path would leave the target folder, such as one with
                // ../ in its name, is skipped.
                if (!out.startsWith(to)) continue;
                if (e.isDirectory()) { Files.createDirectories(out); continue; }
                Files.createDirectories(out.getParent());
                Files.copy(in, out, StandardCopyOption.REPLACE_EXISTING);
            }
        }
    }

    static void unzipClasses(Path jar, Path to) throws IOException {
        try (ZipInputStream in = new ZipInputStream(Files.newInputStream(jar))) {
            for (ZipEntry e; (e = in.getNextEntry()) != null; ) {
                // Directory entries and everything under META-INF are not copied; parent folders
                // are created as needed for each class file.
                if (e.isDirectory() || e.getName().startsWith("META-INF/")) continue;
                Path out = to.resolve(e.getName()).normalize();
                if (!out.startsWith(to)) continue;
                Files.createDirectories(out.getParent());
                Files.copy(in, out, StandardCopyOption.REPLACE_EXISTING);
            }
        }
    }

    static List<Path> listFiles(Path dir, String suffix) throws IOException {
        // A missing folder gives an empty list, so frameworkExtension also works when no AAR was
        // unpacked.
        if (!Files.isDirectory(dir)) return List.of();
        try (Stream<Path> s = Files.walk(dir)) { return s.filter(p -> p.toString().endsWith(suffix)).collect(Collectors.toList()); }
    }

    static void deleteTree(Path dir) throws IOException {
        if (!Files.exists(dir)) return;
        try (Stream<Path> s = Files.walk(dir)) {
            // Sorting in reverse order deletes children before their parent folders, as
            // Files.delete needs empty directories.
            for (Path p : s.sorted(Comparator.reverseOrder()).collect(Collectors.toList())) Files.delete(p);
        }
    }
}
