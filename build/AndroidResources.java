/*
 * Works in a fixed order: main reads the two AAR lists, copies the app's res into target, pins its
 * ids in a generated public.xml, unpacks each AAR, runs aapt once over every res dir, rewrites the
 * compiled package into app.apk and derives an R class per library package from aapt's R.
 * public.xml must exist before aapt runs, and both later steps read aapt's output. The swap
 * methods edit one little-endian ByteBuffer in place, changing ids but never sizes, so every
 * offset in the binary stays valid.
 */
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;
import java.util.zip.CRC32;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipOutputStream;

/**
 * The build's resource step (run by exec-maven-plugin in generate-sources):
 * explodes the AARs that Maven resolved (their classes into target/classes, test-only ones into
 * target/test-classes), compiles the app's and the libraries' res with Debian's aapt v1, pins
 * every resource the app defines at its id in the checked-in R.java, writes an R class for each
 * library package, and points Robolectric at the manifest and the compiled apk.
 * aapt v1 insists that attr is type 0x01, while R.java has anim there: anim is built at 0x02 and
 * the two type ids are swapped in the compiled table, XML files and R classes afterwards.
 */
public class AndroidResources {
    static final String APP_PACKAGE = "com.zalronia.javascriptviewer";
    static final String LIBRARIES_PACKAGE = APP_PACKAGE + ".libraries";
    static final Path TARGET = Path.of("target").toAbsolutePath();
    /**
     * Captures the trailing version qualifier of a res folder, e.g. 31 from values-v31.
     */
    static final Pattern TOO_NEW = Pattern.compile("-v(\\d+)$");

    /**
     * args[0] is the platform jar given to aapt with -I; target/aars.txt and target/test-aars.txt
     * must already exist.
     */
    public static void main(String[] args) throws Exception {
        Files.createDirectories(TARGET.resolve("tmp"));
        List<String> aars = classpath("aars.txt");
        List<String> testAars = classpath("test-aars.txt");
        // An AAR on both lists is unpacked only once, as a main AAR into target/classes.
        testAars.removeAll(aars);
        Path appRes = TARGET.resolve("res");
        copyTree(Path.of("src/main/res"), appRes);
        writePublicXml(appRes);

        // The app's res comes first; each library res dir is appended as a later -S, and
        // --auto-add-overlay lets those add resources the app doesn't define.
        List<String> command = new ArrayList<>(List.of("aapt", "package", "-f", "-m",
                "--auto-add-overlay", "-M", "src/main/AndroidManifest.xml", "-I", args[0],
                "-S", appRes.toString()));
        Set<String> packages = new LinkedHashSet<>();
        for (String aar : aars) {
            Path res = explode(Path.of(aar), TARGET.resolve("classes"), packages);
            // explode returns the res path even when it wrote nothing there, so only dirs that
            // exist are passed to aapt.
            if (Files.isDirectory(res)) command.addAll(List.of("-S", res.toString()));
        }
        // Test-only AARs pass null packages, so only their jars are unpacked and their manifest
        // and res are ignored.
        for (String aar : testAars) explode(Path.of(aar), TARGET.resolve("test-classes"), null);
        Path generated = TARGET.resolve("generated-sources/r");
        Files.createDirectories(generated);
        Path compiled = TARGET.resolve("resources.ap_");
        command.addAll(List.of("-J", generated.toString(), "--custom-package", LIBRARIES_PACKAGE,
                "-F", compiled.toString()));
        Process aapt = new ProcessBuilder(command).inheritIO().start();
        // A nonzero exit stops the build before the swap reads a missing or partial resources.ap_.
        if (aapt.waitFor() != 0) throw new IllegalStateException("aapt failed");

        Path apk = TARGET.resolve("app.apk");
        swapAnimAndAttrInApk(compiled, apk);
        writeLibraryRClasses(generated, packages);

        // Robolectric reads this file from the test classpath, so it goes under test-classes.
        Path config = TARGET.resolve("test-classes/com/android/tools/test_config.properties");
        Files.createDirectories(config.getParent());
        Files.writeString(config, "android_merged_manifest=" + Path.of("src/main/AndroidManifest.xml").toAbsolutePath()
                + "\nandroid_resource_apk=" + apk + "\nandroid_custom_package=" + APP_PACKAGE + "\n");
    }

