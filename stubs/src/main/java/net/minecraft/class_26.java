// Stand-in for Minecraft's saved-data storage (a world's saved data as NBT files in its data folder): only what swbb uses; not Minecraft's code.
package net.minecraft;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.DataInput;
import java.io.DataInputStream;
import java.io.DataOutput;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

/**
 * Saved data by name. Each piece is stored as {@code <folder>/<name>.dat}: a gzip-compressed NBT
 * file whose root compound holds the data under {@code "data"}. Data is read from its file the
 * first time it is asked for (or made fresh when there is no file) and written back by
 * {@link #method_125} when it is dirty.
 */
public class class_26 {
    private final Path folder;
    private final class_7225.class_7874 registries;
    private final Map<String, class_18> loaded = new LinkedHashMap<>();

    public class_26(Path folder, class_7225.class_7874 registries) {
        this.folder = folder;
        this.registries = registries;
    }

    /** The saved data under the name: already loaded, read from its file, or made fresh. */
    @SuppressWarnings("unchecked")
    public <T extends class_18> T method_17924(class_18.class_8645<T> type, String name) {
        class_18 existing = loaded.get(name);
        if (existing != null) {
            return (T) existing;
        }
        T data;
        Path file = file(name);
        // A file that exists but cannot be read or parsed throws an UncheckedIOException here,
        // unlike the game, which logs the error and falls back to fresh data.
        if (Files.isRegularFile(file)) {
            class_2487 root = read(file);
            data = type.comp_1915().apply(root.method_10562("data"), registries);
        } else {
            data = type.comp_1914().get();
        }
        loaded.put(name, data);
        return data;
    }

    /** Writes every dirty piece of saved data to its file. */
    public void method_125() {
        for (Map.Entry<String, class_18> entry : loaded.entrySet()) {
            class_18 data = entry.getValue();
            if (!data.method_79()) {
                continue;
            }
            // The root holds only "data"; the game also stores a data version beside it and
            // upgrades older data when loading, and this stub does neither.
            class_2487 root = new class_2487();
            root.method_10566("data", data.method_75(new class_2487(), registries));
            write(file(entry.getKey()), root);
            data.method_78(false);
        }
    }

    /** The file a piece of saved data is stored in. */
    public Path file(String name) {
        return folder.resolve(name + ".dat");
    }

    // ---- NBT files (the game's binary tag format, gzip-compressed) ----

    private static void write(Path file, class_2487 root) {
        try {
            Files.createDirectories(file.getParent());
            try (DataOutputStream out = new DataOutputStream(new BufferedOutputStream(
                    new GZIPOutputStream(Files.newOutputStream(file))))) {
                out.writeByte(10);
                out.writeUTF("");
                writePayload(out, root);
            }
        } catch (IOException e) {
            // A failed write throws here and stops the loop in method_125, where the game logs the
            // failure and goes on.
            throw new UncheckedIOException("Could not save " + file, e);
        }
    }

    private static class_2487 read(Path file) {
        try (InputStream in = Files.newInputStream(file)) {
            return readCompressed(in);
        } catch (IOException e) {
            throw new UncheckedIOException("Could not read " + file, e);
        }
    }

    /** The root compound of a gzip NBT stream (saved data, structure templates). */
    static class_2487 readCompressed(InputStream stream) throws IOException {
        DataInputStream in = new DataInputStream(new BufferedInputStream(new GZIPInputStream(stream)));
        if (in.readByte() != 10) {
            throw new IOException("The root tag is not a compound");
        }
        in.readUTF();
        return (class_2487) readPayload(in, (byte) 10);
    }

    private static void writePayload(DataOutput out, class_2520 element) throws IOException {
        switch (element.method_10711()) {
            case 1, 2, 3, 4, 5, 6 -> {
                Number value = ((class_2514) element).method_10702();
                switch (element.method_10711()) {
                    case 1 -> out.writeByte(value.byteValue());
                    case 2 -> out.writeShort(value.shortValue());
                    case 3 -> out.writeInt(value.intValue());
                    case 4 -> out.writeLong(value.longValue());
                    case 5 -> out.writeFloat(value.floatValue());
                    default -> out.writeDouble(value.doubleValue());
                }
            }
            case 8 -> out.writeUTF(((class_2519) element).method_10714());
            case 9 -> {
                class_2499 list = (class_2499) element;
                out.writeByte(list.isEmpty() ? 0 : list.method_10601());
                out.writeInt(list.size());
                for (class_2520 item : list) {
                    writePayload(out, item);
                }
            }
            case 10 -> {
                class_2487 compound = (class_2487) element;
                for (String key : compound.method_10541()) {
                    class_2520 value = compound.method_10580(key);
                    out.writeByte(value.method_10711());
                    out.writeUTF(key);
                    writePayload(out, value);
                }
                out.writeByte(0);
            }
            case 11 -> {
                int[] values = ((class_2495) element).method_10588();
                out.writeInt(values.length);
                for (int value : values) {
                    out.writeInt(value);
                }
            }
            // Byte arrays (type 7) and long arrays (type 12) belong to the game's NBT format but
            // are refused by this stub, on writing as here and on reading below.
            default -> throw new IOException("Unsupported tag type " + element.method_10711());
        }
    }

    private static class_2520 readPayload(DataInput in, byte type) throws IOException {
        switch (type) {
            case 1:
                return class_2514.ofByte(in.readByte());
            case 2:
                return class_2514.ofShort(in.readShort());
            case 3:
                return class_2514.ofInt(in.readInt());
            case 4:
                return class_2514.ofLong(in.readLong());
            case 5:
                return class_2514.ofFloat(in.readFloat());
            case 6:
                return class_2514.ofDouble(in.readDouble());
            case 8:
                return class_2519.method_23256(in.readUTF());
            case 9: {
                byte itemType = in.readByte();
                int size = in.readInt();
                class_2499 list = new class_2499();
                for (int i = 0; i < size; i++) {
                    list.add(readPayload(in, itemType));
                }
                return list;
            }
            case 10: {
                class_2487 compound = new class_2487();
                for (byte itemType = in.readByte(); itemType != 0; itemType = in.readByte()) {
                    String key = in.readUTF();
                    compound.method_10566(key, readPayload(in, itemType));
                }
                return compound;
            }
            case 11: {
                int[] values = new int[in.readInt()];
                for (int i = 0; i < values.length; i++) {
                    values[i] = in.readInt();
                }
                return new class_2495(values);
            }
            default:
                throw new IOException("Unsupported tag type " + type);
        }
    }
}
