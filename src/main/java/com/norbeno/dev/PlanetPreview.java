package com.norbeno.dev;

import com.norbeno.registry.RegistrationProvider;
import com.norbeno.registry.RegistryHandle;
import com.norbeno.registry.SwbbRegistries;
import com.norbeno.util.SwbbIds;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.TreeMap;
import java.util.function.Supplier;

import javax.imageio.ImageIO;

import net.minecraft.class_155;
import net.minecraft.class_1959;
import net.minecraft.class_2246;
import net.minecraft.class_2370;
import net.minecraft.class_2378;
import net.minecraft.class_2561;
import net.minecraft.class_2794;
import net.minecraft.class_2902;
import net.minecraft.class_2960;
import net.minecraft.class_2966;
import net.minecraft.class_3259;
import net.minecraft.class_3264;
import net.minecraft.class_3268;
import net.minecraft.class_3286;
import net.minecraft.class_3754;
import net.minecraft.class_5284;
import net.minecraft.class_5321;
import net.minecraft.class_5352;
import net.minecraft.class_5363;
import net.minecraft.class_5455;
import net.minecraft.class_5539;
import net.minecraft.class_5742;
import net.minecraft.class_6861;
import net.minecraft.class_6880;
import net.minecraft.class_6910;
import net.minecraft.class_7138;
import net.minecraft.class_7655;
import net.minecraft.class_7659;
import net.minecraft.class_7780;
import net.minecraft.class_7923;
import net.minecraft.class_7924;
import net.minecraft.class_9224;

/**
 * Preview of an SWBB planet: loads the vanilla data pack plus the {@code swbb} data pack,
 * samples each dimension's noise generator and renders a top-down biome map (and optionally
 * a vertical slice of the final density) to PNG.
 *
 * <p>The map samples {@link class_2794#method_16397} for the surface height plus the biome
 * source at that height; it shows the terrain shape and biomes, not surface materials.
 *
 * <p>Options: {@code --seed}, {@code --span}, {@code --pixels}, {@code --slice},
 * {@code --slice-span}, {@code --slice-z}. Optional positional dimension ids
 * ({@code swbb:aquaria_ii}) limit the output; default is every {@code swbb:} dimension.
 * The default seed is 0. Output goes to {@code build/planetPreview/} unless
 * {@code swbb.preview.out} is set.
 */
public final class PlanetPreview {

    private PlanetPreview() {
    }

    public static void main(String[] argv) throws Exception {
        long seed = 0L;
        int span = 2048;
        int size = 256;
        boolean slice = false;
        int sliceSpan = 512;
        int sliceZ = 0;
        List<class_2960> only = new ArrayList<>();
        for (int i = 0; i < argv.length; i++) {
            switch (argv[i]) {
                // An option given as the last argument without a value makes argv[++i] throw.
                case "--seed" -> seed = Long.parseLong(argv[++i]);
                case "--span" -> span = Integer.parseInt(argv[++i]);
                case "--pixels" -> size = Integer.parseInt(argv[++i]);
                case "--slice" -> slice = true;
                case "--slice-span" -> {
                    slice = true;
                    sliceSpan = Integer.parseInt(argv[++i]);
                }
                case "--slice-z" -> {
                    slice = true;
                    sliceZ = Integer.parseInt(argv[++i]);
                }
                // Any argument not matched above, including a misspelled option, is taken as a
                // dimension id. Ids given here keep their order and are not checked for
                // duplicates.
                default -> only.add(class_2960.method_60654(argv[i]));
            }
        }

        // The default paths are relative to the working directory.
        Path dataRoot = Path.of(System.getProperty("swbb.data.root", "src/main/resources"));
        Path outDir = Path.of(System.getProperty("swbb.preview.out", "build/planetPreview"));
        Files.createDirectories(outDir);

        class_155.method_36208();
        class_2966.method_12851();
        registerSwbbContent();

        class_3268 vanilla = class_3286.method_45287();
        class_3259 swbb = new class_3259(new class_9224("swbb", class_2561.method_43470("swbb"),
                class_5352.field_25348, Optional.empty()), dataRoot);
        // The SWBB pack is listed after vanilla so its files take precedence where both define the
        // same path. The manager stays open until every dimension is drawn.
        try (class_6861 resources = new class_6861(class_3264.field_14190, List.of(vanilla, swbb))) {
            // Worldgen registries first, then dimensions loaded on top of them.
            class_7780<class_7659> layers = class_7659.method_45139();
            class_5455.class_6890 lookup = class_7655.method_56515(resources,
                    layers.method_45935(class_7659.field_39972), class_7655.field_39968);
            // The result replaces layers, so the dimension load below can resolve references to
            // the worldgen entries just loaded.
            layers = layers.method_45930(class_7659.field_39972, lookup);
            class_5455.class_6890 dimensions = class_7655.method_56515(resources,
                    layers.method_45935(class_7659.field_39973), class_7655.field_39969);
            class_2378<class_5363> stems = dimensions.method_30530(class_7924.field_41224);
            // With no ids given, every dimension in the swbb namespace is drawn in sorted order.
            List<class_2960> targets = only.isEmpty()
                    ? stems.method_10235().stream()
                    .filter(id -> "swbb".equals(id.method_12836())).sorted().toList()
                    : only;
            for (class_2960 id : targets) {
                class_5363 dimension = stems.method_10223(id);
                if (dimension == null) {
                    System.out.println("SKIP " + id + ": no such dimension in the loaded datapack");
                    continue;
                }
                render(id, dimension.comp_1013(), lookup, seed, span, size, outDir);
                if (slice) {
                    renderSlice(id, dimension.comp_1013(), lookup, seed, sliceSpan, sliceZ, outDir);
                }
            }
        }
    }

