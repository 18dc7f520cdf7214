// Build step for an Android app built by Maven without the Android Gradle plugin.
// Run with the JDK's source launcher: java tools/AndroidPrep.java key=value ...
//
//  1. puts the classes of every AAR (classes.jar and libs/*.jar) into a classes folder
//     (main AARs -> target/classes, AARs that only tests use -> target/test-classes),
//  2. copies each AAR's res/ and the app's res/ to target/android and rewrites the few
//     aapt2-only constructs that Debian's aapt (aapt1) refuses,
//  3. runs aapt package over app res + library res (libraries ordered dependents first,
//     so that a library overrides the library it depends on, and the app overrides all),
//     giving resources.ap_ (binary resources for Robolectric), the app's R.java and R.txt,
//  4. writes one R.java per library package holding that library's symbols (from its R.txt)
//     with the ids of the merged R.txt,
//  5. writes com/android/tools/test_config.properties for Robolectric.
import java.io.*;
import java.nio.charset.StandardCharsets;
import java.nio.file.*;
import java.util.*;
import java.util.regex.*;
import java.util.zip.*;
import javax.xml.parsers.*;
import org.w3c.dom.*;

/**
 * Prepares an Android project's resources, generated R sources and library classes so that plain
 * javac and Robolectric tests can use them, driving everything from main. Options arrive as
 * key=value arguments in the shared opt map, which every step reads. main builds one Aar record
 * per archive: readPom fills its coordinates and dependencies, and extractAar unpacks it and
 * rewrites its res. topo then orders the main records for the aapt command line. The R.txt that
 * aapt writes is read back by readRtxt and joined with each library's own R.txt in writeLibraryR.
 */
public class AndroidPrep {
  /**
   * Filled once at the start of main and read-only afterwards. Required keys go through opt(k);
   * optional keys use getOrDefault.
   */
  static Map<String, String> opt = new HashMap<>();

  /**
   * Rejects a missing required key with IllegalArgumentException, naming the key in the message.
   */
  static String opt(String k) {
    String v = opt.get(k);
    if (v == null) throw new IllegalArgumentException("missing option " + k + "=...");
    return v;
  }

  /**
   * One record per AAR. ga is the key that topo matches against other records' deps, and name is
   * used both for the extraction folder and for the sort. pkg stays null when there is no manifest
   * or no package attribute, and then the AAR gets no R class.
   */
  static final class Aar {
    Path file;
    String name;      // file name without .aar
    String ga;        // groupId:artifactId from the POM beside the AAR
    Set<String> deps = new LinkedHashSet<>(); // groupId:artifactId named in that POM
    boolean main;
    Path dir;         // extracted res/manifest/R.txt
    String pkg;
  }

