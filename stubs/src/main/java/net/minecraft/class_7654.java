// Stand-in for Minecraft's resource finder (maps ids to files of one folder and extension): only what swbb uses; not Minecraft's code.
package net.minecraft;

import java.util.LinkedHashMap;
import java.util.Map;

/** Id {@code ns:name} stands for the file {@code ns:<folder>/name<extension>}. */
public class class_7654 {
    private final String folder;
    private final String extension;

    public class_7654(String folder, String extension) {
        this.folder = folder;
        this.extension = extension;
    }

    /** A finder for the JSON files of the folder. */
    public static class_7654 method_45114(String folder) {
        return new class_7654(folder, ".json");
    }

    /** The file path of the id. */
    public class_2960 method_45112(class_2960 id) {
        return class_2960.method_60655(id.method_12836(), folder + "/" + id.method_12832() + extension);
    }

    /** The id of the file path. */
    public class_2960 method_45115(class_2960 path) {
        String name = path.method_12832();
        return class_2960.method_60655(path.method_12836(),
                name.substring(folder.length() + 1, name.length() - extension.length()));
    }

    /** Every file of the folder with the extension, by file path. */
    public Map<class_2960, class_3298> method_45113(class_3300 resources) {
        return new LinkedHashMap<>(resources.method_14488(folder, path -> path.method_12832().endsWith(extension)));
    }
}