    private static void render(class_2960 id, class_2794 generator, class_5455.class_6890 lookup,
                               long seed, int span, int size, Path outDir) throws Exception {
        if (!(generator instanceof class_3754 noise)) {
            System.out.println("SKIP " + id + ": not a noise generator (" + generator.getClass().getSimpleName() + ")");
            return;
        }
        class_5284 settings = noise.method_41541().comp_349();
        // Built with the same settings and seed in renderSlice, so the slice lines up with the
        // map.
        class_7138 state = class_7138.method_41556(settings, lookup.method_30530(class_7924.field_41244).method_46771(), seed);
        class_5539 heightSampler = class_5539.method_39034(settings.comp_474().comp_173(), settings.comp_474().comp_174());
        int seaLevel = settings.comp_479();

        BufferedImage image = new BufferedImage(size, size, BufferedImage.TYPE_INT_RGB);
        Map<String, Integer> legend = new TreeMap<>();
        double perPixel = (double) span / size;
        for (int pz = 0; pz < size; pz++) {
            for (int px = 0; px < size; px++) {
                // With span 2048 and 256 pixels, each pixel covers 8 blocks: pixel 0 maps to -1024
                // and pixel 255 maps to 1016, centered on the origin.
                int wx = (int) Math.round(((double) px - size / 2.0) * perPixel);
                int wz = (int) Math.round(((double) pz - size / 2.0) * perPixel);
                int surfaceY = noise.method_16397(wx, wz, class_2902.class_2903.field_13194, heightSampler, state);
                // The biome is sampled at the column's surface height.
                class_6880<class_1959> biome = noise.method_12098().method_38109(
                        class_5742.method_33100(wx),
                        class_5742.method_33100(surfaceY),
                        class_5742.method_33100(wz),
                        state.method_42371());
                // Holders without a key are grouped under "unknown" and share one color.
                String biomeId = biome.method_40230().map(key -> key.method_29177().toString()).orElse("unknown");
                int base = legend.computeIfAbsent(biomeId, PlanetPreview::stableColor);
                image.setRGB(px, pz, shade(base, surfaceY, seaLevel));
            }
        }

        String fileName = String.format(Locale.ROOT, "%s_%s_seed%d.png",
                id.method_12836(), id.method_12832().replace('/', '_'), seed);
        Path png = outDir.resolve(fileName);
        ImageIO.write(image, "png", png.toFile());

        StringBuilder legendText = new StringBuilder()
                .append("dimension: ").append(id).append('\n')
                .append("seed: ").append(seed).append('\n')
                .append("span: ").append(span).append(" blocks\n")
                .append("sea level: ").append(seaLevel).append('\n');
        // The mask drops the alpha byte that HSBtoRGB sets. TreeMap keeps the legend sorted by
        // biome id.
        legend.forEach((biome, rgb) -> legendText.append(String.format(Locale.ROOT, "#%06X %s%n", rgb & 0xFFFFFF, biome)));
        Path txt = png.resolveSibling(fileName.replace(".png", ".legend.txt"));
        Files.writeString(txt, legendText.toString());
        System.out.println("WROTE " + png + " (" + legend.size() + " biome(s))");
    }

