/*
 * Turns client key and mouse input into network messages and local selection changes. At each
 * client tick end it first runs queued client tasks. It then compares each key with its stored
 * state, so messages fire on a change or a press and do not repeat while a key is held. While the
 * modifier is held and nothing is running, the mouse wheel cycles variants, or modes when a second
 * key is held, and updates ClientState before telling the server.
 */
package fenmedor.nova.client;

import cpw.mods.fml.client.FMLClientHandler;
import cpw.mods.fml.client.registry.ClientRegistry;
import cpw.mods.fml.common.FMLCommonHandler;
import cpw.mods.fml.common.eventhandler.EventPriority;
import cpw.mods.fml.common.eventhandler.SubscribeEvent;
import cpw.mods.fml.common.gameevent.TickEvent;

import net.minecraft.client.Minecraft;
import net.minecraft.client.settings.KeyBinding;
import net.minecraftforge.client.event.MouseEvent;
import net.minecraftforge.common.MinecraftForge;

import org.lwjgl.input.Keyboard;

import fenmedor.nova.client.gui.NovaSettingsScreen;
import fenmedor.nova.config.NovaConfig;
import fenmedor.nova.model.Mode;
import fenmedor.nova.model.OperationStatus;
import fenmedor.nova.model.Variant;
import fenmedor.nova.network.MessageControl;
import fenmedor.nova.network.MessageKeyState;
import fenmedor.nova.network.MessageSelection;
import fenmedor.nova.network.NovaNetwork;

public final class ClientInput {
    // -96 is a mouse button code (-100 + button 4)
    public static final KeyBinding MODIFIER = new KeyBinding(
            "key.chainminer.modifier", -96, "key.categories.chainminer");
    public static final KeyBinding SETTINGS = new KeyBinding(
            "key.chainminer.settings", Keyboard.KEY_O, "key.categories.chainminer");
    public static final KeyBinding CANCEL = new KeyBinding(
            "key.chainminer.cancel", Keyboard.KEY_X, "key.categories.chainminer");

    /**
     * Key states from the previous tick, used to detect the moment each key is pressed.
     */
    private static boolean modifierDown;
    private static boolean settingsDown;
    private static boolean cancelDown;
    private static boolean undoDown;

    public void register() {
        ClientRegistry.registerKeyBinding(MODIFIER);
        ClientRegistry.registerKeyBinding(SETTINGS);
        ClientRegistry.registerKeyBinding(CANCEL);
        FMLCommonHandler.instance().bus().register(this);
        MinecraftForge.EVENT_BUS.register(this);
    }

    public static boolean isModifierDown() { return modifierDown; }

    @SubscribeEvent
    public void onClientTick(TickEvent.ClientTickEvent event) {
        if (event.phase != TickEvent.Phase.END) return;
        // Queued tasks run before input is read, within the per-tick budget that ClientTaskQueue
        // sets.
        ClientTaskQueue.drain();
        Minecraft mc = FMLClientHandler.instance().getClient();
        if (mc == null) return;

        // The modifier counts as up when no world is loaded, and its state is sent only when it
        // changes. If the world unloads while the key is held, the flag drops to false locally and
        // no message is sent.
        boolean down = mc.field_71441_e != null && MODIFIER.func_151470_d();
        if (down != modifierDown) {
            modifierDown = down;
            if (mc.field_71441_e != null) NovaNetwork.CHANNEL.sendToServer(new MessageKeyState(down));
        }

        boolean settingsPressed = SETTINGS.func_151470_d();
        // Opens settings only on the press and only when no screen is already open.
        if (settingsPressed && !settingsDown && mc.field_71462_r == null) {
            mc.func_147108_a(new NovaSettingsScreen(null));
        }
        settingsDown = settingsPressed;

        boolean cancelPressed = CANCEL.func_151470_d();
        if (cancelPressed && !cancelDown && mc.field_71441_e != null) {
            NovaNetwork.CHANNEL.sendToServer(new MessageControl(MessageControl.CANCEL));
        }
        cancelDown = cancelPressed;

        // Ctrl+Z (either Control key) is read straight from the keyboard rather than through a
        // binding. It is sent once per press, and only in a world with no screen open.
        boolean undoPressed = Keyboard.isKeyDown(Keyboard.KEY_Z)
                && (Keyboard.isKeyDown(Keyboard.KEY_LCONTROL) || Keyboard.isKeyDown(Keyboard.KEY_RCONTROL));
        if (undoPressed && !undoDown && mc.field_71441_e != null && mc.field_71462_r == null) {
            NovaNetwork.CHANNEL.sendToServer(new MessageControl(MessageControl.UNDO));
        }
        undoDown = undoPressed;
    }

    @SubscribeEvent(priority = EventPriority.HIGHEST)
    public void onMouseWheel(MouseEvent event) {
        if (event.dwheel == 0 || !MODIFIER.func_151470_d()) return;
        if (ClientState.getStatus() != OperationStatus.READY) return;
        Minecraft mc = FMLClientHandler.instance().getClient();
        if (mc == null || mc.field_71462_r != null || mc.field_71441_e == null || mc.field_71439_g == null) return;

        // Wheel down (negative dwheel) steps forward by 1 and wheel up steps back; reverseWheel
        // flips both.
        int direction = event.dwheel < 0 ? 1 : -1;
        if (NovaConfig.reverseWheel) direction = -direction;
        Mode mode = ClientState.getMode();
        Variant variant = ClientState.getVariant();
        // With the field_74311_E binding held, the wheel changes mode and resets to that mode's
        // first variant; otherwise it cycles the variant within the current mode.
        if (mc.field_71474_y.field_74311_E.func_151470_d()) {
            // Steps at least once and keeps stepping past modes that the config reports as
            // disabled.
            do {
                mode = mode.next(direction);
            } while (!NovaConfig.isModeEnabled(mode));
            variant = Variant.firstFor(mode);
        } else {
            variant = variant.nextInMode(direction);
        }
        // Local state is set first, so the HUD shows the new choice without waiting for the
        // server.
        ClientState.select(mode, variant);
        NovaNetwork.CHANNEL.sendToServer(new MessageSelection(mode, variant));
        if (NovaConfig.consumeWheel) event.setCanceled(true);
    }
}
