/*
 * Draws an interactive map of every hyperdrive system known to HyperdriveSystemManager, lets the
 * player pick a system and one of its destinations, and then sends a jump through
 * HyperdriveClient. All drawing happens in a pose scaled by UI_SCALE, so mouse input is first
 * divided by that factor and every layout constant is in unscaled texture pixels. Camera position,
 * zoom, selected and hovered ids, the destination scroll offset and a jump countdown live in
 * fields shared by the render, input and tick methods. A jump click only starts a four-tick
 * countdown; method_25393 performs the jump and closes the screen when it reaches zero.
 */
package com.norbeno.client.screen;

import com.norbeno.client.vehicle.HyperdriveClient;
import com.norbeno.space.PlanetarySystemDefinition;
import com.norbeno.space.PlanetarySystems;
import com.norbeno.space.SpaceCoordinateMapper;
import com.norbeno.space.hyperdrive.HyperdriveSystemDefinition;
import com.norbeno.space.hyperdrive.HyperdriveSystemManager;
import com.norbeno.util.SwbbIds;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Optional;

import net.minecraft.class_1109;
import net.minecraft.class_124;
import net.minecraft.class_1937;
import net.minecraft.class_243;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_332;
import net.minecraft.class_3417;
import net.minecraft.class_3532;
import net.minecraft.class_437;

/**
 * Layout anchors are computed in method_25426, which must run before rendering or input because
 * leftPos and topPos anchor every hit test and draw call.
 */
public final class HyperdriveScreen extends class_437 {
	/**
	 * ui.png is sampled as a 256 by IMAGE_HEIGHT sheet and tab.png as a TAB_TEXTURE_SIZE square;
	 * the u and v constants below index into these sheets.
	 */
	private static final class_2960 TEXTURE = SwbbIds.id("textures/gui/hyperdrive/ui.png");
	private static final class_2960 TAB_TEXTURE = SwbbIds.id("textures/gui/hyperdrive/tab.png");
	private static final class_2960 SEARCH_ICON = class_2960.method_60656("icon/search");

	/**
	 * Panel size in UI pixels; because the layout is drawn at UI_SCALE it covers 264 by 168 pixels
	 * on screen.
	 */
	private static final int IMAGE_WIDTH = 176;
	private static final int IMAGE_HEIGHT = 112;
	private static final float UI_SCALE = 1.5F;
	private static final int TAB_TEXTURE_SIZE = 112;
	/**
	 * The destination tab is a separate column drawn left of the main panel; its first tile row
	 * holds the system name and up to TAB_VISIBLE_OPTIONS destination rows follow, each
	 * TAB_TILE_HEIGHT tall.
	 */
	private static final int TAB_WIDTH = 62;
	private static final int TAB_HEIGHT = 102;
	private static final int TAB_TILE_X = 6;
	private static final int TAB_TILE_Y = 7;
	private static final int TAB_TILE_WIDTH = 48;
	private static final int TAB_TILE_HEIGHT = 11;
	/**
	 * Tile v offsets in tab.png: one for an active (hovered or selected) option, one for the
	 * system header and one for an inactive option.
	 */
	private static final int TAB_TILE_U = 64;
	private static final int TAB_HOVER_V = 0;
	private static final int TAB_SYSTEM_V = 11;
	private static final int TAB_OPTION_V = 22;
	private static final int TAB_VISIBLE_OPTIONS = 7;
	/**
	 * Map viewport relative to leftPos and topPos; drawing is clipped to it, and map clicks, drags
	 * and zooms start only inside it.
	 */
	private static final int MAP_X = 13;
	private static final int MAP_Y = 15;
	private static final int MAP_WIDTH = 149;
	private static final int MAP_HEIGHT = 86;
	/**
	 * Each state sprite is two pixels larger than its normal sprite and is drawn one pixel further
	 * out, so both stay centered on the same point.
	 */
	private static final int SUN_NORMAL_U = 181;
	private static final int SUN_NORMAL_V = 5;
	private static final int SUN_STATE_U = 180;
	private static final int SUN_HIGHLIGHT_V = 20;
	private static final int SUN_SELECTED_V = 36;
	private static final int BODY_NORMAL_U = 198;
	private static final int BODY_NORMAL_V = 6;
	private static final int BODY_STATE_U = 197;
	private static final int BODY_HIGHLIGHT_V = 21;
	private static final int BODY_SELECTED_V = 37;
	private static final int ORBIT_GRADIENT_U = 208;
	/**
	 * Two-frame blinking marker for the player; the frame flips every PLAYER_LOCATION_FRAME_TICKS
	 * ticks.
	 */
	private static final int PLAYER_LOCATION_FIRST_U = 230;
	private static final int PLAYER_LOCATION_SECOND_U = 246;
	private static final int PLAYER_LOCATION_V = 6;
	private static final int PLAYER_LOCATION_SIZE = 3;
	private static final int PLAYER_LOCATION_FRAME_TICKS = 20;
	/**
	 * Jump button sprites for the hover, normal and clicked states, stacked vertically at
	 * BUTTON_U, each BUTTON_HEIGHT tall.
	 */
	private static final int BUTTON_U = 176;
	private static final int BUTTON_HIGHLIGHT_V = 58;
	private static final int BUTTON_NORMAL_V = 76;
	private static final int BUTTON_CLICKED_V = 94;
	private static final int BUTTON_WIDTH = 48;
	private static final int BUTTON_HEIGHT = 18;
	private static final int BUTTON_Y = 80;
	/**
	 * Bounds passed with zoom to derive the map scale in scale().
	 */
	private static final double MIN_SCALE = 0.18D;
	private static final double MAX_SCALE = 1.0D;
	/**
	 * ORBIT_SPACING stretches orbit radii and the player offset alike, so bodies and the player
	 * marker share one map scale; with SPACE_TO_MAP_SCALE, a player 100 units from the sun lands
	 * 100 * 0.01 * 1.8 = 1.8 map units away.
	 */
	private static final double ORBIT_SPACING = 1.8D;
	private static final double SPACE_TO_MAP_SCALE = 0.01D;
	/**
	 * MAP_MARGIN widens the camera bounds past the outermost systems; ELLIPSE_STEPS is the vertex
	 * count of each orbit outline.
	 */
	private static final double MAP_MARGIN = 90.0D;
	private static final int ELLIPSE_STEPS = 96;

