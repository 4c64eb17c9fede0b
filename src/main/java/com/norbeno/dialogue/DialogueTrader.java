/*
 * Interface for something a player can trade with through dialogue: check per player whether a
 * trade exists, open it, and name its button, which defaults to "Trade".
 */
package com.norbeno.dialogue;

import net.minecraft.class_3222;

public interface DialogueTrader {
    boolean hasDialogueTrade(class_3222 player);

    void openDialogueTrade(class_3222 player);

    default String dialogueTradeLabel() {
        return "Trade";
    }
}
