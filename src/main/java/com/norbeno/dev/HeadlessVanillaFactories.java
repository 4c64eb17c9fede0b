/*
 * Installs reflection-based factories into SwbbBlockEntities and SwbbMenus, which then build block
 * entity types and menu types through the vanilla constructors. Each factory wraps the mod's
 * constructor interface in a dynamic proxy that implements the vanilla supplier interface. That
 * proxy is passed to the type's constructor, which is looked up by reflection. Only types created
 * after install runs go through these factories.
 */
package com.norbeno.dev;

import com.mojang.datafixers.types.Type;
import com.norbeno.block.SwbbBlockEntities;
import com.norbeno.menu.SwbbMenus;

import java.lang.reflect.Constructor;
import java.lang.reflect.Proxy;
import java.util.Set;

import net.minecraft.class_1661;
import net.minecraft.class_1703;
import net.minecraft.class_2248;
import net.minecraft.class_2338;
import net.minecraft.class_2586;
import net.minecraft.class_2591;
import net.minecraft.class_2680;
import net.minecraft.class_3917;
import net.minecraft.class_7699;
import net.minecraft.class_7701;

final class HeadlessVanillaFactories {
    private HeadlessVanillaFactories() {
    }

    static void install() {
        SwbbBlockEntities.setFactory(new SwbbBlockEntities.BlockEntityTypeFactory(){

            @Override
            public <T extends class_2586> class_2591<T> create(SwbbBlockEntities.BlockEntityConstructor<T> constructor, class_2248 ... blocks) {
                return HeadlessVanillaFactories.newBlockEntityType(constructor, blocks);
            }
        });
        SwbbMenus.setFactory(new SwbbMenus.MenuTypeFactory(){

            @Override
            public <T extends class_1703> class_3917<T> create(SwbbMenus.MenuConstructor<T> constructor) {
                return HeadlessVanillaFactories.newMenuType(constructor);
            }
        });
    }

    private static <T extends class_2586> class_2591<T> newBlockEntityType(SwbbBlockEntities.BlockEntityConstructor<T> constructor, class_2248 ... blocks) {
        try {
            // The nested supplier interface is looked up by its binary name. If it is not found,
            // ClassNotFoundException is caught below as a ReflectiveOperationException.
            Class<?> supplierType = Class.forName("net.minecraft.class_2591$class_5559");
            // The proxy receives the position and state as the two call arguments and casts them
            // for the mod's constructor.
            Object supplier = HeadlessVanillaFactories.proxyOf(supplierType, args -> constructor.create((class_2338)args[0], (class_2680)args[1]));
            Constructor<class_2591> vanillaConstructor = class_2591.class.getConstructor(supplierType, Set.class, Type.class);
            // Set.of throws IllegalArgumentException if the same block is passed twice, and
            // NullPointerException on a null block. The datafixer Type argument is passed as null.
            return vanillaConstructor.newInstance(supplier, Set.of(blocks), null);
        }
        catch (ReflectiveOperationException exception) {
            throw new IllegalStateException("Headless BlockEntityType construction failed", exception);
        }
    }

    private static <T extends class_1703> class_3917<T> newMenuType(SwbbMenus.MenuConstructor<T> constructor) {
        try {
            Class<?> supplierType = Class.forName("net.minecraft.class_3917$class_3918");
            Object supplier = HeadlessVanillaFactories.proxyOf(supplierType, args -> constructor.create((Integer)args[0], (class_1661)args[1]));
            // This constructor is not public, so it is fetched as declared and made accessible on
            // the next line.
            Constructor<class_3917> vanillaConstructor = class_3917.class.getDeclaredConstructor(supplierType, class_7699.class);
            vanillaConstructor.setAccessible(true);
            return vanillaConstructor.newInstance(supplier, class_7701.field_40182);
        }
        catch (ReflectiveOperationException exception) {
            throw new IllegalStateException("Headless MenuType construction failed", exception);
        }
    }

    // Implements the vanilla supplier interface through a proxy, forwarding "create" to the given call.
    private static Object proxyOf(Class<?> supplierType, CreateCall call) {
        // Besides "create", the proxy answers toString, hashCode and equals by identity, so it can
        // be printed and stored in hash collections. Any other method call throws
        // UnsupportedOperationException.
        return Proxy.newProxyInstance(supplierType.getClassLoader(), new Class[]{supplierType}, (proxy, method, args) -> switch (method.getName()) {
            case "create" -> call.create(args);
            case "toString" -> "SwbbHeadlessSupplier";
            case "hashCode" -> System.identityHashCode(proxy);
            case "equals" -> proxy == args[0];
            default -> throw new UnsupportedOperationException(method.getName());
        });
    }

    /**
     * Receives the raw argument array of the proxied "create" call and returns the new instance.
     */
    private static interface CreateCall {
        public Object create(Object[] args);
    }
}