	/**
	 * Top-left of the main panel in UI pixels, not screen pixels; the tab sits TAB_WIDTH to its
	 * left.
	 */
	private int leftPos;
	private int topPos;
	/**
	 * Camera center in map units; the map point at cameraX, cameraY is drawn at the middle of the
	 * viewport.
	 */
	private double cameraX;
	private double cameraY;
	/**
	 * Zoom factor, clamped to 0..1 by scrolling; it starts at 1.0, the largest value.
	 */
	private double zoom = MAX_SCALE;
	/**
	 * Set after the first method_25426 call, so later calls keep the current camera and only
	 * re-clamp it.
	 */
	private boolean cameraInitialized;
	/**
	 * True between a left press on empty map space and its release; only then do drags move the
	 * camera.
	 */
	private boolean panning;
	private class_2960 selectedSystem;
	private class_2960 selectedDestination;
	/**
	 * Hovered ids are recomputed on every render from the current mouse position.
	 */
	private class_2960 hoveredSystem;
	private class_2960 hoveredDestination;
	/**
	 * Index of the first visible destination row, kept within 0..max(0, count -
	 * TAB_VISIBLE_OPTIONS).
	 */
	private int destinationScroll;
	/**
	 * Countdown after a jump click; while it is nonzero the button shows its clicked sprite and
	 * further jump clicks are ignored.
	 */
	private int jumpPressedTicks;

	public HyperdriveScreen() {
		super(class_2561.method_43471("gui.swbb.hyperdrive.title"));
	}

	@Override
	protected void method_25426() {
		int combinedWidth = IMAGE_WIDTH + TAB_WIDTH;
		// Centers the combined tab-and-panel width in the space left after dividing by UI_SCALE.
		// For an available 960 by 540 that is 640 by 360: (640 - 238) / 2 = 201, plus TAB_WIDTH 62
		// gives leftPos 263, and topPos is (360 - 112) / 2 = 124.
		this.leftPos = class_3532.method_15375(((this.field_22789 / UI_SCALE) - combinedWidth) / 2.0F) + TAB_WIDTH;
		this.topPos = class_3532.method_15375(((this.field_22790 / UI_SCALE) - IMAGE_HEIGHT) / 2.0F);
		// Centers the camera on the chosen system only once; if no system is found the camera
		// keeps 0, 0 before clamping.
		if (!this.cameraInitialized) {
			this.initialSystem().ifPresent(id -> {
				HyperdriveSystemDefinition definition = HyperdriveSystemManager.all().get(id);
				this.cameraX = definition.map().x();
				this.cameraY = definition.map().y();
			});
			this.cameraInitialized = true;
		}
		// Clamping runs on every call because the bounds depend on the current zoom.
		this.clampCamera();
	}

	/**
	 * Picks the system to center on first: the one the player is in, else the first system whose
	 * surface is the dimension key class_1937.field_25179. Only after that, it uses the first key
	 * of all() when the player or its method_5854 value is missing, or
	 * HyperdriveSystemManager.nearest with two of that value's coordinates.
	 */
	private Optional<class_2960> initialSystem() {
		Optional<class_2960> currentSystem = this.currentSystem();
		if (currentSystem.isPresent()) {
			return currentSystem;
		}

		Optional<class_2960> overworld = HyperdriveSystemManager.all().entrySet().stream()
				.filter(entry -> entry.getValue().surfaceDimension().equals(class_1937.field_25179.method_29177()))
				.map(Map.Entry::getKey)
				.findFirst();
		if (overworld.isPresent()) {
			return overworld;
		}

		if (this.field_22787 == null || this.field_22787.field_1724 == null
				|| this.field_22787.field_1724.method_5854() == null) {
			return HyperdriveSystemManager.all().keySet().stream().findFirst();
		}

		return HyperdriveSystemManager.nearest(
				this.field_22787.field_1724.method_5854().method_23317(),
				this.field_22787.field_1724.method_5854().method_23321());
	}

	/**
	 * In a space dimension, the planetary system nearest the player at gameTime is used if the
	 * hyperdrive manager also knows its id. Otherwise it is the first hyperdrive system whose
	 * surface dimension equals the player's current one. The result is empty when nothing matches
	 * or no player exists.
	 */
	private Optional<class_2960> currentSystem() {
		if (this.field_22787 == null || this.field_22787.field_1724 == null) {
			return Optional.empty();
		}

		class_2960 currentDimension = this.field_22787.field_1724.method_37908().method_27983().method_29177();
		if (PlanetarySystems.isSpace(this.field_22787.field_1724.method_37908().method_27983())) {
			double gameTime = this.field_22787.field_1724.method_37908().method_8510();
			Optional<class_2960> nearest = PlanetarySystems.nearest(
							this.field_22787.field_1724.method_5668().method_19538(),
							gameTime)
					.map(PlanetarySystemDefinition::id)
					.filter(HyperdriveSystemManager.all()::containsKey);
			if (nearest.isPresent()) {
				return nearest;
			}
		}

		return HyperdriveSystemManager.all().entrySet().stream()
				.filter(entry -> entry.getValue().surfaceDimension().equals(currentDimension))
				.map(Map.Entry::getKey)
				.findFirst();
	}

	@Override
	public void method_25393() {
		// The pre-decrement runs only while the countdown is positive, so the jump fires once, on
		// the fourth tick after a click sets it to 4. If a selection was cleared meanwhile,
		// reaching zero does nothing.
		if (this.jumpPressedTicks > 0 && --this.jumpPressedTicks == 0
				&& this.selectedSystem != null
				&& this.selectedDestination != null) {
			HyperdriveClient.jump(this.selectedSystem, this.selectedDestination);
			this.method_25419();
		}
	}

