/*
 * Runs two dev programs, SwbbModelValidation and PlanetPreview, each in a child JVM started with
 * the test's own java command, its -javaagent arguments and its class path. The tests then check
 * the exit code and the combined output. Inputs are written under a temp directory and reach the
 * child either by going ahead of the class path or through system properties. The preview's image
 * and legend files are read back afterwards.
 */
package com.norbeno.programs;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.norbeno.client.model.SwbbModelValidation;
import com.norbeno.dev.PlanetPreview;

import java.awt.image.BufferedImage;
import java.io.File;
import java.lang.management.ManagementFactory;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** D1 and D2: the two programs, each run as its README command runs it (a JVM of its own with the Mixin agent). */
class ProgramsTest {
    @TempDir
    Path tmp;

    /** The program's exit code and everything it printed. */
    private record Run(int exit, String output) {
    }

    /**
     * classPathHead is joined straight onto the inherited class path, so a non-empty head must end
     * with the path separator, as tmp + File.pathSeparator does in the failing-model test.
     */
    private static Run run(String classPathHead, List<String> properties, Class<?> program, String... args) throws Exception {
        List<String> command = new ArrayList<>();
        command.add(ProcessHandle.current().info().command().orElseThrow());
        // Only this JVM's -javaagent arguments are copied, so the child loads the same agent but
        // none of the other JVM flags.
        ManagementFactory.getRuntimeMXBean().getInputArguments().stream()
                .filter(argument -> argument.startsWith("-javaagent:")).forEach(command::add);
        command.addAll(properties);
        command.add("-cp");
        command.add(classPathHead + System.getProperty("java.class.path"));
        command.add(program.getName());
        command.addAll(List.of(args));
        // Error output is merged into the stream read here, so stack traces land in output;
        // reading all of it before waitFor keeps the child from blocking on a full pipe.
        Process process = new ProcessBuilder(command).redirectErrorStream(true).start();
        String output = new String(process.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        return new Run(process.waitFor(), output);
    }

    @Test
    void d1ModelValidationFailsOnAModelLackingItsRequiredBone() throws Exception {
        // A resource root ahead of the shipped resources on the class path: its jawa model has no "body" bone.
        Path model = tmp.resolve("assets/swbb/models/custom/jawa.model.json");
        // The path mirrors the shipped model's place under assets, so this copy in tmp is found
        // first.
        Files.createDirectories(model.getParent());
        Files.writeString(model, """
                {"format": "swbb_model_v1", "model": {"texture_width": 64, "texture_height": 64, "bones": [{"name": "head"}]}}
                """);

        Run run = run(tmp + File.pathSeparator, List.of(), SwbbModelValidation.class);

        // The output is passed as the message, so a failure shows what the program printed.
        assertNotEquals(0, run.exit(), run.output());
        assertTrue(run.output().contains("IllegalStateException: Entity model jawa failed expected bone/animation validation"),
                run.output());
    }

    @Test
    void d1ModelValidationPassesOnTheShippedModels() throws Exception {
        // An empty head leaves only the shipped resources on the class path.
        Run run = run("", List.of(), SwbbModelValidation.class);

        assertTrue(run.output().contains(
                "Validated 15 entity and 11 armor model definitions plus 3 one-part vehicle collision meshes"), run.output());
    }

    @Test
    void d2PlanetPreviewSkipsAnUnknownIdAndDrawsANoiseDimension() throws Exception {
        // A data root with one noise dimension: ground up to y 79 (density falls from 1 at y 0 to -1 at y 160).
        Path data = tmp.resolve("data/swbb");
        Files.createDirectories(data.resolve("dimension"));
        Files.createDirectories(data.resolve("worldgen/noise_settings"));
        Files.createDirectories(data.resolve("worldgen/biome"));
        Files.writeString(data.resolve("dimension/dune_planet.json"), """
                {"type": "minecraft:overworld", "generator": {"type": "minecraft:noise", "settings": "swbb:dune_planet",
                 "biome_source": {"type": "minecraft:fixed", "biome": "swbb:dunes"}}}
                """);
        Files.writeString(data.resolve("worldgen/noise_settings/dune_planet.json"), """
                {"sea_level": 63, "default_block": {"Name": "minecraft:dirt"}, "default_fluid": {"Name": "minecraft:lava"},
                 "noise": {"min_y": -64, "height": 384},
                 "noise_router": {"final_density": {"type": "minecraft:y_clamped_gradient",
                   "from_y": 0, "to_y": 160, "from_value": 1.0, "to_value": -1.0}}}
                """);
        Files.writeString(data.resolve("worldgen/biome/dunes.json"), "{}");
        Path out = tmp.resolve("out");

        // swbb.data.root points at tmp, the folder that holds data/swbb. The unknown id comes
        // first, so the test shows the run goes on to the next id after a skip.
        Run run = run("", List.of("-Dswbb.data.root=" + tmp, "-Dswbb.preview.out=" + out), PlanetPreview.class,
                "--pixels", "16", "--seed", "7", "swbb:nowhere", "swbb:dune_planet");

        assertEquals(0, run.exit(), run.output());
        assertTrue(run.output().contains("SKIP swbb:nowhere: no such dimension in the loaded datapack"), run.output());
        // The file name joins namespace and path with an underscore and adds the seed:
        // swbb:dune_planet with seed 7 gives swbb_dune_planet_seed7.
        BufferedImage image = ImageIO.read(out.resolve("swbb_dune_planet_seed7.png").toFile());
        assertEquals(16, image.getWidth());
        List<String> legend = Files.readAllLines(out.resolve("swbb_dune_planet_seed7.legend.txt"));
        assertEquals(List.of("dimension: swbb:dune_planet", "seed: 7", "span: 2048 blocks", "sea level: 63"),
                legend.subList(0, 4));
        // Four header lines, plus one more for the single biome, whose line starts with a
        // six-digit hex colour.
        assertEquals(5, legend.size());
        assertTrue(legend.get(4).matches("#[0-9A-F]{6} swbb:dunes"), legend.get(4));
    }
}
