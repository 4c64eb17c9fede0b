/*
 * Builds a Tatooine village from data-driven pools and side layouts. Start finding fixes a center
 * on the chunk's surface and picks a cantina mode, one left and one right side layout and a layout
 * rotation. It returns a generator that later runs assemble, which adds the center piece, the
 * roads without duplicates and connector-aligned plot pieces, then 1 to 3 moisture-farm pieces if
 * the settlement's archetype is a moisture homestead. Two concurrent caches, connector lists per
 * element and one building element per template id, are filled lazily and shared by every assembly
 * of this structure instance. Decoding fails unless each side list holds exactly four plain and
 * four cantina layouts.
 */
package com.norbeno.world;

import com.mojang.logging.LogUtils;
import com.mojang.serialization.Codec;
import com.mojang.serialization.MapCodec;
import com.mojang.serialization.codecs.RecordCodecBuilder;
import com.norbeno.world.settlement.SettlementLifeData;
import com.norbeno.world.settlement.SettlementRef;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.class_1923;
import net.minecraft.class_2338;
import net.minecraft.class_2350;
import net.minecraft.class_2415;
import net.minecraft.class_2470;
import net.minecraft.class_2902;
import net.minecraft.class_2960;
import net.minecraft.class_3195;
import net.minecraft.class_3341;
import net.minecraft.class_3485;
import net.minecraft.class_3499;
import net.minecraft.class_3542;
import net.minecraft.class_3748;
import net.minecraft.class_3777;
import net.minecraft.class_3784;
import net.minecraft.class_3785;
import net.minecraft.class_3790;
import net.minecraft.class_5434;
import net.minecraft.class_5819;
import net.minecraft.class_6626;
import net.minecraft.class_6880;
import net.minecraft.class_7151;

import org.slf4j.Logger;

/**
 * Tatooine village assembled from a center piece, a road grid and
 * connector-aligned plots taken from one randomly chosen left and right side
 * layout. At most one side carries the cantina; moisture-farm clutter is added
 * only for moisture homestead settlements.
 */
public final class TatooineVillageLayoutStructure extends class_3195 {
    /**
     * Each cantina mode pairs one of four left with one of four right layouts: NONE gives 4*4 =
     * 16, LEFT 16 and RIGHT 16, so 48 in all.
     */
    public static final int VALID_COMBINATION_COUNT = 48;

    /**
     * The farm count is drawn from this inclusive range: 1 + nextInt(3) gives 1, 2 or 3.
     */
    static final int MIN_MOISTURE_FARMS = 1;
    static final int MAX_MOISTURE_FARMS = 3;

    /**
     * grid_spacing must lie in 8..32; the decoded values go through the constructor, so a side
     * list with the wrong counts fails at decode time.
     */
    public static final MapCodec<TatooineVillageLayoutStructure> CODEC = RecordCodecBuilder.mapCodec(instance -> instance
            .group(method_42697(instance),
            class_3785.field_24954.fieldOf("center_pool").forGetter(structure -> structure.centerPool),
            class_3785.field_24954.fieldOf("road_pool").forGetter(structure -> structure.roadPool),
            class_3785.field_24954.fieldOf("market_pool").forGetter(structure -> structure.marketPool),
            class_3785.field_24954.fieldOf("cantina_pool").forGetter(structure -> structure.cantinaPool),
            class_3785.field_24954.fieldOf("moisture_farm_pool").forGetter(structure -> structure.moistureFarmPool),
            Codec.intRange(8, 32).fieldOf("grid_spacing").forGetter(structure -> structure.gridSpacing),
            SideLayout.CODEC.listOf().fieldOf("left_sides").forGetter(structure -> structure.leftSides),
            SideLayout.CODEC.listOf().fieldOf("right_sides").forGetter(structure -> structure.rightSides))
            .apply(instance, TatooineVillageLayoutStructure::new));

    /**
     * Drawn uniformly in findStart; LEFT or RIGHT takes that side from its cantina list and the
     * other side from its plain list, so a village never has two cantinas.
     */
    private enum CantinaMode {
        NONE,
        LEFT,
        RIGHT
    }