	/**
	 * Empty override, so the inherited method_25420 behavior is replaced with nothing.
	 */
	@Override
	public void method_25420(class_332 guiGraphics, int mouseX, int mouseY, float partialTick) {
	}

	@Override
	public void method_25394(class_332 guiGraphics, int mouseX, int mouseY, float partialTick) {
		// Mouse positions arrive in screen pixels; dividing by UI_SCALE puts them in the same
		// space as leftPos and the layout constants.
		double uiMouseX = toUiCoordinate(mouseX);
		double uiMouseY = toUiCoordinate(mouseY);
		// Adding partialTick makes orbits move smoothly between ticks; without a world, time is 0.
		double time = this.field_22787 != null && this.field_22787.field_1687 != null
				? this.field_22787.field_1687.method_8510() + partialTick
				: 0.0D;
		// Hover state is refreshed before drawing, so renderSystems and renderDestinationTab use
		// this frame's mouse position.
		this.hoveredSystem = this.systemAt(uiMouseX, uiMouseY, time).orElse(null);
		this.hoveredDestination = this.destinationAt(uiMouseX, uiMouseY).orElse(null);

		// Everything until method_22909 below is drawn with UI_SCALE applied.
		guiGraphics.method_51448().method_22903();
		guiGraphics.method_51448().method_22905(UI_SCALE, UI_SCALE, 1.0F);

		guiGraphics.method_25290(
				TAB_TEXTURE,
				this.leftPos - TAB_WIDTH,
				this.topPos,
				0,
				0,
				TAB_WIDTH,
				TAB_HEIGHT,
				TAB_TEXTURE_SIZE,
				TAB_TEXTURE_SIZE);
		guiGraphics.method_25290(
				TEXTURE,
				this.leftPos,
				this.topPos,
				0,
				0,
				IMAGE_WIDTH,
				IMAGE_HEIGHT,
				256,
				IMAGE_HEIGHT);

		int mapLeft = this.leftPos + MAP_X;
		int mapTop = this.topPos + MAP_Y;
		// The scissor works in unscaled screen coordinates.
		guiGraphics.method_44379(
				toScreenCoordinate(mapLeft),
				toScreenCoordinate(mapTop),
				toScreenCoordinate(mapLeft + MAP_WIDTH),
				toScreenCoordinate(mapTop + MAP_HEIGHT));
		// Systems and orbits are drawn first, then the zoom label, jump button and player marker
		// on top, all clipped to the map. The tab is drawn after the clip ends because it lies
		// outside the map.
		this.renderSystems(guiGraphics, time);
		this.renderZoom(guiGraphics);
		this.renderJumpButton(guiGraphics, uiMouseX, uiMouseY);
		this.renderPlayerLocation(guiGraphics, time);
		guiGraphics.method_44380();
		this.renderDestinationTab(guiGraphics);
		guiGraphics.method_51448().method_22909();

		// The tooltip comes after the pose is restored, so it takes the raw mouseX and mouseY in
		// screen pixels. The presence check keeps orElseThrow in systemTooltip from failing.
		if (this.hoveredSystem != null
				&& HyperdriveSystemManager.get(this.hoveredSystem).isPresent()) {
			guiGraphics.method_51434(this.field_22793, this.systemTooltip(this.hoveredSystem, time), mouseX, mouseY);
		}

		super.method_25394(guiGraphics, mouseX, mouseY, partialTick);
	}

	/**
	 * Sorting by id string gives the same draw order every frame, so where systems overlap the
	 * later id is drawn on top.
	 */
	private void renderSystems(class_332 guiGraphics, double time) {
		List<Map.Entry<class_2960, HyperdriveSystemDefinition>> systems = new ArrayList<>(HyperdriveSystemManager.all().entrySet());
		systems.sort(Comparator.comparing(entry -> entry.getKey().toString()));
		for (Map.Entry<class_2960, HyperdriveSystemDefinition> entry : systems) {
			class_2960 id = entry.getKey();
			HyperdriveSystemDefinition definition = entry.getValue();
			// Body positions are computed once per system and shared by the orbit outlines and the
			// sprites.
			Map<class_2960, BodyPosition> positions = this.bodyPositions(definition, time);
			this.renderOrbits(guiGraphics, definition, positions);

			// Selection wins over hover, and the state applies to the sun and all bodies of the
			// system together.
			NodeState state = this.selectedSystem != null && this.selectedSystem.equals(id)
					? NodeState.SELECTED
					: this.hoveredSystem != null && this.hoveredSystem.equals(id)
					? NodeState.HIGHLIGHTED
					: NodeState.NORMAL;
			List<BodyPosition> sortedBodies = new ArrayList<>(positions.values());
			// Sorted by mapY so lower bodies overlap higher ones.
			sortedBodies.sort(Comparator.comparingDouble(BodyPosition::mapY));
			double sunX = this.screenX(definition.map().x());
			double sunY = this.screenY(definition.map().y());
			// Bodies above the sun are drawn behind it, the rest in front of it.
			for (BodyPosition body : sortedBodies) {
				if (body.mapY() < definition.map().y()) {
					this.renderBody(guiGraphics, body, state);
				}
			}
			this.renderSun(guiGraphics, sunX, sunY, state);
			for (BodyPosition body : sortedBodies) {
				if (body.mapY() >= definition.map().y()) {
					this.renderBody(guiGraphics, body, state);
				}
			}
		}
	}

