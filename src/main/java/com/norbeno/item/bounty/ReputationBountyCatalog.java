/*
 * Holds one faction's bounty contracts twice: as an ordered list and as an id lookup map, both
 * built and checked once in the constructor. A contract from another faction, or a repeated id,
 * makes construction throw IllegalArgumentException.
 */
package com.norbeno.item.bounty;

import com.norbeno.reputation.ReputationFaction;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;

import net.minecraft.class_2960;

public class ReputationBountyCatalog {
    private final ReputationFaction faction;
    private final List<ReputationBountyContract> contracts;
    private final Map<class_2960, ReputationBountyContract> byId;

    protected ReputationBountyCatalog(ReputationFaction faction, List<ReputationBountyContract> contracts) {
        this.faction = Objects.requireNonNull(faction, "faction");
        // Copied so later changes to the caller's list don't reach the catalog. List.copyOf also
        // rejects null entries.
        this.contracts = List.copyOf(contracts);
        LinkedHashMap<class_2960, ReputationBountyContract> indexed = new LinkedHashMap<>();
        for (ReputationBountyContract contract : this.contracts) {
            if (contract.faction() != faction) {
                throw new IllegalArgumentException(contract.id() + " belongs to another faction");
            }
            if (indexed.put(contract.id(), contract) != null) {
                throw new IllegalArgumentException("Duplicate bounty contract " + contract.id());
            }
        }
        // The immutable copy does not keep insertion order, so contracts() is the ordered view.
        this.byId = Map.copyOf(indexed);
    }

    public ReputationFaction faction() {
        return faction;
    }

    public List<ReputationBountyContract> contracts() {
        return contracts;
    }

    public Optional<ReputationBountyContract> find(class_2960 id) {
        return Optional.ofNullable(byId.get(id));
    }

    /**
     * The index follows contracts() order, and an out-of-range index throws.
     */
    public ReputationBountyContract contract(int index) {
        return contracts.get(index);
    }
}
