// Stand-in for Minecraft's player advancement tracker (one player's progress on every advancement): only what swbb uses; not Minecraft's code.
package net.minecraft;

import java.util.LinkedHashMap;
import java.util.Map;

public class class_2985 {
    private final Map<class_2960, class_167> progress = new LinkedHashMap<>();

    /** The player's progress on the advancement. */
    public class_167 method_12882(class_8779 advancement) {
        return progress.computeIfAbsent(advancement.comp_1919(), id -> new class_167(advancement.comp_1920()));
    }

    /** Obtains the criterion; false when it is unknown or was already obtained. */
    public boolean method_12878(class_8779 advancement, String criterion) {
        class_178 criterionProgress = method_12882(advancement).method_737(criterion);
        if (criterionProgress == null || criterionProgress.method_784()) {
            return false;
        }
        criterionProgress.method_789();
        return true;
    }
}