	/**
	 * Each orbit is centered on its parent's current position when the parent was already placed,
	 * else on the sun. Radii use the same ORBIT_SPACING and scale as bodyPositions and screenX, so
	 * bodies sit on their outlines.
	 */
	private void renderOrbits(
			class_332 guiGraphics,
			HyperdriveSystemDefinition definition,
			Map<class_2960, BodyPosition> positions) {
		for (HyperdriveSystemDefinition.Body body : definition.bodies()) {
			double centerMapX = definition.map().x();
			double centerMapY = definition.map().y();
			if (body.parent().isPresent()) {
				BodyPosition parent = positions.get(body.parent().get());
				if (parent != null) {
					centerMapX = parent.mapX();
					centerMapY = parent.mapY();
				}
			}
			this.drawEllipse(
					guiGraphics,
					this.screenX(centerMapX),
					this.screenY(centerMapY),
					body.orbit().radiusX() * ORBIT_SPACING * this.scale(),
					body.orbit().radiusY() * ORBIT_SPACING * this.scale());
		}
	}

	/**
	 * Approximates the ellipse with ELLIPSE_STEPS straight segments, starting at angle 0 and
	 * closing back to the first point. gradientIndex carries over between segments, so the
	 * gradient pattern runs continuously around the orbit.
	 */
	private void drawEllipse(
			class_332 guiGraphics,
			double centerX,
			double centerY,
			double radiusX,
			double radiusY) {
		int firstX = class_3532.method_15357(centerX + radiusX);
		int firstY = class_3532.method_15357(centerY);
		int previousX = firstX;
		int previousY = firstY;
		int gradientIndex = 0;
		for (int i = 1; i < ELLIPSE_STEPS; i++) {
			double angle = Math.PI * 2.0D * i / ELLIPSE_STEPS;
			int x = class_3532.method_15357(centerX + Math.cos(angle) * radiusX);
			int y = class_3532.method_15357(centerY + Math.sin(angle) * radiusY);
			gradientIndex = this.drawOrbitSegment(guiGraphics, previousX, previousY, x, y, gradientIndex);
			previousX = x;
			previousY = y;
		}
		this.drawOrbitSegment(guiGraphics, previousX, previousY, firstX, firstY, gradientIndex);
	}

	// Bresenham line, one gradient texel per pixel.
	private int drawOrbitSegment(
			class_332 guiGraphics,
			int startX,
			int startY,
			int endX,
			int endY,
			int gradientIndex) {
		// deltaY is kept negative, as in the all-quadrant Bresenham form, so a single error term
		// decides whether to step in x, y or both.
		int x = startX;
		int y = startY;
		int deltaX = Math.abs(endX - startX);
		int stepX = startX < endX ? 1 : -1;
		int deltaY = -Math.abs(endY - startY);
		int stepY = startY < endY ? 1 : -1;
		int error = deltaX + deltaY;
		// The start pixel is skipped and only the following ones are drawn, so each joint is drawn
		// once, as the previous segment's last pixel. A zero-length segment draws nothing and
		// returns the index unchanged.
		while (x != endX || y != endY) {
			int doubledError = error * 2;
			if (doubledError >= deltaY) {
				error += deltaY;
				x += stepX;
			}
			if (doubledError <= deltaX) {
				error += deltaX;
				y += stepY;
			}
			// Each pixel samples one texel of a 16-wide gradient strip starting at
			// ORBIT_GRADIENT_U, cycling with gradientIndex modulo 16.
			guiGraphics.method_25290(
					TEXTURE,
					x,
					y,
					ORBIT_GRADIENT_U + (gradientIndex % 16),
					0.0F,
					1,
					1,
					256,
					IMAGE_HEIGHT);
			gradientIndex++;
		}
		return gradientIndex;
	}

	/**
	 * NORMAL draws a 6 pixel sprite offset by 3; the other states draw an 8 pixel sprite offset by
	 * 4, so both are centered on the sun's point.
	 */
	private void renderSun(class_332 guiGraphics, double centerX, double centerY, NodeState state) {
		if (state == NodeState.NORMAL) {
			guiGraphics.method_25290(
					TEXTURE,
					class_3532.method_15357(centerX) - 3,
					class_3532.method_15357(centerY) - 3,
					SUN_NORMAL_U,
					SUN_NORMAL_V,
					6,
					6,
					256,
					IMAGE_HEIGHT);
		} else {
			int v = state == NodeState.SELECTED ? SUN_SELECTED_V : SUN_HIGHLIGHT_V;
			guiGraphics.method_25290(
					TEXTURE,
					class_3532.method_15357(centerX) - 4,
					class_3532.method_15357(centerY) - 4,
					SUN_STATE_U,
					v,
					8,
					8,
					256,
					IMAGE_HEIGHT);
		}
	}

	/**
	 * Same scheme as renderSun but smaller: a 4 pixel sprite offset by 2, or a 6 pixel state
	 * sprite offset by 3.
	 */
	private void renderBody(class_332 guiGraphics, BodyPosition position, NodeState state) {
		double centerX = this.screenX(position.mapX());
		double centerY = this.screenY(position.mapY());
		if (state == NodeState.NORMAL) {
			guiGraphics.method_25290(
					TEXTURE,
					class_3532.method_15357(centerX) - 2,
					class_3532.method_15357(centerY) - 2,
					BODY_NORMAL_U,
					BODY_NORMAL_V,
					4,
					4,
					256,
					IMAGE_HEIGHT);
		} else {
			int v = state == NodeState.SELECTED ? BODY_SELECTED_V : BODY_HIGHLIGHT_V;
			guiGraphics.method_25290(
					TEXTURE,
					class_3532.method_15357(centerX) - 3,
					class_3532.method_15357(centerY) - 3,
					BODY_STATE_U,
					v,
					6,
					6,
					256,
					IMAGE_HEIGHT);
		}
	}

	/**
	 * Zoom label near the top right of the map: the icon sits 39 pixels left of the map's right
	 * edge, followed by the rounded percentage, so zoom 0.45 shows 45%.
	 */
	private void renderZoom(class_332 guiGraphics) {
		int x = this.leftPos + MAP_X + MAP_WIDTH - 39;
		int y = this.topPos + MAP_Y + 2;
		guiGraphics.method_52706(SEARCH_ICON, x, y, 8, 8);
		String percentage = Math.round(this.zoom * 100.0D) + "%";
		guiGraphics.method_51433(this.field_22793, percentage, x + 10, y, 0xFFFFFFFF, true);
	}

