// Stand-in for Minecraft's resource pack (a set of files under assets/ or data/): only what swbb uses; not Minecraft's code.
package net.minecraft;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.stream.Stream;

/**
 * Files of a pack live at {@code <root>/<type folder>/<namespace>/<path>}; the id of such a file
 * is {@code namespace:path}.
 */
public interface class_3262 extends AutoCloseable {
    /** The pack's id. */
    String method_14409();

    /** The folders the pack's files lie under (each holds {@code assets/} and {@code data/}). */
    List<Path> roots();

    /** The file with the id, or null. */
    default class_3298 open(class_3264 type, class_2960 id) {
        for (Path root : roots()) {
            Path file = root.resolve(type.method_14413()).resolve(id.method_12836()).resolve(id.method_12832());
            if (Files.isRegularFile(file)) {
                return new class_3298(this, () -> Files.newInputStream(file));
            }
        }
        return null;
    }

    /** Every file under {@code <namespace>/<prefix>/} in any namespace, by id, sorted. */
    default Map<class_2960, class_3298> find(class_3264 type, String prefix) {
        Map<class_2960, class_3298> found = new TreeMap<>((a, b) -> a.toString().compareTo(b.toString()));
        for (Path root : roots()) {
            Path top = root.resolve(type.method_14413());
            if (!Files.isDirectory(top)) {
                continue;
            }
            try (Stream<Path> namespaces = Files.list(top)) {
                for (Path namespaceFolder : namespaces.filter(Files::isDirectory).toList()) {
                    String namespace = namespaceFolder.getFileName().toString().replace("/", "");
                    Path start = namespaceFolder.resolve(prefix);
                    if (!Files.isDirectory(start)) {
                        continue;
                    }
                    try (Stream<Path> files = Files.walk(start)) {
                        for (Path file : files.filter(Files::isRegularFile).toList()) {
                            String path = namespaceFolder.relativize(file).toString().replace('\\', '/');
                            class_2960 id = class_2960.method_60655(namespace, path);
                            found.putIfAbsent(id, new class_3298(this, () -> Files.newInputStream(file)));
                        }
                    }
                }
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        }
        return found;
    }

    @Override
    default void close() {
    }
}