    /**
     * The connector Y offset is added to surfaceY to give the height where a plot's connector must
     * land, e.g. a market connector sits two blocks above surfaceY.
     */
    public enum PlotKind implements class_3542 {
        BUILDING("building", 0),
        MARKET("market", 2),
        CANTINA("cantina", 1);

        public static final Codec<PlotKind> CODEC = class_3542.method_28140(PlotKind::values);

        private final String serializedName;
        private final int connectorYOffset;

        PlotKind(String serializedName, int connectorYOffset) {
            this.serializedName = serializedName;
            this.connectorYOffset = connectorYOffset;
        }

        @Override
        public String method_15434() {
            return serializedName;
        }

        int connectorYOffset() {
            return connectorYOffset;
        }
    }

    /**
     * x and z are offsets from the village center before layout rotation; facing is the direction
     * the connector is pushed out from that point and the way the piece's connector is turned to
     * face.
     */
    public record Plot(int x, int z, PlotKind kind, class_2350 facing, Optional<class_2960> template,
            boolean row) {
        public static final Codec<Plot> CODEC = RecordCodecBuilder.create(instance -> instance.group(
                Codec.INT.fieldOf("x").forGetter(Plot::x),
                Codec.INT.fieldOf("z").forGetter(Plot::z),
                PlotKind.CODEC.fieldOf("kind").forGetter(Plot::kind),
                class_2350.field_29502.fieldOf("facing").forGetter(Plot::facing),
                class_2960.field_25139.optionalFieldOf("template").forGetter(Plot::template),
                Codec.BOOL.optionalFieldOf("row", false).forGetter(Plot::row))
                .apply(instance, Plot::new));

        /**
         * These checks make a building the only kind with a fixed template (markets and cantinas
         * draw from pools) and the only kind allowed to set row.
         */
        public Plot {
            if (!facing.method_10166().method_10179()) {
                throw new IllegalArgumentException("Village plot facing must be horizontal");
            }
            if ((kind == PlotKind.BUILDING) != template.isPresent()) {
                throw new IllegalArgumentException(
                        "Only village building plots must declare a concrete template");
            }
            if (row && kind != PlotKind.BUILDING) {
                throw new IllegalArgumentException(
                        "Only building plots can consume a row pair");
            }
        }
    }

    /**
     * The offset is relative to the village center; rotation is combined with the layout rotation
     * when placed.
     */
    public record RoadSegment(int x, int z, class_2470 rotation) {
        public static final Codec<RoadSegment> CODEC = RecordCodecBuilder.create(instance -> instance.group(
                Codec.INT.fieldOf("x").forGetter(RoadSegment::x),
                Codec.INT.fieldOf("z").forGetter(RoadSegment::z),
                class_2470.field_39313.fieldOf("rotation").forGetter(RoadSegment::rotation))
                .apply(instance, RoadSegment::new));
    }

    /**
     * One half of a village; the cantina flag routes it to the cantina or plain list in the
     * constructor.
     */
    public record SideLayout(String id, boolean cantina, List<Plot> plots, List<RoadSegment> roads,
            List<ClutterSite> moistureFarmSites) {
        public static final Codec<SideLayout> CODEC = RecordCodecBuilder.create(instance -> instance.group(
                Codec.STRING.fieldOf("id").forGetter(SideLayout::id),
                Codec.BOOL.fieldOf("cantina").forGetter(SideLayout::cantina),
                Plot.CODEC.listOf().fieldOf("plots").forGetter(SideLayout::plots),
                RoadSegment.CODEC.listOf().fieldOf("roads").forGetter(SideLayout::roads),
                ClutterSite.CODEC.listOf().fieldOf("moisture_farm_sites")
                        .forGetter(SideLayout::moistureFarmSites))
                .apply(instance, SideLayout::new));

        /**
         * At least three farm sites per side gives at least six sites across the two sides, more
         * than the three farms at most, so the shuffled list is never read past its end.
         */
        public SideLayout {
            plots = List.copyOf(plots);
            roads = List.copyOf(roads);
            moistureFarmSites = List.copyOf(moistureFarmSites);
            long cantinas = plots.stream()
                    .filter(plot -> plot.kind() == PlotKind.CANTINA)
                    .count();
            if (cantinas != (cantina ? 1 : 0)) {
                throw new IllegalArgumentException(id + " declares cantina=" + cantina
                        + " but contains " + cantinas + " Cantina plots");
            }
            if (moistureFarmSites.size() < 3) {
                throw new IllegalArgumentException(
                        id + " needs at least three moisture-farm sites");
            }
        }
    }