	/**
	 * Drawn only with both a system and a destination selected, matching the click check in
	 * method_25402. The clicked sprite takes priority over hover while the countdown runs.
	 */
	private void renderJumpButton(class_332 guiGraphics, double mouseX, double mouseY) {
		if (this.selectedSystem == null || this.selectedDestination == null) {
			return;
		}

		int x = this.leftPos + (IMAGE_WIDTH - BUTTON_WIDTH) / 2;
		int y = this.topPos + BUTTON_Y;
		int v;
		if (this.jumpPressedTicks > 0) {
			v = BUTTON_CLICKED_V;
		} else if (inside(mouseX, mouseY, x, y, BUTTON_WIDTH, BUTTON_HEIGHT)) {
			v = BUTTON_HIGHLIGHT_V;
		} else {
			v = BUTTON_NORMAL_V;
		}
		guiGraphics.method_25290(
				TEXTURE,
				x,
				y,
				BUTTON_U,
				v,
				BUTTON_WIDTH,
				BUTTON_HEIGHT,
				256,
				IMAGE_HEIGHT);
		class_2561 jump = class_2561.method_43471("gui.swbb.hyperdrive.jump");
		// The label is centered from its measured width and placed 5 pixels below the button top.
		guiGraphics.method_51439(
				this.field_22793,
				jump,
				x + (BUTTON_WIDTH - this.field_22793.method_27525(jump)) / 2,
				y + 5,
				0xFFFFFFFF,
				true);
	}

	/**
	 * Because this runs every frame, it also drops a selected destination that the selected system
	 * no longer offers, cancelling any pending jump.
	 */
	private void renderDestinationTab(class_332 guiGraphics) {
		if (this.selectedSystem == null) {
			return;
		}
		HyperdriveSystemDefinition definition = HyperdriveSystemManager.get(this.selectedSystem).orElse(null);
		if (definition == null) {
			return;
		}
		if (this.selectedDestination != null && definition.destination(this.selectedDestination).isEmpty()) {
			this.selectedDestination = null;
			this.jumpPressedTicks = 0;
		}

		int x = this.leftPos - TAB_WIDTH + TAB_TILE_X;
		int y = this.topPos + TAB_TILE_Y;
		guiGraphics.method_25290(
				TAB_TEXTURE,
				x,
				y,
				TAB_TILE_U,
				TAB_SYSTEM_V,
				TAB_TILE_WIDTH,
				TAB_TILE_HEIGHT,
				TAB_TEXTURE_SIZE,
				TAB_TEXTURE_SIZE);
		drawFittedText(
				guiGraphics,
				class_2561.method_43471(definition.name()),
				x,
				y,
				TAB_TILE_WIDTH,
				TAB_TILE_HEIGHT,
				0xFF0E1419);

		// The scroll is clamped again here because the list size may have changed. Row 0 is the
		// system header, so destination rows start one tile lower.
		List<HyperdriveSystemDefinition.Destination> destinations = definition.destinationOptions();
		this.clampDestinationScroll(destinations.size());
		int end = Math.min(destinations.size(), this.destinationScroll + TAB_VISIBLE_OPTIONS);
		for (int index = this.destinationScroll; index < end; index++) {
			var destination = destinations.get(index);
			// With scroll 2, index 3 lands in row 2, at y + 11 * 2 = y + 22.
			int rowY = y + TAB_TILE_HEIGHT * (index - this.destinationScroll + 1);
			// Hovered and selected rows share the same highlighted tile and dark text.
			boolean active = destination.id().equals(this.selectedDestination)
					|| destination.id().equals(this.hoveredDestination);
			guiGraphics.method_25290(
					TAB_TEXTURE,
					x,
					rowY,
					TAB_TILE_U,
					active ? TAB_HOVER_V : TAB_OPTION_V,
					TAB_TILE_WIDTH,
					TAB_TILE_HEIGHT,
					TAB_TEXTURE_SIZE,
					TAB_TEXTURE_SIZE);
			drawFittedText(
					guiGraphics,
					class_2561.method_43471(destination.name()),
					x,
					rowY,
					TAB_TILE_WIDTH,
					TAB_TILE_HEIGHT,
					active ? 0xFF0E1419 : 0xFFFFFFFF);
		}
	}

	// Draws the text centered in the box, shrunk to fit its width if needed.
	private void drawFittedText(
			class_332 guiGraphics,
			class_2561 text,
			int x,
			int y,
			int width,
			int height,
			int color) {
		// Width is at least 1 so empty text cannot divide by zero. Two pixels of padding are kept
		// on each side, so a 60 pixel name in a 48 wide tile scales by 44 / 60, about 0.73, while
		// narrower text keeps scale 1.
		int textWidth = Math.max(1, this.field_22793.method_27525(text));
		float textScale = Math.min(1.0F, (width - 4.0F) / textWidth);
		guiGraphics.method_51448().method_22903();
		// Translating to the box center first makes the scale shrink text around that center;
		// drawing at minus half the width and half of field_2000 then centers it.
		guiGraphics.method_51448().method_46416(x + width / 2.0F, y + height / 2.0F, 0.0F);
		guiGraphics.method_51448().method_22905(textScale, textScale, 1.0F);
		guiGraphics.method_51439(this.field_22793, text, -textWidth / 2, -this.field_22793.field_2000 / 2, color, false);
		guiGraphics.method_51448().method_22909();
	}

