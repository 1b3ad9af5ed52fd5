// Stand-in for Forge's net.minecraftforge.stand_in.ClasspathScan, written from this mod's calls; not the real class.
package net.minecraftforge.stand_in;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.lang.annotation.Annotation;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.net.URISyntaxException;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Set;
import java.util.List;
import java.util.function.BiConsumer;
import java.util.stream.Stream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/** Finds the classes on the classpath that carry an annotation, as the loader does for mods and plugins. */
public final class ClasspathScan {
    private ClasspathScan() {}

    /** every classpath entry's files under a folder prefix (e.g. "data/"), as (relative path, bytes) */
    /**
     * The classpath's folders and jars: those named by java.class.path, plus the folders and jars the
     * context class loader sees (a test runner or an in-process runner may load classes from elsewhere).
     */
    static Set<String> entries() {
        Set<String> out = new LinkedHashSet<>(Arrays.asList(System.getProperty("java.class.path").split(File.pathSeparator)));
        ClassLoader loader = Thread.currentThread().getContextClassLoader();
        try {
            for (URL u : Collections.list(loader.getResources(""))) if ("file".equals(u.getProtocol())) out.add(new File(u.toURI()).getPath());
        } catch (IOException | URISyntaxException e) {
            throw new IllegalStateException(e);
        }
        if (loader instanceof URLClassLoader ucl) {
            for (URL u : ucl.getURLs()) {
                try {
                    if ("file".equals(u.getProtocol())) out.add(new File(u.toURI()).getPath());
                } catch (URISyntaxException e) {
                    throw new IllegalStateException(e);
                }
            }
        }
        return out;
    }

    public static void resources(String prefix, BiConsumer<String, byte[]> sink) {
        resources(prefix, true, sink);
    }

    /** as above; without libraries, the jars of the local Maven repository are passed over */
    static void resources(String prefix, boolean libraries, BiConsumer<String, byte[]> sink) {
        for (String entry : entries()) {
            File f = new File(entry);
            if (!libraries && entry.contains(File.separator + ".m2" + File.separator)) continue;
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
        // mod and plugin classes are in the project's own folders and jars, never in a library
        resources("", false, (path, bytes) -> {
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
