// Stand-in for Minecraft's block placement context: only what swbb uses; not Minecraft's code.
package net.minecraft;

public class class_1750 extends class_1838 {
    /** True while the clicked block is asked, during construction. */
    private boolean replaceClicked = true;

    public class_1750(class_1838 context) {
        super(context);
        this.replaceClicked = context.method_8045().method_8320(context.method_8037()).method_26166(this);
    }

    /** Where the block goes: the clicked block if it can be replaced, else the block beside the clicked face. */
    @Override
    public class_2338 method_8037() {
        class_2338 clicked = hitResult().method_17777();
        return replaceClicked ? clicked : clicked.method_10093(method_8038());
    }

    /** Whether the block goes into the clicked block rather than beside it. */
    public boolean method_7717() {
        return replaceClicked;
    }

    /** Whether the block at the placement position can be replaced. */
    public boolean method_7716() {
        return replaceClicked || method_8045().method_8320(method_8037()).method_26166(this);
    }
}