	private void renderPlayerLocation(class_332 guiGraphics, double time) {
		this.playerMapPosition(time).ifPresent(position -> {
			// The frame index alternates 0 and 1 every 20 ticks: time 0 to 19 uses the first
			// sprite, 20 to 39 the second.
			int frame = class_3532.method_15357(time / PLAYER_LOCATION_FRAME_TICKS) & 1;
			int u = frame == 0 ? PLAYER_LOCATION_FIRST_U : PLAYER_LOCATION_SECOND_U;
			// Minus 1 centers the 3 pixel marker on its point.
			int x = class_3532.method_15357(this.screenX(position.x())) - 1;
			int y = class_3532.method_15357(this.screenY(position.y())) - 1;
			guiGraphics.method_25290(
					TEXTURE,
					x,
					y,
					u,
					PLAYER_LOCATION_V,
					PLAYER_LOCATION_SIZE,
					PLAYER_LOCATION_SIZE,
					256,
					IMAGE_HEIGHT);
		});
	}

	/**
	 * In space the raw position is used with the nearest planetary system; on a surface, a
	 * SpaceCoordinateMapper for that surface's system converts it at the given time. The offset
	 * from the sun on field_1352 and field_1350 is scaled and added to the map center, so 500
	 * units along field_1352 becomes 500 * 0.01 * 1.8 = 9 map units.
	 */
	private Optional<MapPosition> playerMapPosition(double time) {
		if (this.field_22787 == null || this.field_22787.field_1724 == null) {
			return Optional.empty();
		}

		class_243 playerPosition = this.field_22787.field_1724.method_5668().method_19538();
		PlanetarySystemDefinition physicalSystem;
		class_243 spacePosition;
		if (PlanetarySystems.isSpace(this.field_22787.field_1724.method_37908().method_27983())) {
			physicalSystem = PlanetarySystems.nearest(playerPosition, time).orElse(null);
			spacePosition = playerPosition;
		} else {
			physicalSystem = PlanetarySystems.forSurface(this.field_22787.field_1724.method_37908().method_27983()).orElse(null);
			spacePosition = physicalSystem == null
					? null
					: new SpaceCoordinateMapper(physicalSystem, time).toSpace(playerPosition);
		}
		if (physicalSystem == null || spacePosition == null) {
			return Optional.empty();
		}

		HyperdriveSystemDefinition mapSystem = HyperdriveSystemManager.get(physicalSystem.id()).orElse(null);
		if (mapSystem == null) {
			return Optional.empty();
		}

		class_243 systemCenter = physicalSystem.sunPosition();
		return Optional.of(new MapPosition(
				mapSystem.map().x()
						+ (spacePosition.field_1352 - systemCenter.field_1352) * SPACE_TO_MAP_SCALE * ORBIT_SPACING,
				mapSystem.map().y()
						+ (spacePosition.field_1350 - systemCenter.field_1350) * SPACE_TO_MAP_SCALE * ORBIT_SPACING));
	}

	@Override
	public boolean method_25402(double mouseX, double mouseY, int button) {
		double uiMouseX = toUiCoordinate(mouseX);
		double uiMouseY = toUiCoordinate(mouseY);
		if (button == 0 && this.selectedSystem != null) {
			Optional<class_2960> clickedDestination = this.destinationAt(uiMouseX, uiMouseY);
			if (clickedDestination.isPresent()) {
				this.selectedDestination = clickedDestination.get();
				// Picking a destination cancels a pending jump.
				this.jumpPressedTicks = 0;
				this.playClick();
				return true;
			}
		}
		if (button == 0
				&& this.selectedSystem != null
				&& this.selectedDestination != null
				&& this.jumpPressedTicks == 0) {
			int x = this.leftPos + (IMAGE_WIDTH - BUTTON_WIDTH) / 2;
			int y = this.topPos + BUTTON_Y;
			if (inside(uiMouseX, uiMouseY, x, y, BUTTON_WIDTH, BUTTON_HEIGHT)) {
				this.jumpPressedTicks = 4;
				this.playClick();
				return true;
			}
		}
		if (button == 0 && this.insideMap(uiMouseX, uiMouseY)) {
			// Uses the tick time without partialTick, so the hit test may differ from the drawn
			// positions by less than one tick of motion.
			double time = this.field_22787 != null && this.field_22787.field_1687 != null
					? this.field_22787.field_1687.method_8510()
					: 0.0D;
			Optional<class_2960> clicked = this.systemAt(uiMouseX, uiMouseY, time);
			if (clicked.isPresent()) {
				this.selectedSystem = clicked.get();
				// Selecting a system clears the destination and scroll, because destinations
				// belong to a system.
				this.selectedDestination = null;
				this.destinationScroll = 0;
				this.jumpPressedTicks = 0;
				this.playClick();
			} else {
				this.panning = true;
			}
			// Inside the map the click is consumed either way.
			return true;
		}
		return super.method_25402(mouseX, mouseY, button);
	}

	@Override
	public boolean method_25403(double mouseX, double mouseY, int button, double deltaX, double deltaY) {
		if (button == 0 && this.panning) {
			// Drag deltas are in screen pixels; dividing by UI_SCALE and the current scale
			// converts them to map units, and subtracting makes the map follow the cursor. At
			// scale 1, a 15 pixel drag moves the camera 10 map units.
			this.cameraX -= deltaX / (UI_SCALE * this.scale());
			this.cameraY -= deltaY / (UI_SCALE * this.scale());
			this.clampCamera();
			return true;
		}
		return super.method_25403(mouseX, mouseY, button, deltaX, deltaY);
	}

	@Override
	public boolean method_25406(double mouseX, double mouseY, int button) {
		if (button == 0 && this.panning) {
			this.panning = false;
			return true;
		}
		return super.method_25406(mouseX, mouseY, button);
	}