    /**
     * An empty or blank file yields an empty list; the list is mutable because main removes
     * entries from it.
     */
    static List<String> classpath(String file) throws Exception {
        String text = Files.readString(TARGET.resolve(file)).trim();
        return text.isEmpty() ? new ArrayList<>() : new ArrayList<>(List.of(text.split(java.io.File.pathSeparator)));
    }

    static void copyTree(Path from, Path to) throws Exception {
        try (Stream<Path> files = Files.walk(from)) {
            for (Path file : (Iterable<Path>) files::iterator) {
                Path out = to.resolve(from.relativize(file).toString());
                if (Files.isDirectory(file)) Files.createDirectories(out);
                else Files.copy(file, out, java.nio.file.StandardCopyOption.REPLACE_EXISTING);
            }
        }
    }

    /** Unpacks an AAR: its jars into classesDir, its res (made readable for aapt v1) beside it. */
    static Path explode(Path aar, Path classesDir, Set<String> packages) throws Exception {
        // Each AAR gets its own dir, e.g. lib.aar gives target/aar/lib/res; replace drops every
        // ".aar" in the name, not just the suffix.
        String name = aar.getFileName().toString().replace(".aar", "");
        Path res = TARGET.resolve("aar").resolve(name).resolve("res");
        try (ZipFile zip = new ZipFile(aar.toFile())) {
            for (ZipEntry entry : java.util.Collections.list(zip.entries())) {
                String path = entry.getName();
                if (entry.isDirectory()) continue;
                byte[] bytes = zip.getInputStream(entry).readAllBytes();
                // && binds tighter than ||: classes.jar, or any .jar under libs/; all land in one
                // classes dir, where a later jar overwrites same-named classes.
                if (path.equals("classes.jar") || path.startsWith("libs/") && path.endsWith(".jar")) {
                    unzip(bytes, classesDir);
                } else if (path.equals("AndroidManifest.xml") && packages != null) {
                    Matcher m = Pattern.compile("package=\"([^\"]+)\"").matcher(new String(bytes, StandardCharsets.UTF_8));
                    if (m.find()) packages.add(m.group(1));
                } else if (path.startsWith("res/") && packages != null) {
                    String folder = path.split("/")[1];
                    Matcher version = TOO_NEW.matcher(folder);
                    // A folder ending in -v30 or higher is dropped; -v29 and folders with no
                    // version qualifier are kept.
                    if (version.find() && Integer.parseInt(version.group(1)) > 29) continue;
                    // aapt v1 takes no forward @id reference in a layout; @+id declares it there.
                    if (path.endsWith(".xml")) {
                        String text = new String(bytes, StandardCharsets.UTF_8);
                        // values XML goes through readableForAapt1; every other XML, such as a
                        // layout, only has its @id references rewritten.
                        text = folder.startsWith("values") ? readableForAapt1(text) : text.replace("=\"@id/", "=\"@+id/");
                        bytes = text.getBytes(StandardCharsets.UTF_8);
                    }
                    Path out = res.resolve(path.substring(4));
                    Files.createDirectories(out.getParent());
                    Files.write(out, bytes);
                }
            }
        }
        return res;
    }

