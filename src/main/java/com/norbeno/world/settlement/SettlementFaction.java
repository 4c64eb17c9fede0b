/*
 * Lists the factions that can hold a settlement, each with a serialized name, the reputation
 * faction it maps to, an icon glyph and a display colour used by the entry HUD. canRaid gives the
 * one-way raid rules and isHostileTo the two-way hostility rules; byName restores a faction from
 * its serialized name.
 */
package com.norbeno.world.settlement;

import com.norbeno.reputation.ReputationFaction;

import net.minecraft.class_3542;

/**
 * Factions that can control a settlement.
 */
public enum SettlementFaction implements class_3542 {
    EMPIRE("empire", ReputationFaction.EMPIRE, '\uE000', 0xC7CCD4),
    REBEL_ALLIANCE("rebel_alliance", ReputationFaction.REBEL_ALLIANCE, '\uE001', 0xE8562A),
    SEPARATISTS("separatists", ReputationFaction.SEPARATISTS, '\uE002', 0x536FD0),
    MANDALORIANS("mandalorians", ReputationFaction.MANDALORIAN, '\uE003', 0xD6D9DD);

    private final String serializedName;
    private final ReputationFaction reputationFaction;
    private final char iconGlyph;
    private final int displayColor;

    SettlementFaction(String serializedName, ReputationFaction reputationFaction, char iconGlyph, int displayColor) {
        this.serializedName = serializedName;
        this.reputationFaction = reputationFaction;
        this.iconGlyph = iconGlyph;
        this.displayColor = displayColor;
    }

    /**
     * The serialized name, which is also the suffix of the display translation key.
     */
    @Override
    public String method_15434() {
        return serializedName;
    }

    public ReputationFaction reputationFaction() {
        return reputationFaction;
    }

    public String displayTranslationKey() {
        return "settlement.swbb.faction." + serializedName;
    }

    public char iconGlyph() {
        return iconGlyph;
    }

    public int displayColor() {
        return displayColor;
    }

    /**
     * Not symmetric: EMPIRE and SEPARATISTS raid every other faction, REBEL_ALLIANCE raids only
     * EMPIRE and SEPARATISTS, MANDALORIANS only SEPARATISTS. So Mandalorians are hostile to the
     * Empire yet never raid it.
     */
    public boolean canRaid(SettlementFaction controller) {
        if (this == controller) {
            return false;
        }
        // Whether this faction, as attacker, raids a settlement held by the given controller.
        return switch (this) {
            case EMPIRE -> true;
            case REBEL_ALLIANCE -> controller == EMPIRE
                    || controller == SEPARATISTS;
            case SEPARATISTS -> true;
            case MANDALORIANS -> controller == SEPARATISTS;
        };
    }

    /**
     * Hostility between factions; symmetric, unlike the raid motivations.
     */
    public boolean isHostileTo(SettlementFaction other) {
        if (this == other) {
            return false;
        }
        // Checking any pair both ways gives the same answer; REBEL_ALLIANCE and MANDALORIANS are
        // the only pair of different factions that are not hostile.
        return switch (this) {
            case EMPIRE -> true;
            case SEPARATISTS -> true;
            case REBEL_ALLIANCE -> other == EMPIRE || other == SEPARATISTS;
            case MANDALORIANS -> other == EMPIRE || other == SEPARATISTS;
        };
    }

    /**
     * Matching is case-insensitive; an unknown or null name falls back to EMPIRE rather than
     * failing.
     */
    public static SettlementFaction byName(String name) {
        for (SettlementFaction faction : values()) {
            if (faction.serializedName.equalsIgnoreCase(name)) {
                return faction;
            }
        }
        return EMPIRE;
    }
}