    public record ClutterSite(int x, int z) {
        public static final Codec<ClutterSite> CODEC = RecordCodecBuilder.create(
                instance -> instance.group(
                        Codec.INT.fieldOf("x").forGetter(ClutterSite::x),
                        Codec.INT.fieldOf("z").forGetter(ClutterSite::z))
                        .apply(instance, ClutterSite::new));
    }

    private static final Logger LOGGER = LogUtils.getLogger();
    /**
     * Matched against the "name" entry read by connectors(); only cantina plots look for the
     * cantina connector.
     */
    private static final class_2960 BUILDING_CONNECTOR = class_2960.method_60655(
            "swbb", "building");
    private static final class_2960 CANTINA_CONNECTOR = class_2960.method_60655(
            "swbb", "cantina");

    private final class_6880<class_3785> centerPool;
    private final class_6880<class_3785> roadPool;
    private final class_6880<class_3785> marketPool;
    private final class_6880<class_3785> cantinaPool;
    private final class_6880<class_3785> moistureFarmPool;
    private final int gridSpacing;
    private final List<SideLayout> leftSides;
    private final List<SideLayout> rightSides;
    /**
     * These four lists split leftSides and rightSides by the cantina flag and each holds exactly
     * four layouts, so randomSide always has a choice.
     */
    private final List<SideLayout> leftPlain;
    private final List<SideLayout> leftCantina;
    private final List<SideLayout> rightPlain;
    private final List<SideLayout> rightCantina;
    /**
     * Keyed by element; filled once per element and kept, so concurrent assemblies share one map.
     */
    private final Map<class_3784, List<Connector>> connectorCache = new ConcurrentHashMap<>();
    /**
     * One element per template id, so repeated plots with the same template reuse one element
     * object and thus one connectorCache entry.
     */
    private final Map<class_2960, class_3784> buildingElements = new ConcurrentHashMap<>();

    public TatooineVillageLayoutStructure(class_3195.class_7302 settings, class_6880<class_3785> centerPool,
            class_6880<class_3785> roadPool, class_6880<class_3785> marketPool,
            class_6880<class_3785> cantinaPool, class_6880<class_3785> moistureFarmPool,
            int gridSpacing, List<SideLayout> leftSides, List<SideLayout> rightSides) {
        super(settings);
        this.centerPool = centerPool;
        this.roadPool = roadPool;
        this.marketPool = marketPool;
        this.cantinaPool = cantinaPool;
        this.moistureFarmPool = moistureFarmPool;
        this.gridSpacing = gridSpacing;
        this.leftSides = List.copyOf(leftSides);
        this.rightSides = List.copyOf(rightSides);
        // Each call throws unless exactly four layouts match its flag, so each side list must hold
        // exactly eight layouts.
        leftPlain = selectSides(leftSides, false, "left");
        leftCantina = selectSides(leftSides, true, "left");
        rightPlain = selectSides(rightSides, false, "right");
        rightCantina = selectSides(rightSides, true, "right");
    }

