// Stand-in for Minecraft's resource manager (looks files up across the loaded packs): only what swbb uses; not Minecraft's code.
package net.minecraft;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.Map;
import java.util.Optional;
import java.util.function.Predicate;

public interface class_3300 {
    /** The file with the id from the last pack that has it. */
    Optional<class_3298> method_14486(class_2960 id);

    /**
     * Every file under {@code <namespace>/<startingPath>/} whose id passes the predicate, by id;
     * where several packs have a file, the last pack's copy wins.
     */
    Map<class_2960, class_3298> method_14488(String startingPath, Predicate<class_2960> allowedPath);

    /** Opens the file with the id; throws FileNotFoundException when no pack has it. */
    default InputStream open(class_2960 id) throws IOException {
        return method_14486(id).orElseThrow(() -> new FileNotFoundException(id.toString())).method_14482();
    }
}
