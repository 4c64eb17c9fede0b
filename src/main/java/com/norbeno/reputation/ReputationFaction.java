/*
 * Lists the factions and derives three things from each constant's two strings: a serialized name,
 * an entity-type tag and an icon path. ReputationGameplay scans values() in declaration order and
 * takes the first faction whose tag an entity type carries. Constant order therefore decides which
 * faction wins when tags overlap.
 */
package com.norbeno.reputation;

import com.mojang.serialization.Codec;
import com.norbeno.util.SwbbIds;

import net.minecraft.class_1299;
import net.minecraft.class_2960;
import net.minecraft.class_3542;
import net.minecraft.class_6862;
import net.minecraft.class_7924;

/**
 * The factions players can build reputation with. Membership is data-driven through the
 * {@code factions/<serialized name>} entity-type tags.
 */
public enum ReputationFaction implements class_3542 {
  EMPIRE("empire", "empire"),
  REBEL_ALLIANCE("rebel_alliance", "rebel"),
  MANDALORIAN("mandalorian", "mando"),
  HUTT_CARTEL("hutt_cartel", "hutt"),
  JAWA_MERCHANTS("jawa_merchants", "jaw"),
  TUSKENS("tuskens", "tusken"),
  SEPARATISTS("separatists", "sep");

  public static final Codec<ReputationFaction> CODEC =
      class_3542.method_53955(ReputationFaction::values);

  private final String serializedName;
  private final class_6862<class_1299<?>> entityTypeTag;
  private final class_2960 iconTexture;

  /**
   * For example, MANDALORIAN gets the tag id factions/mandalorian and the icon
   * textures/gui/factions/mando.png, both built by SwbbIds.id.
   */
  ReputationFaction(String serializedName, String iconFileName) {
    this.serializedName = serializedName;
    this.entityTypeTag = class_6862.method_40092(
        class_7924.field_41266, SwbbIds.id("factions/" + serializedName));
    this.iconTexture = SwbbIds.id("textures/gui/factions/" + iconFileName + ".png");
  }

  @Override
  public String method_15434() {
    return serializedName;
  }

  public class_6862<class_1299<?>> entityTypeTag() {
    return entityTypeTag;
  }

  public class_2960 iconTexture() {
    return iconTexture;
  }

  /**
   * Built from the serialized name, e.g. gui.swbb.reputation.faction.hutt_cartel.
   */
  public String translationKey() {
    return "gui.swbb.reputation.faction." + serializedName;
  }

  /**
   * Membership is by tag alone, so one entity type can belong to several factions.
   */
  public boolean contains(class_1299<?> entityType) {
    return entityType.method_20210(entityTypeTag);
  }
}
