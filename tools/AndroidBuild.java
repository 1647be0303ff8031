// Build step run by Maven (exec-maven-plugin, generate-sources) with the JDK's single-file source launcher.
// Maven resolves AARs but puts none on a class path, so this step unpacks each AAR's classes into the output
// folders, links the app's and the libraries' resources with aapt (R sources and a resource APK), copies the
// assets (with SheetJS from the npm package xlsx) and writes the config Robolectric reads.
import java.io.*;
import java.nio.file.*;
import java.util.*;
import java.util.regex.*;
import java.util.zip.*;

public class AndroidBuild {
    static Path base, target;

    public static void main(String[] args) throws Exception {
        Map<String, String> opts = new HashMap<>();
        for (String a : args) opts.put(a.substring(0, a.indexOf('=')), a.substring(a.indexOf('=') + 1));
        base = Paths.get(opts.get("base")).toAbsolutePath();
        target = base.resolve("target");
        List<Path> resDirs = new ArrayList<>();
        Set<String> packages = new LinkedHashSet<>();
        unpack(read("aars-main.txt"), target.resolve("classes"), resDirs, packages);
        unpack(read("aars-test.txt"), target.resolve("test-classes"), resDirs, packages);

        Path assets = target.resolve("assets");
        copyTree(base.resolve("src/main/assets"), assets);
        Path sheetJs = base.resolve("node_modules/xlsx/dist/xlsx.full.min.js");
        if (!Files.exists(sheetJs)) run(base, "npm", "ci", "--no-audit", "--no-fund");
        Files.copy(sheetJs, assets.resolve("xlsx.full.min.js"), StandardCopyOption.REPLACE_EXISTING);

        Path gen = target.resolve("generated-sources/r");
        Files.createDirectories(gen);
        Path apk = target.resolve("resources.ap_");
        List<String> cmd = new ArrayList<>(Arrays.asList(opts.get("aapt"), "package", "-f", "-m", "--auto-add-overlay",
                "-M", base.resolve("src/main/AndroidManifest.xml").toString(), "-I", opts.get("framework"),
                "-J", gen.toString(), "-F", apk.toString(), "-S", base.resolve("src/main/res").toString()));
        for (Path r : resDirs) { cmd.add("-S"); cmd.add(r.toString()); }
        cmd.add("-A"); cmd.add(assets.toString());
        packages.remove("com.a1219428434.egk");
        if (!packages.isEmpty()) { cmd.add("--extra-packages"); cmd.add(String.join(":", packages)); }
        run(base, cmd.toArray(new String[0]));

        Path config = target.resolve("test-classes/com/android/tools/test_config.properties");
        Files.createDirectories(config.getParent());
        Files.write(config, Arrays.asList(
                "android_merged_manifest=" + base.resolve("src/main/AndroidManifest.xml"),
                "android_resource_apk=" + apk,
                "android_custom_package=com.a1219428434.egk"));
    }

    static List<Path> read(String name) throws IOException {
        List<Path> list = new ArrayList<>();
        Path f = target.resolve(name);
        if (!Files.exists(f)) return list;
        for (String p : new String(Files.readAllBytes(f)).trim().split(File.pathSeparator))
            if (!p.trim().isEmpty()) list.add(Paths.get(p.trim()));
        return list;
    }

    static void unpack(List<Path> aars, Path classes, List<Path> resDirs, Set<String> packages) throws IOException {
        Files.createDirectories(classes);
        for (Path aar : aars) {
            String name = aar.getFileName().toString().replaceAll("\\.aar$", "");
            Path dir = target.resolve("aars/" + name);
            try (ZipFile zip = new ZipFile(aar.toFile())) {
                for (ZipEntry e : Collections.list(zip.entries())) {
                    if (e.isDirectory()) continue;
                    Path out = dir.resolve(e.getName());
                    Files.createDirectories(out.getParent());
                    try (InputStream in = zip.getInputStream(e)) { Files.copy(in, out, StandardCopyOption.REPLACE_EXISTING); }
                }
            }
            List<Path> jars = new ArrayList<>();
            if (Files.exists(dir.resolve("classes.jar"))) jars.add(dir.resolve("classes.jar"));
            if (Files.isDirectory(dir.resolve("libs")))
                try (DirectoryStream<Path> s = Files.newDirectoryStream(dir.resolve("libs"), "*.jar")) { s.forEach(jars::add); }
            for (Path jar : jars) extractJar(jar, classes);
            Path res = dir.resolve("res");
            if (Files.isDirectory(res)) try (java.util.stream.Stream<Path> s = Files.walk(res)) {
                if (s.anyMatch(Files::isRegularFile)) resDirs.add(res);
            }
            Path manifest = dir.resolve("AndroidManifest.xml");
            if (Files.isDirectory(res) && Files.exists(manifest)) {
                Matcher m = Pattern.compile("package=\"([^\"]+)\"").matcher(new String(Files.readAllBytes(manifest), "UTF-8"));
                if (m.find()) packages.add(m.group(1));
            }
        }
    }

    static void extractJar(Path jar, Path classes) throws IOException {
        try (ZipFile zip = new ZipFile(jar.toFile())) {
            for (ZipEntry e : Collections.list(zip.entries())) {
                if (e.isDirectory() || e.getName().startsWith("META-INF/")) continue;
                Path out = classes.resolve(e.getName());
                Files.createDirectories(out.getParent());
                try (InputStream in = zip.getInputStream(e)) { Files.copy(in, out, StandardCopyOption.REPLACE_EXISTING); }
            }
        }
    }

    static void copyTree(Path from, Path to) throws IOException {
        Files.createDirectories(to);
        if (!Files.isDirectory(from)) return;
        try (java.util.stream.Stream<Path> s = Files.walk(from)) {
            for (Path p : (Iterable<Path>) s::iterator) {
                Path out = to.resolve(from.relativize(p).toString());
                if (Files.isDirectory(p)) Files.createDirectories(out);
                else Files.copy(p, out, StandardCopyOption.REPLACE_EXISTING);
            }
        }
    }

    static void run(Path dir, String... cmd) throws Exception {
        Process p = new ProcessBuilder(cmd).directory(dir.toFile()).inheritIO().start();
        if (p.waitFor() != 0) throw new IllegalStateException("failed: " + String.join(" ", cmd));
    }
}
