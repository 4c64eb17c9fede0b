// Stand-in for Minecraft's registry holder (a registered value with its key and tags): only what swbb uses; not Minecraft's code.
package net.minecraft;

import java.util.Collection;
import java.util.Optional;
import java.util.Set;

public interface class_6880<T> {
    /** The held value. */
    T comp_349();

    /** Whether the entry is in the tag. */
    boolean method_40220(class_6862<T> tag);

    /** Whether the entry is registered under the key. */
    boolean method_40225(class_5321<T> key);

    /** The key the entry is registered under. */
    Optional<class_5321<T>> method_40230();

    /** A holder for an entry of a registry; its tags are the ones bound to it. */
    final class class_6883<T> implements class_6880<T> {
        private final class_5321<T> key;
        private final T value;
        private Set<class_6862<T>> tags = Set.of();

        class_6883(class_5321<T> key, T value) {
            this.key = key;
            this.value = value;
        }

        /** Sets the tags this entry is in (done by whoever loads tag data). */
        public void bindTags(Collection<class_6862<T>> tags) {
            this.tags = Set.copyOf(tags);
        }

        @Override
        public T comp_349() {
            return value;
        }

        @Override
        public boolean method_40220(class_6862<T> tag) {
            return tags.contains(tag);
        }

        @Override
        public boolean method_40225(class_5321<T> key) {
            return this.key.equals(key);
        }

        @Override
        public Optional<class_5321<T>> method_40230() {
            return Optional.of(key);
        }

        @Override
        public String toString() {
            return "Reference{" + key + "=" + value + "}";
        }
    }
}
