// Stand-in for Minecraft's creative inventory tab: only what swbb uses; not Minecraft's code.
package net.minecraft;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.function.Supplier;

public final class class_1761 {
    private final class_7915 row;
    private final int column;
    private final class_2561 title;
    private final Supplier<class_1799> icon;
    private final class_7914 generator;
    private final List<class_1799> displayItems = new ArrayList<>();

    private class_1761(class_7913 builder) {
        this.row = builder.row;
        this.column = builder.column;
        this.title = builder.title;
        this.icon = builder.icon;
        this.generator = builder.generator;
    }

    /** Starts a tab at the given row and column. */
    public static class_7913 method_47307(class_7915 row, int column) {
        return new class_7913(row, column);
    }

    public class_2561 method_7737() {
        return title;
    }

    public class_1799 method_7747() {
        return icon.get();
    }

    /** Runs the tab's generator and keeps what it adds, replacing earlier contents. */
    public void method_47306(class_8128 parameters) {
        displayItems.clear();
        generator.accept(parameters, new class_7704() {
            @Override
            public void method_45420(class_1799 stack) {
                displayItems.add(stack);
            }
        });
    }

    /** What the last run of the generator added. */
    public List<class_1799> method_47313() {
        return Collections.unmodifiableList(displayItems);
    }

    /** Row of the tab strip. */
    public enum class_7915 {
        field_41049
    }

    /** What the generator is told about the viewer. */
    public record class_8128(class_7699 enabledFeatures, boolean hasPermissions) {
    }

    /** Receives the stacks a tab shows. */
    public interface class_7704 {
        void method_45420(class_1799 stack);

        default void method_45421(class_1935 item) {
            method_45420(new class_1799(item));
        }
    }

    /** Fills a tab. */
    @FunctionalInterface
    public interface class_7914 {
        void accept(class_8128 parameters, class_7704 output);
    }

    /** Collects a tab's settings. */
    public static final class class_7913 {
        private final class_7915 row;
        private final int column;
        private class_2561 title;
        private Supplier<class_1799> icon = () -> class_1799.field_8037;
        private class_7914 generator = (parameters, output) -> { };

        private class_7913(class_7915 row, int column) {
            this.row = row;
            this.column = column;
        }

        public class_7913 method_47321(class_2561 title) {
            this.title = title;
            return this;
        }

        public class_7913 method_47320(Supplier<class_1799> icon) {
            this.icon = icon;
            return this;
        }

        public class_7913 method_47317(class_7914 generator) {
            this.generator = generator;
            return this;
        }

        public class_1761 method_47324() {
            return new class_1761(this);
        }
    }
}
