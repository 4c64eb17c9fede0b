// Stand-in for Minecraft's default resource pack (the game's own files, read from the class path): only what swbb uses; not Minecraft's code.
package net.minecraft;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;
import java.nio.file.FileSystem;
import java.nio.file.FileSystemAlreadyExistsException;
import java.nio.file.FileSystems;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.Map;

/**
 * The files found on the class path: every class-path folder or jar that holds a {@code data/} or
 * {@code assets/} folder is a root of this pack.
 */
public class class_3268 implements class_3262 {
    private final String id;
    private final List<Path> roots;

    public class_3268(String id) {
        this.id = id;
        this.roots = classPathRoots();
    }

    @Override
    public String method_14409() {
        return id;
    }

    @Override
    public List<Path> roots() {
        return roots;
    }

    private static List<Path> classPathRoots() {
        List<Path> roots = new ArrayList<>();
        ClassLoader loader = class_3268.class.getClassLoader();
        for (String top : List.of("data", "assets")) {
            try {
                Enumeration<URL> urls = loader.getResources(top);
                while (urls.hasMoreElements()) {
                    Path root = rootOf(urls.nextElement().toURI());
                    if (root != null && !roots.contains(root)) {
                        roots.add(root);
                    }
                }
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            } catch (URISyntaxException e) {
                throw new IllegalStateException(e);
            }
        }
        return roots;
    }

    private static Path rootOf(URI folder) throws IOException {
        if ("file".equals(folder.getScheme())) {
            return Path.of(folder).getParent();
        }
        if ("jar".equals(folder.getScheme())) {
            String spec = folder.toString();
            URI jar = URI.create(spec.substring(0, spec.indexOf("!/")));
            FileSystem fileSystem;
            try {
                fileSystem = FileSystems.newFileSystem(URI.create(jar + "!/"), Map.of());
            } catch (FileSystemAlreadyExistsException e) {
                fileSystem = FileSystems.getFileSystem(URI.create(jar + "!/"));
            }
            return fileSystem.getPath("/");
        }
        return null;
    }
}