  /**
   * The steps must run in this order. aapt needs the rewritten res trees and the filled assets
   * folder, and step 4 needs the R.txt that aapt writes.
   */
  public static void main(String[] args) throws Exception {
    long t0 = System.currentTimeMillis();
    for (String a : args) {
      // Only the first '=' splits, so a value may itself contain '='. A repeated key keeps its
      // last value. An argument with no '=' gives i = -1, and substring(0, -1) throws
      // StringIndexOutOfBoundsException.
      int i = a.indexOf('=');
      opt.put(a.substring(0, i), a.substring(i + 1));
    }
    // out and manifest are made absolute because they are written into the properties file that
    // tests read later. The other paths stay relative to the working directory.
    Path out = Paths.get(opt("out")).toAbsolutePath();
    Path classes = Paths.get(opt("classes"));
    Path testClasses = Paths.get(opt("testClasses"));
    Path gen = Paths.get(opt("gen"));
    Path manifest = Paths.get(opt("manifest")).toAbsolutePath();
    Path appRes = Paths.get(opt("res"));
    Path appAssets = Paths.get(opt.getOrDefault("assets", "src/main/assets"));
    String framework = opt.getOrDefault("framework", "/usr/share/android-framework-res/framework-res.apk");
    String aapt = opt.getOrDefault("aapt", "aapt");

    Set<Path> mainList = readList(Paths.get(opt("aarsMain")));
    Set<Path> allList = readList(Paths.get(opt("aarsAll")));
    // Both sets are LinkedHashSets, so a main AAR already listed in aarsAll keeps its position
    // there, and duplicates collapse.
    allList.addAll(mainList);

    // Removes output left by earlier runs so that files from AARs no longer listed do not linger.
    // The classes folders are not cleared; files in them are only overwritten.
    deleteTree(out.resolve("aar"));
    deleteTree(out.resolve("res-app"));
    deleteTree(out.resolve("assets"));
    deleteTree(gen);
    Files.createDirectories(gen);
    // Created even when it stays empty, because the aapt command always passes it with -A.
    Files.createDirectories(out.resolve("assets"));

    // 1. classes, res, manifests, R.txt of each AAR
    List<Aar> aars = new ArrayList<>();
    for (Path f : allList) {
      Aar a = new Aar();
      a.file = f;
      a.name = f.getFileName().toString().replaceFirst("\\.aar$", "");
      a.main = mainList.contains(f);
      a.dir = out.resolve("aar").resolve(a.name);
      // Must run before topo, which reads ga and deps. extractAar sets pkg and rewrites the AAR's
      // res.
      readPom(a);
      extractAar(a, a.main ? classes : testClasses, out.resolve("assets"));
      aars.add(a);
    }

    // 2. the app's res, rewritten the same way as the libraries'
    copyTree(appRes, out.resolve("res-app"));
    // The rewrite works on the copy, so the app's source res is never modified.
    rewriteRes(out.resolve("res-app"));
    if (Files.isDirectory(appAssets)) copyTree(appAssets, out.resolve("assets"));

    // 3. aapt over app res + main AARs' res, dependents before their dependencies
    List<Aar> order = topo(aars.stream().filter(x -> x.main).collect(java.util.stream.Collectors.toList()));
    // -f overwrites existing output, --auto-add-overlay lets a later -S folder add new resources
    // instead of only overriding existing ones, and -m creates package folders under gen.
    // --output-text-symbols writes the merged R.txt into out.
    List<String> cmd = new ArrayList<>(Arrays.asList(aapt, "package", "-f", "--auto-add-overlay",
        "-M", manifest.toString(), "-I", framework, "-A", out.resolve("assets").toString(),
        "-F", out.resolve("resources.ap_").toString(), "-J", gen.toString(), "-m",
        "--output-text-symbols", out.toString(), "-S", out.resolve("res-app").toString()));
    for (Aar a : order) {
      Path r = a.dir.resolve("res");
      // An AAR whose res holds no regular file at any depth adds no -S argument.
      if (Files.isDirectory(r) && hasFiles(r)) {
        cmd.add("-S");
        cmd.add(r.toString());
      }
    }
    // Checked before aapt starts so that a missing framework apk produces an install hint instead
    // of an aapt error.
    if (!Files.isRegularFile(Paths.get(framework)))
      throw new IllegalStateException(framework + " is missing: apt-get install -y aapt android-framework-res");
    Process p;
    try {
      // With stderr merged into stdout, one readAllBytes drains all output before waitFor. A pipe
      // left full could otherwise block aapt.
      p = new ProcessBuilder(cmd).redirectErrorStream(true).start();
    } catch (IOException e) {
      throw new IllegalStateException("cannot run " + aapt + ": apt-get install -y aapt android-framework-res", e);
    }
    String aaptOut = new String(p.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
    int rc = p.waitFor();
    if (rc != 0) {
      System.err.println(aaptOut);
      throw new IllegalStateException("aapt failed (" + rc + ")");
    }
    // On success, aapt's output, usually warnings, is printed only when it is not blank.
    if (!aaptOut.isBlank()) System.out.println(aaptOut.trim());

    // 4. one R per library package, with the merged ids
    Map<String, String> merged = readRtxt(out.resolve("R.txt"));
    String appPkg = manifestPackage(manifest);
    // Seeded with the app package so that no library R overwrites the R.java aapt wrote for the
    // app. When two AARs share a package, only the first one in topo order gets an R.
    Set<String> done = new HashSet<>(Collections.singleton(appPkg));
    int libs = 0;
    for (Aar a : order) {
      Path rtxt = a.dir.resolve("R.txt");
      // Skipped when the AAR has no package, its R.txt is absent or empty, or its package already
      // has an R.
      if (a.pkg == null || !Files.isRegularFile(rtxt) || Files.size(rtxt) == 0 || !done.add(a.pkg)) continue;
      writeLibraryR(a.pkg, rtxt, merged, gen);
      libs++;
    }

    // 5. Robolectric's build system API file
    Path tc = Paths.get(opt("testConfig"));
    Files.createDirectories(tc.getParent());
    String props = "android_merged_manifest=" + manifest + "\n"
        + "android_merged_assets=" + out.resolve("assets") + "\n"
        + "android_resource_apk=" + out.resolve("resources.ap_") + "\n"
        + "android_custom_package=" + appPkg + "\n";
    Files.write(tc, props.getBytes(StandardCharsets.UTF_8));

    System.out.println("[android-prep] " + aars.size() + " AARs (" + order.size() + " main), R for "
        + appPkg + " + " + libs + " library packages, " + (System.currentTimeMillis() - t0) + " ms");
  }

  // ---------------------------------------------------------------- AARs
  static Set<Path> readList(Path f) throws IOException {
    // A missing list file yields an empty set. Entries are split on File.pathSeparator, trimmed,
    // and made absolute so both lists compare equal. For example, "a.aar:b.aar\n" on Unix gives
    // two paths.
    Set<Path> s = new LinkedHashSet<>();
    if (!Files.exists(f)) return s;
    for (String e : new String(Files.readAllBytes(f), StandardCharsets.UTF_8).trim().split(File.pathSeparator)) {
      if (!e.isBlank()) s.add(Paths.get(e.trim()).toAbsolutePath());
    }
    return s;
  }

  static void readPom(Aar a) throws Exception {
    Path pom = a.file.resolveSibling(a.name + ".pom");
    // Falls back to the file name when no POM sits beside the AAR. Such an AAR cannot match any
    // other record's dependency entry.
    a.ga = a.name;
    if (!Files.exists(pom)) return;
    Document d = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(pom.toFile());
    Element root = d.getDocumentElement();
    String g = child(root, "groupId"), art = child(root, "artifactId");
    // A POM may inherit its groupId from its parent element.
    if (g == null) {
      Element parent = childEl(root, "parent");
      if (parent != null) g = child(parent, "groupId");
    }
    // String concatenation turns a missing part into the text "null".
    a.ga = g + ":" + art;
    Element deps = childEl(root, "dependencies");
    if (deps == null) return;
    // Takes every direct dependency element, whatever its scope or optional flag.
    for (Node n = deps.getFirstChild(); n != null; n = n.getNextSibling()) {
      if (n instanceof Element && ((Element) n).getTagName().equals("dependency")) {
        a.deps.add(child((Element) n, "groupId") + ":" + child((Element) n, "artifactId"));
      }
    }
  }

  /**
   * Looks only at direct children, unlike getElementsByTagName, which searches all descendants.
   */
  static Element childEl(Element e, String tag) {
    for (Node n = e.getFirstChild(); n != null; n = n.getNextSibling())
      if (n instanceof Element && ((Element) n).getTagName().equals(tag)) return (Element) n;
    return null;
  }

  static String child(Element e, String tag) {
    Element c = childEl(e, tag);
    return c == null ? null : c.getTextContent().trim();
  }

  static void extractAar(Aar a, Path classesDir, Path assets) throws IOException {
    Files.createDirectories(a.dir);
    try (ZipFile z = new ZipFile(a.file.toFile())) {
      for (Enumeration<? extends ZipEntry> en = z.entries(); en.hasMoreElements(); ) {
        ZipEntry e = en.nextElement();
        String n = e.getName();
        if (e.isDirectory()) continue;
        // Classes from all AARs are unpacked into one folder, so a later AAR in list order
        // overwrites a class of the same name.
        if (n.equals("classes.jar") || (n.startsWith("libs/") && n.endsWith(".jar"))) {
          try (InputStream in = z.getInputStream(e)) { unjarClasses(in, classesDir); }
        } else if (n.startsWith("res/") || n.equals("AndroidManifest.xml") || n.equals("R.txt")) {
          Path t = a.dir.resolve(n);
          Files.createDirectories(t.getParent());
          try (InputStream in = z.getInputStream(e)) { Files.copy(in, t, StandardCopyOption.REPLACE_EXISTING); }
        } else if (n.startsWith("assets/") && a.main) {
          Path t = assets.resolve(n.substring("assets/".length()));
          Files.createDirectories(t.getParent());
          try (InputStream in = z.getInputStream(e)) { Files.copy(in, t, StandardCopyOption.REPLACE_EXISTING); }
        }
      }
    }
    Path m = a.dir.resolve("AndroidManifest.xml");
    if (Files.exists(m)) a.pkg = manifestPackage(m);
    if (Files.isDirectory(a.dir.resolve("res"))) rewriteRes(a.dir.resolve("res"));
  }

  static void unjarClasses(InputStream in, Path dir) throws IOException {
    // zin is left unclosed; the caller's try-with-resources closes the entry stream underneath it.
    ZipInputStream zin = new ZipInputStream(in);
    for (ZipEntry e; (e = zin.getNextEntry()) != null; ) {
      String n = e.getName();
      if (e.isDirectory() || n.startsWith("META-INF/") || n.equals("module-info.class")) continue;
      // a class that stubs/lib stands in for is left to javac
      if (Files.exists(Paths.get("stubs/lib", n.replaceFirst("\\$.*|\\.class$", "") + ".java"))) continue;
      Path t = dir.resolve(n);
      Files.createDirectories(t.getParent());
      // Reading from zin yields only the current entry's bytes.
      Files.copy(zin, t, StandardCopyOption.REPLACE_EXISTING);
    }
  }

  static String manifestPackage(Path manifest) throws IOException {
    // Scans the raw text, not parsed XML, and takes the first package="..." it finds. Returns null
    // when there is none.
    Matcher m = Pattern.compile("package\\s*=\\s*\"([^\"]+)\"")
        .matcher(new String(Files.readAllBytes(manifest), StandardCharsets.UTF_8));
    return m.find() ? m.group(1) : null;
  }

  // Dependents before dependencies (Kahn's algorithm on the POM edges among the AARs present).
  static List<Aar> topo(List<Aar> aars) {
    aars.sort(Comparator.comparing(x -> x.name));
    Map<String, Aar> byGa = new HashMap<>();
    for (Aar a : aars) byGa.put(a.ga, a);
    Map<Aar, Integer> indeg = new LinkedHashMap<>();
    for (Aar a : aars) indeg.put(a, 0);
    // Dependencies on AARs not present, and self-dependencies, are ignored. deps is a set, so a
    // repeated entry counts once.
    for (Aar a : aars) for (String d : a.deps) { Aar t = byGa.get(d); if (t != null && t != a) indeg.merge(t, 1, Integer::sum); }
    Deque<Aar> ready = new ArrayDeque<>();
    for (Aar a : aars) if (indeg.get(a) == 0) ready.add(a);
    List<Aar> out = new ArrayList<>();
    while (!ready.isEmpty()) {
      Aar a = ready.poll();
      out.add(a);
      for (String d : a.deps) {
        Aar t = byGa.get(d);
        if (t != null && t != a && indeg.merge(t, -1, Integer::sum) == 0) ready.add(t);
      }
    }
    // Members of a cycle never reach in-degree 0, so they are appended in name order.
    for (Aar a : aars) if (!out.contains(a)) out.add(a); // cycles: keep them anyway
    return out;
  }

  // ---------------------------------------------------------------- aapt1 compatibility
  static final Pattern ID_TAG = Pattern.compile("<id\\s+name=\"([^\"]+)\"\\s*(/>|>\\s*</id>)");
  /**
   * Two patterns cover format placed before name and after name, since the attribute order varies.
   */
  static final Pattern ANDROID_ATTR_FORMAT1 = Pattern.compile("(<attr\\s+)format=\"[^\"]*\"\\s+(name=\"android:[^\"]+\")");
  static final Pattern ANDROID_ATTR_FORMAT2 = Pattern.compile("(<attr\\s+name=\"android:[^\"]+\")\\s+format=\"[^\"]*\"");
  static final Pattern ID_REF = Pattern.compile("\"@id/");

  static void rewriteRes(Path res) throws IOException {
    List<Path> files;
    try (java.util.stream.Stream<Path> s = Files.walk(res)) {
      files = s.filter(f -> f.toString().endsWith(".xml")).collect(java.util.stream.Collectors.toList());
    }
    for (Path f : files) {
      // Qualified folders such as values-v21 also count as values folders.
      String dir = f.getParent().getFileName().toString();
      String x = new String(Files.readAllBytes(f), StandardCharsets.UTF_8), y = x;
      if (dir.startsWith("values")) {
        // aapt2 accepts <id name="x"/>, aapt1 wants <item type="id" name="x"/>
        y = ID_TAG.matcher(y).replaceAll("<item type=\"id\" name=\"$1\"/>");
        // a declare-styleable may not give a format to a framework attr in aapt1
        y = ANDROID_ATTR_FORMAT1.matcher(y).replaceAll("$1$2");
        y = ANDROID_ATTR_FORMAT2.matcher(y).replaceAll("$1");
      } else {
        // aapt2 resolves @id/x defined later in the file (or elsewhere); aapt1 needs @+id/x
        y = ID_REF.matcher(y).replaceAll("\"@+id/");
      }
      // Files that need no change are not rewritten.
      if (!y.equals(x)) Files.write(f, y.getBytes(StandardCharsets.UTF_8));
    }
  }

  // ---------------------------------------------------------------- R classes
  // R.txt lines: "int attr foo 0x7f030001" / "int[] styleable Foo { 0x.., 0x.. }" / "int styleable Foo_bar 0"
  static Map<String, String> readRtxt(Path f) throws IOException {
    Map<String, String> m = new LinkedHashMap<>();
    for (String line : Files.readAllLines(f, StandardCharsets.UTF_8)) {
      String[] p = line.split(" ", 4);
      if (p.length == 4) m.put(p[0] + " " + p[1] + " " + p[2], p[3]);
    }
    return m;
  }

  static void writeLibraryR(String pkg, Path libRtxt, Map<String, String> merged, Path gen) throws IOException {
    // A TreeMap, so the nested classes are emitted in type-name order.
    Map<String, List<String>> byType = new TreeMap<>();
    for (String line : Files.readAllLines(libRtxt, StandardCharsets.UTF_8)) {
      String[] p = line.split(" ", 4);
      if (p.length < 4) continue;
      String key = p[0] + " " + p[1] + " " + p[2];
      String v = merged.get(key);
      if (v == null) continue; // symbol of a library whose res did not take part: skip
      // The value comes from the merged map, so library ids match the app's resources.ap_. For
      // example, "{ 0x1, 0x2 }" is written as "{0x1, 0x2}".
      String decl = p[0].equals("int[]")
          ? "public static final int[] " + p[2] + " = " + v.replace("{ ", "{").replace(" }", "}") + ";"
          : "public static final int " + p[2] + " = " + v + ";";
      byType.computeIfAbsent(p[1], k -> new ArrayList<>()).add(decl);
    }
    StringBuilder sb = new StringBuilder("/* generated by tools/AndroidPrep.java from R.txt */\npackage ")
        .append(pkg).append(";\n\npublic final class R {\n  private R() {}\n");
    for (Map.Entry<String, List<String>> e : byType.entrySet()) {
      sb.append("  public static final class ").append(e.getKey()).append(" {\n    private ").append(e.getKey()).append("() {}\n");
      for (String d : e.getValue()) sb.append("    ").append(d).append('\n');
      sb.append("  }\n");
    }
    sb.append("}\n");
    Path f = gen.resolve(pkg.replace('.', '/')).resolve("R.java");
    Files.createDirectories(f.getParent());
    Files.write(f, sb.toString().getBytes(StandardCharsets.UTF_8));
  }

  // ---------------------------------------------------------------- files
  static boolean hasFiles(Path d) throws IOException {
    try (java.util.stream.Stream<Path> s = Files.walk(d)) { return s.anyMatch(Files::isRegularFile); }
  }

  static void copyTree(Path from, Path to) throws IOException {
    // A missing source folder is a no-op.
    if (!Files.isDirectory(from)) return;
    try (java.util.stream.Stream<Path> s = Files.walk(from)) {
      for (Path f : (Iterable<Path>) s::iterator) {
        // Files.walk yields a folder before its contents, so each target folder exists before
        // files are copied into it. The root relativizes to an empty path, which maps to the
        // target itself.
        Path t = to.resolve(from.relativize(f).toString());
        if (Files.isDirectory(f)) Files.createDirectories(t);
        else Files.copy(f, t, StandardCopyOption.REPLACE_EXISTING);
      }
    }
  }

  static void deleteTree(Path d) throws IOException {
    if (!Files.exists(d)) return;
    try (java.util.stream.Stream<Path> s = Files.walk(d)) {
      // In reverse order, a path's children sort before it, so files are removed before their
      // folders. A failed delete() is ignored.
      s.sorted(Comparator.reverseOrder()).forEach(p -> p.toFile().delete());
    }
  }
}
