/*
 * Remembers which shop menu is open and which entity sells in it, so a screen can look up the
 * living seller, and forwards purchase requests through a sender that can be swapped in. onOpen
 * must run before seller() can return anything. Both buy and the default sender do nothing useful
 * until setSender installs a real one.
 */
package com.norbeno.client.shop;

import com.norbeno.menu.ShopMenu;
import com.norbeno.network.ShopPurchasePayload;

import java.util.function.Consumer;

import net.minecraft.class_1297;
import net.minecraft.class_1309;
import net.minecraft.class_310;

/** Client-side UI handling for shop trading. */
public final class ShopClient {
    private static Consumer<ShopPurchasePayload> sender = payload -> {};
    /**
     * Both ids start at -1, meaning no shop has been opened yet.
     */
    private static int containerId = -1;
    private static int sellerId = -1;

    private ShopClient() {
    }

    public static void setSender(Consumer<ShopPurchasePayload> purchaseSender) {
        sender = purchaseSender;
    }

    public static void onOpen(int menuContainerId, int menuSellerId) {
        containerId = menuContainerId;
        sellerId = menuSellerId;
    }

    public static class_1309 seller(ShopMenu menu) {
        // A menu whose container id differs from the one recorded by onOpen gets null, so a seller
        // id left over from an earlier menu is never resolved against a new one.
        if (menu.field_7763 != containerId || sellerId < 0) return null;
        class_310 minecraft = class_310.method_1551();
        if (minecraft.field_1687 == null) return null;
        class_1297 seller = minecraft.field_1687.method_8469(sellerId);
        // An id that resolves to nothing, or to an entity that is not a class_1309, also yields
        // null.
        return seller instanceof class_1309 living ? living : null;
    }

    public static void buy(ShopMenu menu, int offer, boolean maximum) {
        sender.accept(new ShopPurchasePayload(menu.field_7763, offer, maximum));
    }
}