    @Override
    protected Optional<class_3195.class_7150> method_38676(class_3195.class_7149 context) {
        class_1923 chunk = context.comp_568();
        int centerX = chunk.method_33940();
        int centerZ = chunk.method_33942();
        // One below the returned height for the chunk's reference column; every piece is placed
        // relative to this Y.
        int surfaceY = context.comp_562().method_20402(
                centerX,
                centerZ,
                class_2902.class_2903.field_13194,
                context.comp_569(),
                context.comp_564()) - 1;
        class_2338 center = new class_2338(centerX, surfaceY, centerZ);

        class_5819 random = context.comp_566();
        // Each of the three modes has probability 1/3.
        CantinaMode mode = CantinaMode.values()[
                random.method_43048(CantinaMode.values().length)];
        SideLayout left = randomSide(mode == CantinaMode.LEFT ? leftCantina : leftPlain,
                random);
        SideLayout right = randomSide(mode == CantinaMode.RIGHT ? rightCantina : rightPlain,
                random);
        class_2470 layoutRotation = class_2470.method_16548(random);

        // Nothing is placed here; the generator captures the chosen layouts and rotation and runs
        // assemble when pieces are requested.
        return Optional.of(new class_3195.class_7150(center, pieces -> assemble(
                context.comp_565(), pieces, center, surfaceY, left, right,
                layoutRotation, random, context.comp_567())));
    }

    private void assemble(class_3485 templates, class_6626 pieces, class_2338 center,
            int surfaceY, SideLayout left, SideLayout right,
            class_2470 layoutRotation, class_5819 random, long worldSeed) {
        // The center piece is added unrotated and first; its returned point becomes
        // settlementCenter, which keys the archetype lookup below.
        class_3784 centerElement = centerPool.comp_349().method_16631(random);
        class_2338 settlementCenter = addCenteredPiece(
                templates, pieces, centerElement, center,
                class_2470.field_11467, surfaceY);

        class_3784 roadElement = roadPool.comp_349().method_16631(random);
        // The set drops segments equal in x, z and rotation, so a road shared by both sides is
        // placed once, and it keeps insertion order with the center segment first.
        LinkedHashSet<RoadSegment> roads = new LinkedHashSet<>();
        roads.add(new RoadSegment(0, 0, class_2470.field_11463));
        roads.addAll(left.roads());
        roads.addAll(right.roads());
        for (RoadSegment road : roads) {
            // Offsets are rotated about the center, so with the identity rotation a segment at
            // (16, 0) stays 16 blocks east of the center.
            class_2338 offset = rotateOffset(road.x(), road.z(), layoutRotation);
            class_2470 rotation = road.rotation().method_10501(layoutRotation);
            addCenteredPiece(
                    templates, pieces, roadElement, center.method_10081(offset),
                    rotation, surfaceY);
        }

        List<Plot> plots = new ArrayList<>(left.plots().size() + right.plots().size());
        plots.addAll(left.plots());
        plots.addAll(right.plots());
        // Plots run left then right, so market and cantina pool draws follow that order.
        for (Plot plot : plots) {
            class_3784 element = switch (plot.kind()) {
                // The Plot constructor guarantees buildings carry a template, so orElseThrow does
                // not throw here.
                case BUILDING -> buildingElements.computeIfAbsent(
                        plot.template().orElseThrow(),
                        id -> class_3784.method_30434(id.toString())
                                .apply(class_3785.class_3786.field_16687));
                case MARKET -> marketPool.comp_349().method_16631(random);
                case CANTINA -> cantinaPool.comp_349().method_16631(random);
            };
            class_2960 connectorName = plot.kind() == PlotKind.CANTINA
                    ? CANTINA_CONNECTOR : BUILDING_CONNECTOR;
            addConnectorAlignedPiece(
                    templates, pieces, element, connectorName, plot, center,
                    surfaceY, layoutRotation);
        }

        // The archetype comes from the world seed and the center piece's point, so a given village
        // always gets the same answer.
        SettlementRef settlement = new SettlementRef(
                SettlementRef.Kind.TATOOINE_VILLAGE,
                settlementCenter);
        if (SettlementLifeData.generatedArchetype(worldSeed, settlement)
                == SettlementLifeData.Archetype.MOISTURE_HOMESTEAD) {
            // Clutter is added last, after every road and plot piece.
            addMoistureFarmClutter(
                    templates, pieces, center, surfaceY, left, right,
                    layoutRotation, random);
        }
    }

