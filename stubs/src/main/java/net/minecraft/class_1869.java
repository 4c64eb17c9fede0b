// Stand-in for Minecraft's shaped crafting recipe: only what swbb uses; not Minecraft's code.
package net.minecraft;

/**
 * Matches a crafting grid against its pattern and hands out copies of one fixed result stack.
 */
public abstract class class_1869 implements class_3955 {
    private final String group;
    private final class_7710 category;
    private final class_8957 pattern;
    private final class_1799 result;
    private final boolean showNotification;

    public class_1869(String group, class_7710 category, class_8957 pattern, class_1799 result, boolean showNotification) {
        this.group = group;
        this.category = category;
        this.pattern = pattern;
        this.result = result;
        this.showNotification = showNotification;
    }

    /** Whether the grid holds the pattern. */
    public boolean method_17728(class_9694 input, class_1937 level) {
        return pattern.method_55121(input);
    }

    /** A copy of the result. */
    public class_1799 method_17727(class_9694 input, class_7225.class_7874 registries) {
        return result.method_7972();
    }

    @Override
    public boolean method_8115(class_9694 input, class_1937 level) {
        return method_17728(input, level);
    }

    @Override
    public class_1799 method_8116(class_9694 input, class_7225.class_7874 registries) {
        return method_17727(input, registries);
    }

    @Override
    public boolean method_8113(int width, int height) {
        return width >= pattern.method_55118() && height >= pattern.method_55119();
    }

    @Override
    public class_1799 method_8110(class_7225.class_7874 registries) {
        return result;
    }

    @Override
    public class_2371<class_1856> method_8117() {
        return pattern.method_55120();
    }

    @Override
    public class_7710 method_45441() {
        return category;
    }
}
