// Stand-in for Minecraft's directory resource pack (a pack read from a folder): only what swbb uses; not Minecraft's code.
package net.minecraft;

import java.nio.file.Path;
import java.util.List;

public class class_3259 implements class_3262 {
    private final class_9224 info;
    private final Path root;

    public class_3259(class_9224 info, Path root) {
        this.info = info;
        this.root = root;
    }

    @Override
    public String method_14409() {
        return info.comp_2329();
    }

    @Override
    public List<Path> roots() {
        return List.of(root);
    }
}
