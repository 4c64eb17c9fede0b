/*
 * Works out how the reputation screen splits every ReputationFaction into pages of up to three
 * columns, which slot each entry takes, and how far along a bar the reputation marker is drawn.
 */
package com.norbeno.client.reputation;

import com.norbeno.reputation.ReputationFaction;

import java.util.Arrays;
import java.util.List;

public final class ReputationScreenLayout {
    public static final int COLUMNS = 3;
    public static final int BAR_WIDTH = 72;
    public static final int INDICATOR_WIDTH = 5;
    private static final List<ReputationFaction> FACTIONS = List.copyOf(Arrays.asList(ReputationFaction.values()));

    private ReputationScreenLayout() {
    }

    public static int pageCount() {
        // Ceiling division with a floor of one page: for 7 factions, (7 + 2) / 3 gives 3, and with
        // none it still returns 1, so floorMod in page() never divides by zero.
        return Math.max(1, (FACTIONS.size() + COLUMNS - 1) / COLUMNS);
    }

    public static List<ReputationFaction> page(int page) {
        // Any page index wraps: with 3 pages, -1 becomes 2, and with 7 factions that page runs
        // from index 6 to 7 and holds one entry.
        int normalized = Math.floorMod(page, pageCount());
        int from = normalized * COLUMNS;
        int to = Math.min(FACTIONS.size(), from + COLUMNS);
        return FACTIONS.subList(from, to);
    }

    public static int slot(int entryIndex, int entriesOnPage) {
        // A lone entry is centred in slot 1 and two entries go to slots 0 and 2, leaving the
        // middle empty; full pages use the index as it is.
        if (entriesOnPage == 1) {
            return 1;
        }
        if (entriesOnPage == 2) {
            return entryIndex * 2;
        }
        return entryIndex;
    }

    public static int indicatorOffset(int reputation) {
        // Reputation spans -100..100 and is mapped onto the bar minus the indicator's width.
        int clamped = Math.max(-100, Math.min(100, reputation));
        float normalized = (clamped + 100) / 200.0F;
        // For example, reputation 0 gives 0.5 times 67, which rounds to 34, while 150 is clamped
        // to 100 and gives 67.
        return Math.round(normalized * (BAR_WIDTH - INDICATOR_WIDTH));
    }
}
