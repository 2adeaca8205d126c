// Stand-in for the game's name registry, for running the mod outside the game.
package net.minecraft.util;

import java.util.IdentityHashMap;
import java.util.Map;

public class RegistryNamespaced {
    private final Map<Object, String> names = new IdentityHashMap<Object, String>();

    public void register(String name, Object value) { names.put(value, name); }

    /** The "modid:name" an object was registered under, or null. */
    public Object func_148750_c(Object value) { return names.get(value); }
}
