// Stand-in for Minecraft's built-in sound events: only the constants swbb uses; not Minecraft's code.
package net.minecraft;

/**
 * Sounds are not played by the stand-in, so each constant is named after its field. Every sound
 * is registered in the sound registry; the holder constants are those registry entries.
 */
public final class class_3417 {
    public static final class_3414 field_14559 = sound("field_14559");
    public static final class_3414 field_14588 = sound("field_14588");
    public static final class_3414 field_14667 = sound("field_14667");
    public static final class_3414 field_14703 = sound("field_14703");
    public static final class_3414 field_14770 = sound("field_14770");
    public static final class_3414 field_14779 = sound("field_14779");
    public static final class_3414 field_14791 = sound("field_14791");
    public static final class_3414 field_14815 = sound("field_14815");
    public static final class_3414 field_14891 = sound("field_14891");
    public static final class_3414 field_14933 = sound("field_14933");
    public static final class_3414 field_14954 = sound("field_14954");
    public static final class_3414 field_14959 = sound("field_14959");
    public static final class_3414 field_15008 = sound("field_15008");
    public static final class_3414 field_15055 = sound("field_15055");
    public static final class_3414 field_15119 = sound("field_15119");
    public static final class_3414 field_15145 = sound("field_15145");
    public static final class_3414 field_15197 = sound("field_15197");
    public static final class_3414 field_15233 = sound("field_15233");
    public static final class_3414 field_17605 = sound("field_17605");
    public static final class_3414 field_17617 = sound("field_17617");
    public static final class_3414 field_17710 = sound("field_17710");
    public static final class_3414 field_17711 = sound("field_17711");
    public static final class_3414 field_19344 = sound("field_19344");
    public static final class_3414 field_20669 = sound("field_20669");
    public static final class_3414 field_21077 = sound("field_21077");
    public static final class_3414 field_26980 = sound("field_26980");
    public static final class_3414 field_38831 = sound("field_38831");
    public static final class_3414 field_47724 = sound("field_47724");
    public static final class_6880.class_6883<class_3414> field_14581 = holder("field_14581");
    public static final class_6880.class_6883<class_3414> field_14862 = holder("field_14862");
    public static final class_6880.class_6883<class_3414> field_15015 = holder("field_15015");
    public static final class_6880.class_6883<class_3414> field_17266 = holder("field_17266");
    public static final class_6880.class_6883<class_3414> field_21866 = holder("field_21866");
    public static final class_6880.class_6883<class_3414> field_49044 = holder("field_49044");
    public static final class_6880.class_6883<class_3414> field_49049 = holder("field_49049");

    private class_3417() {
    }

    private static class_3414 sound(String name) {
        class_2960 id = class_2960.method_60656(name);
        return class_2378.method_10230(class_7923.field_41172, id, class_3414.method_47908(id));
    }

    private static class_6880.class_6883<class_3414> holder(String name) {
        class_3414 sound = sound(name);
        return class_7923.field_41172.method_40290(class_5321.method_29179(class_7924.field_41225, sound.method_14833()));
    }
}
