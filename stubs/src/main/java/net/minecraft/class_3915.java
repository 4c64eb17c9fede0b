// Stand-in for Minecraft's data slot (one number a menu keeps in step with the client): only what swbb uses; not Minecraft's code.
package net.minecraft;

public abstract class class_3915 {
    public abstract int method_17407();

    public abstract void method_17404(int value);

    /** A slot holding its own number. */
    public static class_3915 method_17403() {
        return new class_3915() {
            private int value;

            @Override
            public int method_17407() {
                return value;
            }

            @Override
            public void method_17404(int value) {
                this.value = value;
            }
        };
    }

    /** A slot that reads and writes one number of container data. */
    public static class_3915 method_17406(class_3913 data, int index) {
        return new class_3915() {
            @Override
            public int method_17407() {
                return data.method_17390(index);
            }

            @Override
            public void method_17404(int value) {
                data.method_17391(index, value);
            }
        };
    }
}