    /**
     * Vertical slice at {@code z = sliceZ}, centered on x = 0, of the noise router's final
     * density over the whole world height. Positive density is drawn as rock shaded by height;
     * open cells below the first solid cell of a column count as caves and are colored as
     * fluid below sea level (lava or water, by the default fluid) or as air above it. A report
     * of the cave share per 16-block band is written next to the image and printed.
     */
    private static void renderSlice(class_2960 id, class_2794 generator, class_5455.class_6890 lookup,
                                    long seed, int span, int sliceZ, Path outDir) throws Exception {
        // Returns without a message because render, called first with the same generator, has
        // already printed the SKIP line.
        if (!(generator instanceof class_3754 noise)) {
            return;
        }
        class_5284 settings = noise.method_41541().comp_349();
        class_7138 state = class_7138.method_41556(settings,
                lookup.method_30530(class_7924.field_41244).method_46771(), seed);
        class_6910 finalDensity = state.method_42370().comp_487();
        int minY = settings.comp_474().comp_173();
        int top = minY + settings.comp_474().comp_174();
        int seaLevel = settings.comp_479();
        boolean lavaSea = settings.comp_476().method_27852(class_2246.field_10164);

        int width = span;
        BufferedImage image = new BufferedImage(width, top - minY, BufferedImage.TYPE_INT_RGB);
        // Per 16-block band: cells below the first solid cell of each column, and how many
        // of those are open.
        int bands = (top - minY) / 16;
        long[] air = new long[bands];
        long[] total = new long[bands];
        for (int px = 0; px < width; px++) {
            // One pixel per block. A span of 512 covers x -256..255.
            int wx = px - width / 2;
            // Reset for each column, so the cave test depends only on cells above in the same x.
            boolean roof = false;
            for (int py = 0; py < top - minY; py++) {
                // Row 0 is the top of the image. With minY -64 and height 384 (top 320), py 0
                // gives y 319 and the last row gives y -64.
                int y = minY + (top - minY - 1 - py);
                boolean solid = finalDensity.method_40464(new class_6910.class_6914(wx, y, sliceZ)) > 0.0;
                // Once a solid cell has been seen from the top, open cells below are caves.
                roof |= solid;
                // Bands count up from minY: y -64..-49 is band 0, and a height of 384 gives 24
                // bands.
                int band = (y - minY) / 16;
                int rgb;
                if (solid) {
                    total[band]++;
                    // Rock brightness runs from 70 at minY to just under 180 at the top.
                    int shade = 70 + (int) (110.0 * (y - minY) / (top - minY));
                    rgb = (shade << 16) | (shade << 8) | shade;
                } else if (!roof) {
                    rgb = 0x101828; // open sky above the terrain
                } else {
                    air[band]++;
                    total[band]++;
                    rgb = y < seaLevel ? (lavaSea ? 0xD8541A : 0x2A6FD8) : 0x35E0C8;
                }
                image.setRGB(px, py, rgb);
            }
        }

        String fileName = String.format(Locale.ROOT, "%s_%s_seed%d_slice_z%d.png",
                id.method_12836(), id.method_12832().replace('/', '_'), seed, sliceZ);
        Path png = outDir.resolve(fileName);
        ImageIO.write(image, "png", png.toFile());

        StringBuilder report = new StringBuilder()
                .append("dimension: ").append(id).append('\n')
                .append("seed: ").append(seed).append('\n')
                .append("slice z: ").append(sliceZ).append('\n')
                .append("span: ").append(span).append(" blocks\n")
                .append("sea level: ").append(seaLevel).append('\n')
                .append("cave air per 16-block band (share of the underground column):\n");
        long under = 0;
        long underTotal = 0;
        for (int band = bands - 1; band >= 0; band--) {
            under += air[band];
            underTotal += total[band];
            // Bands made up only of sky have no cells counted and are left out of the report.
            if (total[band] != 0) {
                report.append(String.format(Locale.ROOT, "  y %5d..%5d  %6.2f%%%n",
                        minY + band * 16, minY + band * 16 + 15, 100.0 * air[band] / total[band]));
            }
        }
        // A slice with no solid cell reports 0 instead of dividing by zero.
        double pct = underTotal == 0 ? 0 : 100.0 * under / underTotal;
        report.append(String.format(Locale.ROOT, "  overall     %6.2f%%%n", pct));
        Path txt = png.resolveSibling(fileName.replace(".png", ".txt"));
        Files.writeString(txt, report.toString());
        System.out.print(report);
        System.out.println("WROTE " + png);
    }