    /**
     * Rewrites values XML that aapt v1 rejects: <id name="x"/> becomes an id item, format is
     * dropped from android: attr declarations in either attribute order, and a dimen whose text
     * ends in % becomes a fraction item, e.g. <dimen name="w">50%</dimen> becomes <item
     * type="dimen" format="fraction" name="w">50%</item>.
     */
    static String readableForAapt1(String xml) {
        return xml.replaceAll("<id name=\"([^\"]+)\"\\s*/>", "<item type=\"id\" name=\"$1\"/>")
                .replaceAll("(<attr name=\"android:[^\"]+\")\\s+format=\"[^\"]*\"", "$1")
                .replaceAll("<attr format=\"[^\"]*\" name=\"android:", "<attr name=\"android:")
                .replaceAll("<dimen name=\"([^\"]+)\">([^<]*%)</dimen>", "<item type=\"dimen\" format=\"fraction\" name=\"$1\">$2</item>");
    }

    static void unzip(byte[] jar, Path dir) throws Exception {
        try (java.util.zip.ZipInputStream in = new java.util.zip.ZipInputStream(new java.io.ByteArrayInputStream(jar))) {
            for (ZipEntry entry; (entry = in.getNextEntry()) != null; ) {
                if (entry.isDirectory()) continue;
                Path out = dir.resolve(entry.getName());
                Files.createDirectories(out.getParent());
                Files.write(out, in.readAllBytes());
            }
        }
    }

    /** values/public.xml: each resource that res defines keeps the id that the checked-in R classes give it. */
    static void writePublicXml(Path res) throws Exception {
        // Maps type/name, with dots turned to underscores as in R field names, to the name as
        // written in res, e.g. <style name="Theme.App"> gives style/Theme_App mapped to Theme.App.
        Map<String, String> defined = new HashMap<>();
        Pattern value = Pattern.compile("<(string|color|style|dimen|integer|bool|array|string-array)\\s+name=\"([^\"]+)\"|<item type=\"(\\w+)\" name=\"([^\"]+)\"|@\\+id/(\\w+)");
        try (Stream<Path> files = Files.walk(res)) {
            for (Path file : (Iterable<Path>) files.filter(Files::isRegularFile)::iterator) {
                String type = file.getParent().getFileName().toString().split("-")[0];
                String fileName = file.getFileName().toString();
                // A file outside values is a resource named by its file name up to the first dot,
                // e.g. drawable-hdpi/ic_x.9.png defines drawable/ic_x.
                if (!type.equals("values")) defined.put(type + "/" + fileName.substring(0, fileName.indexOf('.')), fileName.substring(0, fileName.indexOf('.')));
                if (!fileName.endsWith(".xml")) continue;
                Matcher m = value.matcher(Files.readString(file));
                while (m.find()) {
                    String found = m.group(2) != null ? m.group(1).replace("string-", "") + "/" + m.group(2)
                            : m.group(4) != null ? m.group(3) + "/" + m.group(4) : "id/" + m.group(5);
                    defined.put(found.replace('.', '_'), found.substring(found.indexOf('/') + 1));
                }
            }
        }
        StringBuilder xml = new StringBuilder("<resources>\n");
        // A class line sets the current type for the int fields after it; only fields with a
        // lowercase hex literal match, so int[] arrays are skipped.
        Pattern field = Pattern.compile("class (\\w+) \\{|int (\\w+) = 0x([0-9a-f]+);");
        for (String r : List.of("com/zalronia/javascriptviewer/R.java", "com/nabinbhandari/android/R.java")) {
            Matcher m = field.matcher(Files.readString(Path.of("src/main/java", r)));
            String type = null;
            while (m.find()) {
                if (m.group(1) != null) { type = m.group(1); continue; }
                // Fields this res doesn't define, such as library resources, get no public entry
                // and are numbered by aapt.
                String name = defined.get(type + "/" + m.group(2));
                if (name == null) continue;
                // anim is built at type 0x02, so its pinned id moves there, e.g. 0x7f010005
                // becomes 0x7f020005; the later swap moves it back.
                String id = type.equals("anim") ? m.group(3).replaceFirst("^7f01", "7f02") : m.group(3);
                // The id is also declared as an item, so an id that exists only as @+id in a
                // layout is defined in values too.
                if (type.equals("id")) xml.append("<item type=\"id\" name=\"").append(name).append("\"/>\n");
                xml.append("<public type=\"").append(type).append("\" name=\"").append(name).append("\" id=\"0x").append(id).append("\"/>\n");
            }
        }
        Files.createDirectories(res.resolve("values"));
        Files.writeString(res.resolve("values/public.xml"), xml.append("</resources>\n"));
    }

