// Stand-in for Minecraft's list that never holds null (empty entries hold a default value): only what swbb uses; not Minecraft's code.
package net.minecraft;

import java.util.AbstractList;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Objects;

import org.jetbrains.annotations.Nullable;

public class class_2371<E> extends AbstractList<E> {
    private final List<E> delegate;
    @Nullable
    private final E defaultValue;

    protected class_2371(List<E> delegate, @Nullable E defaultValue) {
        this.delegate = delegate;
        this.defaultValue = defaultValue;
    }

    /** A growable list. */
    public static <E> class_2371<E> method_10211() {
        return new class_2371<>(new ArrayList<>(), null);
    }

    /** A fixed-size list filled with the default value. */
    @SuppressWarnings("unchecked")
    public static <E> class_2371<E> method_10213(int size, E defaultValue) {
        Objects.requireNonNull(defaultValue);
        Object[] filled = new Object[size];
        Arrays.fill(filled, defaultValue);
        return new class_2371<>(Arrays.asList((E[]) filled), defaultValue);
    }

    @Override
    public E get(int index) {
        return delegate.get(index);
    }

    @Override
    public E set(int index, E value) {
        return delegate.set(index, Objects.requireNonNull(value));
    }

    @Override
    public void add(int index, E value) {
        delegate.add(index, Objects.requireNonNull(value));
    }

    @Override
    public E remove(int index) {
        return delegate.remove(index);
    }

    @Override
    public int size() {
        return delegate.size();
    }

    /** Puts the default value back into every entry of a fixed-size list; empties a growable one. */
    @Override
    public void clear() {
        if (defaultValue == null) {
            delegate.clear();
        } else {
            for (int index = 0; index < size(); index++) {
                set(index, defaultValue);
            }
        }
    }
}