    /**
     * Shuffles every site of both sides, takes the first 1 to 3, and centers a randomly turned
     * farm piece on each, so no site is used twice.
     */
    private void addMoistureFarmClutter(class_3485 templates, class_6626 pieces,
            class_2338 center, int surfaceY, SideLayout left, SideLayout right,
            class_2470 layoutRotation, class_5819 random) {
        List<ClutterSite> sites = new ArrayList<>(
                left.moistureFarmSites().size() + right.moistureFarmSites().size());
        sites.addAll(left.moistureFarmSites());
        sites.addAll(right.moistureFarmSites());
        // Fisher-Yates: index i swaps with a uniform position in 0..i; e.g. with six sites i goes
        // 5 down to 1.
        for (int index = sites.size() - 1; index > 0; index--) {
            Collections.swap(sites, index, random.method_43048(index + 1));
        }
        int count = MIN_MOISTURE_FARMS
                + random.method_43048(MAX_MOISTURE_FARMS - MIN_MOISTURE_FARMS + 1);
        for (int index = 0; index < count; index++) {
            class_3784 element = moistureFarmPool.comp_349().method_16631(random);
            class_2338 site = rotateOffset(
                    sites.get(index).x(), sites.get(index).z(), layoutRotation);
            // Each farm gets its own random turn, combined with the layout rotation.
            class_2470 rotation = class_2470.method_16548(random)
                    .method_10501(layoutRotation);
            addCenteredPiece(
                    templates, pieces, element, center.method_10081(site), rotation,
                    SurfaceClutterPlacement.floorY(surfaceY),
                    SurfaceClutterPlacement.groundLevelDelta(
                            surfaceY, SurfaceClutterPlacement.floorY(surfaceY)));
        }
    }

    /**
     * Uses the element's own ground-level delta.
     */
    private class_2338 addCenteredPiece(class_3485 templates, class_6626 pieces,
            class_3784 element, class_2338 horizontalCenter, class_2470 rotation,
            int surfaceY) {
        return addCenteredPiece(
                templates, pieces, element, horizontalCenter, rotation, surfaceY,
                element.method_19308());
    }

    /**
     * Centers the element's rotated box on horizontalCenter and puts its bottom at surfaceY; e.g.
     * a box spanning x 0..10 (center 5) aimed at x 100 gets origin x 95.
     */
    private class_2338 addCenteredPiece(class_3485 templates, class_6626 pieces,
            class_3784 element, class_2338 horizontalCenter, class_2470 rotation,
            int surfaceY, int groundLevelDelta) {
        // An element identical to class_3777.field_16663 adds no piece and reports the requested
        // point back.
        if (element == class_3777.field_16663) {
            return horizontalCenter;
        }
        class_3341 relative = element.method_16628(
                templates, class_2338.field_10980, rotation);
        class_2338 origin = new class_2338(
                horizontalCenter.method_10263() - relative.method_22874().method_10263(),
                surfaceY - relative.method_35416(),
                horizontalCenter.method_10260() - relative.method_22874().method_10260());
        return addPiece(
                templates, pieces, element, origin, rotation,
                groundLevelDelta).method_35458();
    }