    /** Makes the nested classes of aapt's full R open, swaps anim and attr back, and gives each library package an R that inherits them. */
    static void writeLibraryRClasses(Path generated, Set<String> packages) throws Exception {
        Path full = generated.resolve(LIBRARIES_PACKAGE.replace('.', '/')).resolve("R.java");
        // Dropping final lets each library R's nested classes extend these.
        String text = Files.readString(full).replace("public static final class", "public static class");
        // One pass with a replacer swaps both ways at once, so no value is swapped twice:
        // 0x7f010003 becomes 0x7f020003 and the reverse.
        text = Pattern.compile("0x7f0([12])").matcher(text).replaceAll(m -> m.group(1).equals("1") ? "0x7f02" : "0x7f01");
        Files.writeString(full, text);
        StringBuilder nested = new StringBuilder();
        Matcher m = Pattern.compile("public static class (\\w+) \\{").matcher(text);
        while (m.find()) nested.append("    public static class ").append(m.group(1)).append(" extends ")
                .append(LIBRARIES_PACKAGE).append(".R.").append(m.group(1)).append(" {}\n");
        // Each library package gets an R whose nested classes are empty subclasses of the combined
        // ones, so R.attr.x in library code reaches the shared constant through inheritance.
        for (String pkg : packages) {
            Path out = generated.resolve(pkg.replace('.', '/')).resolve("R.java");
            Files.createDirectories(out.getParent());
            Files.writeString(out, "package " + pkg + ";\n\npublic final class R {\n" + nested + "}\n");
        }
    }

    static void swapAnimAndAttrInApk(Path in, Path out) throws Exception {
        try (ZipFile zip = new ZipFile(in.toFile()); ZipOutputStream apk = new ZipOutputStream(Files.newOutputStream(out))) {
            for (Enumeration<? extends ZipEntry> entries = zip.entries(); entries.hasMoreElements(); ) {
                ZipEntry entry = entries.nextElement();
                byte[] bytes;
                try (InputStream stream = zip.getInputStream(entry)) { bytes = stream.readAllBytes(); }
                ByteBuffer buffer = ByteBuffer.wrap(bytes).order(ByteOrder.LITTLE_ENDIAN);
                if (entry.getName().equals("resources.arsc")) swapTable(buffer);
                else if (entry.getName().endsWith(".xml") && bytes.length > 8 && buffer.getShort(0) == 0x0003) swapXml(buffer);
                ZipEntry copy = new ZipEntry(entry.getName());
                copy.setMethod(entry.getMethod());
                // ZipOutputStream needs size and CRC up front for STORED entries; deflated ones
                // are measured as they are written.
                if (entry.getMethod() == ZipEntry.STORED) {
                    CRC32 crc = new CRC32();
                    crc.update(bytes);
                    copy.setSize(bytes.length);
                    copy.setCrc(crc.getValue());
                }
                apk.putNextEntry(copy);
                apk.write(bytes);
                apk.closeEntry();
            }
        }
    }

