// Stand-in for Minecraft's villager data (type, profession and level): only what swbb uses; not Minecraft's code.
package net.minecraft;

public final class class_3850 {
    private final class_3854 type;
    private final class_3852 profession;
    private final int level;

    class_3850(class_3854 type, class_3852 profession, int level) {
        this.type = type;
        this.profession = profession;
        this.level = level;
    }

    public class_3852 method_16924() {
        return profession;
    }

    public int method_16925() {
        return level;
    }

    /** A copy with another profession. */
    public class_3850 method_16921(class_3852 profession) {
        return new class_3850(type, profession, level);
    }

    /** A copy with another merchant level. */
    public class_3850 method_16920(int level) {
        return new class_3850(type, profession, level);
    }

    @Override
    public String toString() {
        return "VillagerData[" + type + ", " + profession + ", " + level + "]";
    }
}
