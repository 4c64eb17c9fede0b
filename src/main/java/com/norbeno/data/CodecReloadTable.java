/*
 * Holds one directory's data-driven definitions: JSON files are parsed by a codec, filtered by a
 * validator, and published as an immutable, id-sorted snapshot. loadFromJson runs on resource
 * reload, and replaceFromSync takes ready values instead. Both go through publish, which swaps the
 * map, recomputes a SHA-256 digest, stores the errors and bumps the generation counter. Readers go
 * through the volatile fields without locking.
 */
package com.norbeno.data;

import com.google.gson.JsonElement;
import com.mojang.serialization.Codec;
import com.mojang.serialization.JsonOps;
import com.norbeno.Constants;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.TreeMap;

import net.minecraft.class_2960;
import net.minecraft.class_3298;
import net.minecraft.class_3300;
import net.minecraft.class_7654;

public final class CodecReloadTable<T> {
    private final String name;
    private final Codec<T> codec;
    private final EntryValidator<T> validator;
    private final class_7654 fileConverter;
    /**
     * Before the first publish the table is empty, the generation is 0 and the digest is empty.
     */
    private volatile Map<class_2960, T> entries = Map.of();
    private volatile int generation;
    private volatile String digest = "";
    private volatile List<String> lastErrors = List.of();

    public CodecReloadTable(String directory, Codec<T> codec, EntryValidator<T> validator) {
        this.name = directory;
        this.codec = codec;
        this.validator = validator;
        // describe uses this converter to map an id back to its resource file when naming the
        // source pack.
        this.fileConverter = class_7654.method_45114(directory);
    }

    public void loadFromJson(Map<class_2960, JsonElement> files, class_3300 resourceManager) {
        TreeMap<class_2960, T> parsed = new TreeMap<class_2960, T>();
        ArrayList<String> errors = new ArrayList<String>();
        // Codec failures are collected through resultOrPartial, which can still hand on a partial
        // value. Any value that is produced is then validated, and it is kept only if the
        // validator returns no error.
        files.forEach((id, json) -> this.codec.parse(JsonOps.INSTANCE, json).resultOrPartial(error -> errors.add(this.describe(id, resourceManager, error))).ifPresent(value -> this.validator.validate(id, value).ifPresentOrElse(error -> errors.add(this.describe(id, resourceManager, error)), () -> parsed.put(id, value))));
        // A reload that yields only errors keeps the previously published entries.
        if (parsed.isEmpty() && !errors.isEmpty() && !this.entries.isEmpty()) {
            // For example, with 10 entries published, a reload with 0 valid files and 3 errors
            // keeps the 10 entries and the old generation and digest, but lastErrors now holds the
            // 3 errors. A first load that fails completely still publishes an empty table.
            this.lastErrors = List.copyOf(errors);
            Constants.LOG.error("Reload of {} produced no valid entries; keeping the previous {} entries:\n{}", new Object[]{this.name, this.entries.size(), String.join("\n", errors)});
            return;
        }
        // publish increments the generation, so the log lines below report the new number.
        this.publish(parsed, errors);
        if (errors.isEmpty()) {
            Constants.LOG.info("Loaded {} {} definitions (generation {})", new Object[]{parsed.size(), this.name, this.generation});
        } else {
            Constants.LOG.error("Loaded {} {} definitions (generation {}) with {} error(s):\n{}", new Object[]{parsed.size(), this.name, this.generation, errors.size(), String.join("\n", errors)});
        }
    }

    public void replaceFromSync(Map<class_2960, T> synced) {
        // Copying into a TreeMap puts synced values in the same id order as a local load, so the
        // digests match for equal content. Errors are cleared.
        this.publish(new TreeMap<class_2960, T>(synced), List.of());
    }

    public Map<class_2960, T> all() {
        return this.entries;
    }

    public Optional<T> get(class_2960 id) {
        return Optional.ofNullable(this.entries.get(id));
    }

    public int generation() {
        return this.generation;
    }

    public int entryCount() {
        return this.entries.size();
    }

    public String digest() {
        return this.digest;
    }

    public List<String> lastErrors() {
        return this.lastErrors;
    }

    public String summary() {
        // Only the first 12 hex characters of the digest are shown. An empty digest prints as
        // "n/a".
        return this.name + ": " + this.entries.size() + " entries, generation " + this.generation + ", digest " + (this.digest.isEmpty() ? "n/a" : this.digest.substring(0, 12)) + ", " + this.lastErrors.size() + " error(s)";
    }

    /**
     * Synchronized, so two publishes cannot interleave and lose an increment of generation.
     */
    private synchronized void publish(Map<class_2960, T> sorted, List<String> errors) {
        this.entries = Map.copyOf(sorted);
        this.digest = this.computeDigest(sorted);
        this.lastErrors = List.copyOf(errors);
        ++this.generation;
    }

    private String describe(class_2960 id, class_3300 resourceManager, String error) {
        // Falls back to "unknown pack" when the resource manager has no file for the id.
        String pack = resourceManager.method_14486(this.fileConverter.method_45112(id)).map(class_3298::method_14480).orElse("unknown pack");
        return this.name + "/" + String.valueOf(id) + " (from " + pack + "): " + error;
    }

    // SHA-256 over the ids and their encoded JSON, in sorted id order.
    private String computeDigest(Map<class_2960, T> sorted) {
        try {
            MessageDigest sha = MessageDigest.getInstance("SHA-256");
            sorted.forEach((id, value) -> {
                sha.update(id.toString().getBytes(StandardCharsets.UTF_8));
                // A value whose encoding fails adds only its id to the hash.
                this.codec.encodeStart(JsonOps.INSTANCE, value).result().ifPresent(json -> sha.update(json.toString().getBytes(StandardCharsets.UTF_8)));
            });
            StringBuilder hex = new StringBuilder();
            for (byte b : sha.digest()) {
                // Each byte becomes two lowercase hex digits, for example 0xA3 gives "a3", so the
                // result is 64 characters.
                hex.append(Character.forDigit(b >> 4 & 0xF, 16)).append(Character.forDigit(b & 0xF, 16));
            }
            return hex.toString();
        }
        catch (NoSuchAlgorithmException exception) {
            // An empty digest makes summary print "n/a".
            return "";
        }
    }

    @FunctionalInterface
    public static interface EntryValidator<T> {
        public Optional<String> validate(class_2960 id, T value);

        /**
         * Validator that accepts every value.
         */
        public static <T> EntryValidator<T> none() {
            return (id, value) -> Optional.empty();
        }
    }
}
