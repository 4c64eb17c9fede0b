// Stand-in for DataFixerUpper's read-only map view: only what swbb's codecs need; not DataFixerUpper's code.
package com.mojang.serialization;

import com.mojang.datafixers.util.Pair;
import java.util.stream.Stream;

/** A map value of some format, read by string key. */
public interface MapLike<T> {
    /** The value under the key, or null when the key is absent. */
    T get(String key);

    Stream<Pair<T, T>> entries();
}
