/*
 * Finds a bounty contract by id across the registered catalogs. The list holds only the
 * Mandalorian one.
 */
package com.norbeno.item.bounty;

import java.util.List;
import java.util.Optional;

import net.minecraft.class_2960;

public final class ReputationBountyCatalogs {
    private static final List<ReputationBountyCatalog> CATALOGS = List.of(
            MandalorianBountyContracts.INSTANCE
    );

    private ReputationBountyCatalogs() {
    }

    /**
     * Catalogs are searched in list order and the first match wins, so an id found in two catalogs
     * resolves to the earlier one. An unknown id gives an empty Optional.
     */
    public static Optional<ReputationBountyContract> find(class_2960 id) {
        return CATALOGS.stream()
                .map(catalog -> catalog.find(id))
                .flatMap(Optional::stream)
                .findFirst();
    }
}
