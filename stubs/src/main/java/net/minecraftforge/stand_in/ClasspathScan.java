// Stand-in for Forge's net.minecraftforge.stand_in.ClasspathScan, written from this mod's calls; not the real class.
package net.minecraftforge.stand_in;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.lang.annotation.Annotation;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BiConsumer;
import java.util.stream.Stream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/** Finds the classes on the classpath that carry an annotation, as the loader does for mods and plugins. */
public final class ClasspathScan {
    private ClasspathScan() {}

    /** every classpath entry's files under a folder prefix (e.g. "data/"), as (relative path, bytes) */
    public static void resources(String prefix, BiConsumer<String, byte[]> sink) {
        for (String entry : System.getProperty("java.class.path").split(File.pathSeparator)) {
            File f = new File(entry);
            // library jars from the local repository hold no mod code or mod data
            if (entry.contains(File.separator + ".m2" + File.separator)) continue;
            try {
                if (f.isDirectory()) {
                    Path root = f.toPath();
                    Path base = root.resolve(prefix);
                    if (!Files.isDirectory(base)) continue;
                    try (Stream<Path> files = Files.walk(base)) {
                        for (Path p : (Iterable<Path>) files.filter(Files::isRegularFile).sorted()::iterator)
                            sink.accept(root.relativize(p).toString().replace(File.separatorChar, '/'), Files.readAllBytes(p));
                    }
                } else if (f.isFile() && entry.endsWith(".jar")) {
                    try (ZipFile zip = new ZipFile(f)) {
                        List<? extends ZipEntry> entries = zip.stream().filter(e -> !e.isDirectory() && e.getName().startsWith(prefix)).sorted((a, b) -> a.getName().compareTo(b.getName())).toList();
                        for (ZipEntry e : entries) {
                            try (InputStream in = zip.getInputStream(e)) {
                                sink.accept(e.getName(), in.readAllBytes());
                            }
                        }
                    }
                }
            } catch (IOException e) {
                throw new IllegalStateException("Cannot read classpath entry " + entry, e);
            }
        }
    }

    /**
     * The classes whose files name the annotation (a cheap look at the class file first), loaded
     * without running their static initialisers, that really carry it.
     */
    public static List<Class<?>> annotated(Class<? extends Annotation> annotation) {
        byte[] descriptor = ("L" + annotation.getName().replace('.', '/') + ";").getBytes(StandardCharsets.UTF_8);
        List<Class<?>> out = new ArrayList<>();
        ClassLoader loader = Thread.currentThread().getContextClassLoader();
        resources("", (path, bytes) -> {
            if (!path.endsWith(".class") || path.contains("module-info") || !contains(bytes, descriptor)) return;
            String name = path.substring(0, path.length() - 6).replace('/', '.');
            try {
                Class<?> c = Class.forName(name, false, loader);
                if (c.isAnnotationPresent(annotation)) out.add(c);
            } catch (ClassNotFoundException | LinkageError e) {
                throw new IllegalStateException("Cannot load " + name, e);
            }
        });
        return out;
    }

    private static boolean contains(byte[] hay, byte[] needle) {
        outer:
        for (int i = 0; i + needle.length <= hay.length; i++) {
            for (int j = 0; j < needle.length; j++) if (hay[i + j] != needle[j]) continue outer;
            return true;
        }
        return false;
    }
}
