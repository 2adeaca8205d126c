// Stand-in for FML's mod loader, for running the mod outside the game: it does the game's part of
// loading one mod (the @SidedProxy fields for a side, then preInit and init) and hands later
// lifecycle events to the mod's @Mod.EventHandler methods.
package cpw.mods.fml.common;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import cpw.mods.fml.common.event.FMLInitializationEvent;
import cpw.mods.fml.common.event.FMLPreInitializationEvent;
import cpw.mods.fml.relauncher.Side;

public final class Loader {
    private static final List<Object> MODS = new ArrayList<Object>();

    private Loader() {}

    public static Object load(Class<?> modClass, Side side, File configDir) throws ReflectiveOperationException {
        for (Field field : modClass.getFields()) {
            SidedProxy proxy = field.getAnnotation(SidedProxy.class);
            if (proxy != null) field.set(null, Class.forName(side == Side.CLIENT ? proxy.clientSide() : proxy.serverSide()).newInstance());
        }
        Object mod = modClass.newInstance();
        MODS.add(mod);
        fire(new FMLPreInitializationEvent(configDir, modClass.getAnnotation(Mod.class).modid()));
        fire(new FMLInitializationEvent());
        return mod;
    }

    public static void fire(Object event) {
        try {
            for (Object mod : MODS) {
                for (Method method : mod.getClass().getMethods()) {
                    if (method.isAnnotationPresent(Mod.EventHandler.class) && method.getParameterTypes()[0].isInstance(event)) {
                        method.invoke(mod, event);
                    }
                }
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
