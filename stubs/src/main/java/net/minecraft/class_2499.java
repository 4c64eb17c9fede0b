// Stand-in for Minecraft's NBT list element: only what swbb uses; not Minecraft's code.
package net.minecraft;

import java.util.AbstractList;
import java.util.ArrayList;
import java.util.List;

/** An ordered list of tags; its element type is the type of the elements it holds (0 while empty). */
public class class_2499 extends AbstractList<class_2520> implements class_2520 {
    private final List<class_2520> elements = new ArrayList<>();

    public class_2499() {
    }

    @Override
    public byte method_10711() {
        return 9;
    }

    /** Type id of the held elements, 0 when the list is empty. */
    public byte method_10601() {
        return elements.isEmpty() ? 0 : elements.getFirst().method_10711();
    }

    @Override
    public class_2520 get(int index) {
        return elements.get(index);
    }

    @Override
    public int size() {
        return elements.size();
    }

    @Override
    public class_2520 set(int index, class_2520 element) {
        return elements.set(index, element);
    }

    @Override
    public void add(int index, class_2520 element) {
        elements.add(index, element);
    }

    @Override
    public class_2520 remove(int index) {
        return elements.remove(index);
    }

    /** The element at the index. */
    public class_2520 method_10534(int index) {
        return elements.get(index);
    }

    /** The compound at the index, or a new empty compound when that element is no compound. */
    public class_2487 method_10602(int index) {
        if (index >= 0 && index < elements.size() && elements.get(index) instanceof class_2487 compound) {
            return compound;
        }
        return new class_2487();
    }

    /** The string at the index; another kind of element gives its text form, a missing one "". */
    public String method_10608(int index) {
        if (index < 0 || index >= elements.size()) {
            return "";
        }
        class_2520 element = elements.get(index);
        return element instanceof class_2519 string ? string.method_10714() : element.toString();
    }
}