    /**
     * Unfreezes the built-in registries, installs the headless vanilla factories, registers
     * SWBB's content and freezes every built-in registry again.
     */
    private static void registerSwbbContent() throws ReflectiveOperationException {
        // Unfreeze every simple registry; the intrusive-holder registries also get a fresh
        // holder map so new entries can be registered.
        Field frozen = class_2370.class.getDeclaredField("frozen");
        Field unregisteredIntrusiveHolders = class_2370.class.getDeclaredField("unregisteredIntrusiveHolders");
        frozen.setAccessible(true);
        unregisteredIntrusiveHolders.setAccessible(true);
        Set<class_2378<?>> intrusive = Set.of(class_7923.field_41175, class_7923.field_41178,
                class_7923.field_41173, class_7923.field_41177, class_7923.field_41181);
        // Only class_2370 instances are unfrozen; any other kind of built-in registry stays
        // frozen. The five intrusive registries get a new holder map only when theirs is null, so
        // an existing map is never replaced.
        for (class_2378<?> registry : class_7923.field_41167) {
            if (registry instanceof class_2370<?>) {
                frozen.set(registry, false);
                if (intrusive.contains(registry) && unregisteredIntrusiveHolders.get(registry) == null) {
                    unregisteredIntrusiveHolders.set(registry, new IdentityHashMap<>());
                }
            }
        }
        HeadlessVanillaFactories.install();
        SwbbRegistries.registerAll(new HeadlessRegistrations());
        // Freeze every built-in registry again.
        class_7923.field_41167.forEach(class_2378::method_40276);
    }

    private static final class HeadlessRegistrations implements RegistrationProvider {
        @Override
        public <T> RegistryHandle<T> register(
                class_5321<? extends class_2378<T>> registryKey, String path, Supplier<? extends T> value) {
            class_2378<T> registry = (class_2378<T>) class_7923.field_41167
                    .method_10223(registryKey.method_29177());
            if (registry == null) {
                throw new IllegalStateException("Unknown built-in registry " + registryKey.method_29177());
            }
            // The supplier is called exactly once, here, and the returned handle always yields
            // that same instance. An unknown registry key throws before the supplier runs.
            T registered = class_2378.method_10230(registry, SwbbIds.id(path), value.get());
            return new RegistryHandle<>(SwbbIds.id(path), () -> registered);
        }
    }

    /** Stable pastel-ish color per biome id so a planet reads the same run to run. */
    private static int stableColor(String biomeId) {
        // Masking the sign bit keeps the product non-negative, so the hue stays in [0, 1).
        // String.hashCode is fixed by the language, so colors stay stable across runs.
        float hue = (float) (((biomeId.hashCode() & 0x7fffffff) * 0.61803398875) % 1.0);
        return Color.HSBtoRGB(hue, 0.55f, 0.90f);
    }

    /** Mild relief shading by column height vs sea level so the map reads as terrain. */
    private static int shade(int rgb, int surfaceY, int seaLevel) {
        // Example: surfaceY 112 with seaLevel 64 gives relief 0.5 and factor 0.825, so red 200
        // becomes 165. Relief is clamped, so factor stays within 0.30..1.0 and reaches its limits
        // 96 blocks from sea level.
        double relief = Math.max(-1.0, Math.min(1.0, (surfaceY - seaLevel) / 96.0));
        double factor = 0.65 + 0.35 * relief; // ±~0.35 around neutral
        int r = (int) (((rgb >> 16) & 0xFF) * factor);
        int g = (int) (((rgb >> 8) & 0xFF) * factor);
        // Below sea level blue keeps its full value while red and green are dimmed, which tints
        // submerged columns blue.
        int b = (int) ((rgb & 0xFF) * (surfaceY < seaLevel ? 1.0 : factor));
        return (r << 16) | (g << 8) | b;
    }
}