	@Override
	public boolean method_25401(double mouseX, double mouseY, double deltaX, double deltaY) {
		double uiMouseX = toUiCoordinate(mouseX);
		double uiMouseY = toUiCoordinate(mouseY);
		if (this.insideDestinationList(uiMouseX, uiMouseY) && this.selectedSystem != null) {
			int destinationCount = HyperdriveSystemManager.get(this.selectedSystem)
					.map(definition -> definition.destinationOptions().size())
					.orElse(0);
			// Positive deltaY scrolls toward earlier rows.
			this.destinationScroll += deltaY > 0.0D ? -1 : deltaY < 0.0D ? 1 : 0;
			this.clampDestinationScroll(destinationCount);
			return true;
		}
		if (!this.insideMap(uiMouseX, uiMouseY)) {
			return super.method_25401(mouseX, mouseY, deltaX, deltaY);
		}

		// Zoom around the map point under the cursor.
		double oldScale = this.scale();
		double mapCenterX = this.leftPos + MAP_X + MAP_WIDTH / 2.0D;
		double mapCenterY = this.topPos + MAP_Y + MAP_HEIGHT / 2.0D;
		// pointedX and pointedY are the map point under the cursor before the zoom; solving for
		// the camera afterwards keeps that point under the cursor, unless clampCamera then shifts
		// it. Each scroll step changes zoom by deltaY * 0.1.
		double pointedX = this.cameraX + (uiMouseX - mapCenterX) / oldScale;
		double pointedY = this.cameraY + (uiMouseY - mapCenterY) / oldScale;
		this.zoom = class_3532.method_15350(this.zoom + deltaY * 0.1D, 0.0D, 1.0D);
		double newScale = this.scale();
		this.cameraX = pointedX - (uiMouseX - mapCenterX) / newScale;
		this.cameraY = pointedY - (uiMouseY - mapCenterY) / newScale;
		this.clampCamera();
		return true;
	}

	/**
	 * Rows start one tile below the header, so a cursor 25 pixels below the header top gives (25 -
	 * 11) / 11, row 1. Rows past the last destination return empty, so blank rows of short lists
	 * are not clickable.
	 */
	private Optional<class_2960> destinationAt(double mouseX, double mouseY) {
		if (this.selectedSystem == null || !this.insideDestinationList(mouseX, mouseY)) {
			return Optional.empty();
		}

		List<HyperdriveSystemDefinition.Destination> destinations = HyperdriveSystemManager.get(this.selectedSystem)
				.map(HyperdriveSystemDefinition::destinationOptions)
				.orElse(List.of());
		// Clamped here too because this also runs from the mouse handlers, before any render
		// clamps it.
		this.clampDestinationScroll(destinations.size());
		int row = class_3532.method_15357(
				(mouseY - (this.topPos + TAB_TILE_Y + TAB_TILE_HEIGHT)) / TAB_TILE_HEIGHT);
		int index = this.destinationScroll + row;
		return index >= this.destinationScroll
				&& index < destinations.size()
				&& row < TAB_VISIBLE_OPTIONS
				? Optional.of(destinations.get(index).id())
				: Optional.empty();
	}

	private boolean insideDestinationList(double mouseX, double mouseY) {
		int x = this.leftPos - TAB_WIDTH + TAB_TILE_X;
		int y = this.topPos + TAB_TILE_Y + TAB_TILE_HEIGHT;
		return inside(mouseX, mouseY, x, y, TAB_TILE_WIDTH, TAB_TILE_HEIGHT * TAB_VISIBLE_OPTIONS);
	}

	/**
	 * With 10 destinations and 7 visible rows the scroll is held in 0..3; with 7 or fewer it is
	 * always 0.
	 */
	private void clampDestinationScroll(int destinationCount) {
		this.destinationScroll = class_3532.method_15340(
				this.destinationScroll,
				0,
				Math.max(0, destinationCount - TAB_VISIBLE_OPTIONS));
	}

	/**
	 * Returns the first system whose sun is within 6 UI pixels of the cursor or that has any body
	 * within 5. Iteration follows the order of all(), not the sorted draw order, so overlapping
	 * systems may resolve differently from the one drawn on top.
	 */
	private Optional<class_2960> systemAt(double mouseX, double mouseY, double time) {
		if (!this.insideMap(mouseX, mouseY)) {
			return Optional.empty();
		}

		for (Map.Entry<class_2960, HyperdriveSystemDefinition> entry : HyperdriveSystemManager.all().entrySet()) {
			HyperdriveSystemDefinition definition = entry.getValue();
			if (near(mouseX, mouseY, this.screenX(definition.map().x()), this.screenY(definition.map().y()), 6.0D)) {
				return Optional.of(entry.getKey());
			}
			for (BodyPosition body : this.bodyPositions(definition, time).values()) {
				if (near(mouseX, mouseY, this.screenX(body.mapX()), this.screenY(body.mapY()), 5.0D)) {
					return Optional.of(entry.getKey());
				}
			}
		}
		return Optional.empty();
	}

	/**
	 * Bodies are placed in definition order, and a child is centered on its parent only if the
	 * parent came earlier in bodies(); otherwise it orbits the sun. The angle is time /
	 * periodTicks plus phase, in turns: period 400 and phase 0.25 at time 100 give 0.5 turns.
	 */
	private Map<class_2960, BodyPosition> bodyPositions(HyperdriveSystemDefinition definition, double time) {
		Map<class_2960, BodyPosition> positions = new HashMap<>();
		for (HyperdriveSystemDefinition.Body body : definition.bodies()) {
			double centerX = definition.map().x();
			double centerY = definition.map().y();
			if (body.parent().isPresent()) {
				BodyPosition parent = positions.get(body.parent().get());
				if (parent != null) {
					centerX = parent.mapX();
					centerY = parent.mapY();
				}
			}
			HyperdriveSystemDefinition.Orbit orbit = body.orbit();
			double angle = Math.PI * 2.0D * (time / orbit.periodTicks() + orbit.phase());
			positions.put(body.id(), new BodyPosition(
					body,
					centerX + Math.cos(angle) * orbit.radiusX() * ORBIT_SPACING,
					centerY + Math.sin(angle) * orbit.radiusY() * ORBIT_SPACING));
		}
		return positions;
	}