    /**
     * Places a plot so the chosen connector lands a set distance out from the plot point, facing
     * the rotated plot direction.
     */
    private void addConnectorAlignedPiece(class_3485 templates, class_6626 pieces,
            class_3784 element, class_2960 connectorName, Plot plot,
            class_2338 center, int surfaceY, class_2470 layoutRotation) {
        if (element == class_3777.field_16663) {
            return;
        }
        Connector connector = connectors(templates, element).stream()
                .filter(candidate -> connectorName.equals(candidate.name()))
                .findFirst()
                .orElse(null);
        // A missing connector skips only this plot; the rest of the village still generates.
        if (connector == null) {
            LOGGER.error("Tatooine village element {} has no {} connector", element,
                    connectorName);
            return;
        }

        class_2350 desiredFacing = layoutRotation.method_10503(plot.facing());
        // Turns the piece so its connector's own facing becomes the desired facing.
        class_2470 pieceRotation = rotationBetween(connector.facing(), desiredFacing);
        // gridSpacing 16 gives 16/2 - 1 = 7 blocks; 8 gives 3; the max keeps it at least 1.
        int approach = Math.max(1, gridSpacing / 2 - 1);
        class_2338 plotOffset = rotateOffset(plot.x(), plot.z(), layoutRotation);
        int connectorY = surfaceY + plot.kind().connectorYOffset();
        class_2338 desiredConnector = center.method_10081(plotOffset)
                .method_10079(desiredFacing, approach)
                .method_33096(connectorY);
        // The connector's local position turned with the piece about zero; subtracting it from the
        // target puts that connector exactly on the target.
        class_2338 transformedConnector = class_3499.method_15168(
                connector.position(), class_2415.field_11302, pieceRotation,
                class_2338.field_10980);
        class_2338 origin = desiredConnector.method_10059(transformedConnector);
        // Markets get a delta computed from surfaceY and the piece's origin Y; other kinds use the
        // element's own value.
        addPiece(templates, pieces, element, origin, pieceRotation,
                plot.kind() == PlotKind.MARKET
                        ? SurfaceClutterPlacement.groundLevelDelta(
                                surfaceY, origin.method_10264())
                        : element.method_19308());
    }

    /**
     * Read with zero origin, no rotation and a fixed seed of 0, so the list is the same for every
     * call and can be cached; positions and facings are in the piece's own frame.
     */
    private List<Connector> connectors(class_3485 templates, class_3784 element) {
        return connectorCache.computeIfAbsent(element, ignored -> element
                .method_16627(
                        templates, class_2338.field_10980, class_2470.field_11467,
                        class_5819.method_43049(0L))
                .stream()
                .filter(info -> info.comp_1343() != null)
                .map(info -> new Connector(
                        info.comp_1341(),
                        class_3748.method_26378(info.comp_1342()),
                        class_2960.method_12829(info.comp_1343().method_10558("name"))))
                .filter(connector -> connector.name() != null)
                .toList());
    }

    private static class_3790 addPiece(class_3485 templates, class_6626 pieces,
            class_3784 element, class_2338 origin, class_2470 rotation,
            int groundLevelDelta) {
        class_3341 box = element.method_16628(templates, origin, rotation);
        class_3790 piece = new class_3790(
                templates, element, origin, groundLevelDelta, rotation, box,
                class_5434.field_52235);
        pieces.method_35462(piece);
        return piece;
    }

    /**
     * Tries each rotation in turn; two horizontal directions always have a match, but a connector
     * facing up or down matches none and throws.
     */
    private static class_2470 rotationBetween(class_2350 source, class_2350 target) {
        for (class_2470 rotation : class_2470.values()) {
            if (rotation.method_10503(source) == target) {
                return rotation;
            }
        }
        throw new IllegalArgumentException(
                "Cannot rotate " + source + " to " + target);
    }

    /**
     * Rotates (x, 0, z) about zero with no mirror; the result keeps Y at 0.
     */
    private static class_2338 rotateOffset(int x, int z, class_2470 rotation) {
        return class_3499.method_15168(
                new class_2338(x, 0, z), class_2415.field_11302, rotation,
                class_2338.field_10980);
    }

    /**
     * Throws unless exactly four layouts carry the given cantina flag.
     */
    private static List<SideLayout> selectSides(List<SideLayout> sides,
            boolean cantina, String sideName) {
        List<SideLayout> selected = sides.stream()
                .filter(side -> side.cantina() == cantina)
                .toList();
        if (selected.size() != 4) {
            throw new IllegalArgumentException("Expected four " + sideName
                    + " layouts with cantina=" + cantina + ", found " + selected.size());
        }
        return selected;
    }

    /**
     * Uniform pick; callers pass lists of four.
     */
    private static SideLayout randomSide(List<SideLayout> sides, class_5819 random) {
        return sides.get(random.method_43048(sides.size()));
    }

    @Override
    public class_7151<?> method_41618() {
        return SwbbStructures.TATOOINE_VILLAGE_LAYOUT.get();
    }

    private record Connector(class_2338 position, class_2350 facing, class_2960 name) {
    }
}
