// Stand-in for Minecraft's structure template manager (templates by id): only what swbb uses; not Minecraft's code.
package net.minecraft;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** Templates stored by id; an unknown id gives an empty template of size 0. */
public class class_3485 {
    private final Map<class_2960, class_3499> templates = new LinkedHashMap<>();

    /** Stores a template under the id. */
    public void put(class_2960 id, class_3499 template) {
        templates.put(id, template);
    }

    /** The template with the id, or an empty one. */
    public class_3499 method_15091(class_2960 id) {
        return templates.getOrDefault(id, new class_3499(new class_2382(0, 0, 0), List.of()));
    }
}