    /**
     * Walks top-level chunks from the header size at offset 2, stepping by each chunk's size at
     * offset 4. Inside a 0x0200 chunk, the offset at +268 locates the type string pool, whose
     * first two string offsets trade places so the first two type names follow their swapped ids;
     * 0x0202 and 0x0201 chunks have their type id byte at +8 flipped, 3 - id turning 1 into 2 and
     * 2 into 1.
     */
    static void swapTable(ByteBuffer b) {
        for (int pkg = b.getShort(2); pkg < b.limit(); pkg += b.getInt(pkg + 4)) {
            if (b.getShort(pkg) != 0x0200) continue;
            int typeStrings = pkg + b.getInt(pkg + 268);
            for (int chunk = pkg + b.getShort(pkg + 2); chunk < pkg + b.getInt(pkg + 4); chunk += b.getInt(chunk + 4)) {
                int type = b.getShort(chunk);
                if (chunk == typeStrings) {
                    int offsets = chunk + b.getShort(chunk + 2);
                    int first = b.getInt(offsets);
                    b.putInt(offsets, b.getInt(offsets + 4));
                    b.putInt(offsets + 4, first);
                } else if (type == 0x0202 || type == 0x0201) {
                    byte id = b.get(chunk + 8);
                    if (id == 1 || id == 2) b.put(chunk + 8, (byte) (3 - id));
                    if (type == 0x0201) swapEntries(b, chunk);
                }
            }
        }
    }

    /**
     * The chunk holds the entry count at +12, the entries' start at +16 and, right after its
     * header, one 4-byte offset per entry, where -1 means no entry. An entry with flag bit 0 clear
     * holds one value after its header; a set bit means a parent id at +8, an item count at +12,
     * then 12-byte items, each an id followed by a value.
     */
    static void swapEntries(ByteBuffer b, int chunk) {
        int count = b.getInt(chunk + 12);
        int entries = chunk + b.getInt(chunk + 16);
        for (int i = 0; i < count; i++) {
            int offset = b.getInt(chunk + b.getShort(chunk + 2) + 4 * i);
            if (offset == -1) continue;
            int entry = entries + offset;
            if ((b.getShort(entry + 2) & 1) == 0) {
                swapValue(b, entry + b.getShort(entry));
                continue;
            }
            swapReference(b, entry + 8);
            for (int map = 0, maps = b.getInt(entry + 12); map < maps; map++) {
                int at = entry + b.getShort(entry) + 12 * map;
                swapReference(b, at);
                swapValue(b, at + 4);
            }
        }
    }

    /**
     * Walks chunks the same way as swapTable. A 0x0180 chunk is a list of 4-byte ids after its
     * 8-byte header, each swapped; in a 0x0102 chunk the extension at +16 gives the attributes'
     * start (+8), size (+10) and count (+12), each attribute's value lying 12 bytes in; a 0x0104
     * chunk holds one value at +20.
     */
    static void swapXml(ByteBuffer b) {
        for (int chunk = b.getShort(2); chunk < b.limit(); chunk += b.getInt(chunk + 4)) {
            int type = b.getShort(chunk);
            if (type == 0x0180) {
                for (int at = chunk + 8; at < chunk + b.getInt(chunk + 4); at += 4) swapReference(b, at);
            } else if (type == 0x0102) {
                int ext = chunk + 16;
                for (int i = 0; i < b.getShort(ext + 12); i++) swapValue(b, ext + b.getShort(ext + 8) + i * b.getShort(ext + 10) + 12);
            } else if (type == 0x0104) {
                swapValue(b, chunk + 20);
            }
        }
    }

    /** A Res_value: size, res0, dataType, data; references and attribute references are swapped. */
    static void swapValue(ByteBuffer b, int value) {
        int dataType = b.get(value + 3);
        if (dataType == 1 || dataType == 2 || dataType == 7 || dataType == 8) swapReference(b, value + 4);
    }

    /**
     * Only the top 16 bits are compared, unsigned; adding or taking 0x10000 changes the type byte
     * and keeps the entry index, so 0x7f010003 and 0x7f020003 trade places while any other id
     * stays.
     */
    static void swapReference(ByteBuffer b, int at) {
        int id = b.getInt(at);
        if (id >>> 16 == 0x7f01) b.putInt(at, id + 0x10000);
        else if (id >>> 16 == 0x7f02) b.putInt(at, id - 0x10000);
    }
}