	/**
	 * The first line is the system name with a colon. Then comes one line per body that the
	 * matching PlanetarySystems entry can place at displayedTime, for example 40 for gameTime
	 * 47.6. Without a planetary system of this id only the name line appears.
	 */
	private List<class_2561> systemTooltip(class_2960 systemId, double gameTime) {
		HyperdriveSystemDefinition definition = HyperdriveSystemManager.get(systemId).orElseThrow();
		List<class_2561> lines = new ArrayList<>();
		lines.add(class_2561.method_43471(definition.name()).method_27693(":").method_27692(class_124.field_1063));
		// Positions are sampled once per second so the tooltip does not flicker.
		double displayedTime = Math.floor(gameTime / 20.0D) * 20.0D;
		PlanetarySystems.forId(systemId).ifPresent(system -> {
			for (HyperdriveSystemDefinition.Body body : definition.bodies()) {
				system.bodyAt(body.id(), displayedTime).ifPresent(physicalBody -> lines.add(
						class_2561.method_43470("- ")
								.method_10852(class_2561.method_43471(body.name()))
								.method_10852(class_2561.method_43470(" " + coordinates(physicalBody.spacePosition())))
								.method_27692(class_124.field_1063)));
			}
		});
		return lines;
	}

	private static String coordinates(class_243 position) {
		// Locale.ROOT keeps a dot as the decimal separator regardless of the user's locale.
		return String.format(Locale.ROOT, "(%.1f, %.1f, %.1f)", position.field_1352, position.field_1351, position.field_1350);
	}

	/**
	 * Bounds are the extremes of all system map centers, widened by MAP_MARGIN; on each axis the
	 * camera may move only until the viewport edge reaches a bound. With no systems the camera is
	 * reset to the origin.
	 */
	private void clampCamera() {
		if (HyperdriveSystemManager.all().isEmpty()) {
			this.cameraX = 0.0D;
			this.cameraY = 0.0D;
			return;
		}
		double minX = HyperdriveSystemManager.all().values().stream()
				.mapToDouble(system -> system.map().x())
				.min()
				.orElse(0.0D) - MAP_MARGIN;
		double maxX = HyperdriveSystemManager.all().values().stream()
				.mapToDouble(system -> system.map().x())
				.max()
				.orElse(0.0D) + MAP_MARGIN;
		double minY = HyperdriveSystemManager.all().values().stream()
				.mapToDouble(system -> system.map().y())
				.min()
				.orElse(0.0D) - MAP_MARGIN;
		double maxY = HyperdriveSystemManager.all().values().stream()
				.mapToDouble(system -> system.map().y())
				.max()
				.orElse(0.0D) + MAP_MARGIN;
		// The half-view size in map units shrinks as scale grows: 149 / 2 = 74.5 units at scale 1,
		// about 413.9 at scale 0.18.
		this.cameraX = clampAxis(this.cameraX, minX, maxX, MAP_WIDTH / (2.0D * this.scale()));
		this.cameraY = clampAxis(this.cameraY, minY, maxY, MAP_HEIGHT / (2.0D * this.scale()));
	}

	// Centers the axis when the whole range fits in the view.
	private static double clampAxis(double value, double min, double max, double viewRadius) {
		// Systems spanning x 0 to 100 give bounds -90 to 190, 280 wide. At scale 1 the view is 149
		// wide, so the camera stays within -15.5 to 115.5; once the view exceeds 280 it is pinned
		// at 50.
		if (max - min <= viewRadius * 2.0D) {
			return (min + max) * 0.5D;
		}
		return class_3532.method_15350(value, min + viewRadius, max - viewRadius);
	}

	/**
	 * Pixels per map unit, derived from zoom and the two scale bounds; every map-to-screen
	 * conversion and camera clamp depends on it.
	 */
	private double scale() {
		return class_3532.method_16436(this.zoom, MIN_SCALE, MAX_SCALE);
	}

	/**
	 * The camera point lands at the viewport center, and other points are offset by their map
	 * distance times scale.
	 */
	private double screenX(double mapX) {
		return this.leftPos + MAP_X + MAP_WIDTH / 2.0D + (mapX - this.cameraX) * this.scale();
	}

	private double screenY(double mapY) {
		return this.topPos + MAP_Y + MAP_HEIGHT / 2.0D + (mapY - this.cameraY) * this.scale();
	}

	private boolean insideMap(double mouseX, double mouseY) {
		return inside(mouseX, mouseY, this.leftPos + MAP_X, this.topPos + MAP_Y, MAP_WIDTH, MAP_HEIGHT);
	}

	private static boolean inside(double mouseX, double mouseY, int x, int y, int width, int height) {
		// Half-open box: the right and bottom edges are outside, so adjacent tiles never both
		// match.
		return mouseX >= x && mouseX < x + width && mouseY >= y && mouseY < y + height;
	}

	/**
	 * Compares squared distances, so no square root is needed; a point exactly on the radius
	 * counts as near.
	 */
	private static boolean near(double x, double y, double centerX, double centerY, double radius) {
		double dx = x - centerX;
		double dy = y - centerY;
		return dx * dx + dy * dy <= radius * radius;
	}

	private static double toUiCoordinate(double screenCoordinate) {
		return screenCoordinate / UI_SCALE;
	}

	/**
	 * Used only for the scissor rectangle, which takes unscaled coordinates.
	 */
	private static int toScreenCoordinate(int uiCoordinate) {
		return class_3532.method_15375(uiCoordinate * UI_SCALE);
	}

	private void playClick() {
		if (this.field_22787 != null) {
			this.field_22787.method_1483().method_4873(class_1109.method_47978(class_3417.field_15015, 1.0F));
		}
	}

	@Override
	public boolean method_25421() {
		return false;
	}

	/**
	 * Visual state shared by a system's sun and bodies, chosen once per system in renderSystems.
	 */
	private enum NodeState {
		NORMAL,
		HIGHLIGHTED,
		SELECTED
	}

	/**
	 * A body's map position at one moment, as built by bodyPositions.
	 */
	private record BodyPosition(HyperdriveSystemDefinition.Body body, double mapX, double mapY) {
	}

	/**
	 * Player marker position in map units, produced by playerMapPosition.
	 */
	private record MapPosition(double x, double y) {
	}
}
