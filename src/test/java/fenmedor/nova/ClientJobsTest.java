/*
 * Tests the client side of the mod: wheel and key input, progress reports, HUD drawing, and the
 * settings screen. Each test starts a fresh Game on a stone slab, drives the client by pressing
 * keys, scrolling, clicking and typing into the open screen, and ticks so that messages reach the
 * server. It then checks ClientState, the player's server runtime, the text and pixels of the last
 * frame, or the saved config file. The static helpers find a screen button by id and click its
 * centre, or type into the number field beside a slider.
 */
package fenmedor.nova;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import cpw.mods.fml.client.FMLClientHandler;

import net.minecraft.client.gui.GuiButton;
import net.minecraft.client.gui.GuiScreen;
import net.minecraft.client.settings.KeyBinding;

import org.lwjgl.input.Keyboard;

import fenmedor.nova.client.ClientInput;
import fenmedor.nova.client.ClientState;
import fenmedor.nova.client.gui.NovaSettingsScreen;
import fenmedor.nova.config.NovaConfig;
import fenmedor.nova.model.Mode;
import fenmedor.nova.model.OperationStatus;
import fenmedor.nova.model.Variant;
import fenmedor.nova.network.MessageSelection;
import fenmedor.nova.network.NovaNetwork;

/** Jobs 13 to 17: the client's input, progress, HUD and settings screen, each reaching the server. */
class ClientJobsTest {
    @TempDir File dir;
    Game game;

    @BeforeEach
    void start() throws Exception {
        game = new Game(dir);
        // The slab spans x and z -8..8 and y 60..64, enough for any shape mined at 0,64,0.
        game.fill(-8, 60, -8, 8, 64, 8, Game.stone);
    }

    @Test
    void wheelCyclesVariantsAndWithSneakModesSkippingDisabledOnes() {
        // Without the modifier held the wheel event is not consumed, so scroll returns false.
        assertFalse(Game.mc.scroll(-120));
        game.holdModifier();
        // Game resets the client to Plane 3, so one step of -120 moves the variant to Plane 5; the
        // tick lets the server runtime agree with it.
        assertTrue(Game.mc.scroll(-120));
        game.tick();
        assertEquals(Variant.PLANE_5, ClientState.getVariant());
        assertEquals(Variant.PLANE_5, game.runtime().getVariant());

        // With sneak held the wheel steps the mode instead, here from Plane to Interaction, and
        // the variant becomes that mode's own.
        game.press(Game.SNEAK);
        Game.mc.scroll(120);
        game.tick();
        assertEquals(Mode.INTERACTION, game.runtime().getMode());
        assertEquals(Variant.CONNECTED_INTERACTION, game.runtime().getVariant());

        // A Tunnel selection sent straight to the server is not kept; the runtime ends at Plane 3
        // instead of staying at Interaction.
        NovaNetwork.CHANNEL.sendToServer(new MessageSelection(Mode.TUNNEL, Variant.TUNNEL_3X3));
        game.tick();
        assertEquals(Mode.PLANE, game.runtime().getMode());
        assertEquals(Variant.PLANE_3, game.runtime().getVariant());
    }

    @Test
    void selectionIsIgnoredWhileASessionRuns() {
        // At one block per tick the nine blocks of Plane 3 take longer than the two ticks waited,
        // so a session is still running when the selection arrives.
        NovaConfig.actionsPerTick = 1;
        game.holdModifier();
        game.player.field_71134_c.mine(0, 64, 0, 1);
        game.ticks(2);
        NovaNetwork.CHANNEL.sendToServer(new MessageSelection(Mode.CUBE, Variant.CUBE_9));
        game.tick();
        assertEquals(Mode.PLANE, game.runtime().getMode());
    }

    @Test
    void everyKeyOfTheModIsNamedInTheLangFile() throws Exception {
        Properties names = new Properties();
        names.load(FenmeDorNova.class.getResourceAsStream("/assets/chainminer/lang/en_US.lang"));
        for (KeyBinding key : new KeyBinding[] {ClientInput.MODIFIER, ClientInput.SETTINGS, ClientInput.CANCEL}) {
            // Each binding's func_151464_g string must appear as a key in the lang file; the
            // string itself is passed as the failure message.
            assertTrue(names.containsKey(key.func_151464_g()), key.func_151464_g());
        }
        assertTrue(names.containsKey("key.categories.chainminer"));
    }

    @Test
    void modifierKeyStateReachesTheServer() {
        game.holdModifier();
        assertTrue(game.runtime().isModifierDown());
        game.release(Game.MODIFIER);
        // Two ticks after the release are enough for the server runtime to see the modifier up.
        game.ticks(2);
        assertFalse(game.runtime().isModifierDown());
    }

    @Test
    void progressArrivesOnEvenTicksAndOnTheFinishingTick() {
        // One block per tick makes Plane 3's nine blocks last about nine ticks, long enough to see
        // several progress reports.
        NovaConfig.actionsPerTick = 1;
        game.holdModifier();
        game.player.field_71134_c.mine(0, 64, 0, 1);
        List<Integer> seen = new ArrayList<Integer>();
        for (int i = 0; i < 12; i++) {
            game.tick();
            if (ClientState.getStatus() == OperationStatus.EXECUTING && !seen.contains(ClientState.getProcessed())) seen.add(ClientState.getProcessed());
        }
        assertTrue(seen.size() >= 3, "seen " + seen);
        // Consecutive distinct processed counts must differ by exactly 2, for example 1, 3, 5, 7,
        // so reports arrive every second tick. Twelve ticks are enough to finish, and the
        // finishing report carries 9 of 9.
        for (int i = 1; i < seen.size(); i++) assertEquals(2, seen.get(i) - seen.get(i - 1));
        assertEquals(OperationStatus.READY, ClientState.getStatus());
        assertEquals(9, ClientState.getProcessed());
        assertEquals(9, ClientState.getTargets());
    }

    @Test
    void hudShowsSelectionAndProgressWhereTheConfigPutsIt() {
        NovaConfig.actionsPerTick = 1;
        game.select(Mode.CUBE, Variant.CUBE_3);
        game.player.field_71134_c.mine(0, 64, 0, 1);
        game.ticks(6);
        Game.mc.frame(0, 0);
        List<String> drawn = Game.mc.field_71466_p.drawn;
        assertEquals("Mode: Cube", drawn.get(0));
        assertEquals("Variant: 3×3×3", drawn.get(1));
        // The third drawn line is not checked; a Cube 3 has 3 × 3 × 3 = 27 targets found.
        assertEquals("Found: 27", drawn.get(3));
        assertTrue(drawn.get(4).startsWith("Progress: "), drawn.get(4));
        // The alpha of a canvas pixel shows whether anything was painted there: with the default
        // anchor the HUD covers 20,300 but not 800,100.
        assertTrue(alpha(20, 300) > 0);
        assertEquals(0, alpha(800, 100));

        // Anchor 2 at scale 2 moves the HUD so that the two test pixels swap roles.
        NovaConfig.hudAnchor = 2;
        NovaConfig.hudScale = 2.0F;
        Game.mc.frame(0, 0);
        assertTrue(alpha(800, 100) > 0);
        assertEquals(0, alpha(20, 300));

        // The operation finishes and the modifier is released before the HUD is turned off, so the
        // empty frame depends only on hudEnabled.
        game.runUntilIdle();
        game.release(Game.MODIFIER);
        game.ticks(2);
        NovaConfig.hudEnabled = false;
        Game.mc.frame(0, 0);
        assertTrue(Game.mc.field_71466_p.drawn.isEmpty());
    }

    static int alpha(int x, int y) {
        // The unsigned shift leaves only the top byte of the ARGB pixel, its alpha, from 0 to 255.
        return Game.mc.canvas.getRGB(x, y) >>> 24;
    }

    static GuiButton button(int id) {
        for (GuiButton button : Game.mc.field_71462_r.buttons()) if (button.field_146127_k == id) return button;
        throw new AssertionError("no button " + id);
    }

    static void click(int x, int y) {
        Game.mc.field_71462_r.mouseClick(x, y);
        // A click can close the screen, for example the button with id 901, so the release is sent
        // only if a screen is still open.
        if (Game.mc.field_71462_r != null) Game.mc.field_71462_r.mouseRelease(x, y);
    }

    static void click(GuiButton button) {
        // Clicks half of field_146120_f and field_146121_g past the button's field_146128_h and
        // field_146129_i corner.
        click(button.field_146128_h + button.field_146120_f / 2, button.field_146129_i + button.field_146121_g / 2);
    }

    /** Clicks the number field beside a slider, clears it and types the text, then Enter. */
    static void typeNumber(int sliderId, String text) {
        typeText(sliderId, text);
        Game.mc.field_71462_r.typeKey('\r', Keyboard.KEY_RETURN);
    }

    static void typeText(int sliderId, String text) {
        GuiButton slider = button(sliderId);
        // The number field is found 12 pixels past the slider's right end and 5 pixels below its
        // top.
        click(slider.field_146128_h + slider.field_146120_f + 12, slider.field_146129_i + 5);
        GuiScreen screen = Game.mc.field_71462_r;
        // Eight backspaces (key code 14) clear any field holding up to eight characters before the
        // new text is typed.
        for (int i = 0; i < 8; i++) screen.typeKey('\b', 14);
        for (char c : text.toCharArray()) screen.typeKey(c, 0);
    }

    @Test
    void settingsScreenEditsSavesAndSendsTheConfig() throws Exception {
        game.press(Game.KEY_O);
        game.tick();
        game.release(Game.KEY_O);
        assertTrue(Game.mc.field_71462_r instanceof NovaSettingsScreen);
        click(button(122));
        assertFalse(NovaConfig.requireCorrectTool);
        typeNumber(100, "100");
        // This field is left without Enter, and a click away from it at 1,1 must still keep the
        // typed 16.
        typeText(101, "16");
        click(1, 1);
        Game.mc.frame(0, 0);
        assertTrue(Game.mc.field_71466_p.drawn.contains("ChainMiner Settings"));
        assertTrue(Game.mc.field_71466_p.drawn.contains("Target Limit: 100"));
        assertTrue(Game.mc.field_71466_p.drawn.contains("Blocks per Tick: 16"), "text left by a click elsewhere is kept");
        // Button 901 closes the screen; the two ticks after it carry the new target limit to the
        // server and back to ClientState.
        click(button(901));
        assertNull(Game.mc.field_71462_r);
        game.ticks(2);
        assertEquals(100, ClientState.getActiveLimit());
        String saved = new String(Files.readAllBytes(game.config.toPath()), StandardCharsets.UTF_8);
        assertTrue(saved.contains("gameplay.maxTargets=100\n") && saved.contains("gameplay.requireCorrectTool=false\n"), saved);
    }

    @Test
    void numberFieldsTakeCommaDecimalsClampAndRevertUnparsableText() {
        game.press(Game.KEY_O);
        game.tick();
        game.release(Game.KEY_O);
        // The inputs are: "0,5" read as a comma decimal, which ends as an operationCooldownTicks
        // of 10; 9000, which is clamped to 8192; "1e", which cannot be parsed and reverts to 32;
        // and empty text, which also reverts to 32.
        typeNumber(103, "0,5");
        typeNumber(100, "9000");
        typeNumber(102, "1e");
        typeNumber(101, "");
        click(button(901));
        assertEquals(10, NovaConfig.operationCooldownTicks);
        assertEquals(8192, NovaConfig.maxTargets);
        assertEquals(32, NovaConfig.chainRadius);
        assertEquals(32, NovaConfig.actionsPerTick);
    }

    @Test
    void modListConfigButtonOpensTheSameScreenWhoseTabsAndResetWork() throws Exception {
        // The mod list's config button must open the same NovaSettingsScreen as the O key.
        FMLClientHandler.instance().openConfigGui(FenmeDorNova.class);
        assertTrue(Game.mc.field_71462_r instanceof NovaSettingsScreen);
        // Buttons 11 to 13 switch tabs. Within them, 222 turns tunnel mode on, 303 takes the undo
        // history size, and 898 resets every value to its default, undoing both changes so that
        // the undo history size is back to 4.
        click(button(11));
        click(button(222));
        assertTrue(NovaConfig.tunnelModeEnabled);
        click(button(12));
        typeNumber(303, "9");
        click(button(898));
        assertTrue(NovaConfig.requireCorrectTool && !NovaConfig.tunnelModeEnabled);
        assertEquals(4, NovaConfig.undoHistorySize);
        click(button(13));
        click(button(420));
        // Escape closes the screen and still saves, as the hudAnchor=4 line in the file shows.
        Game.mc.field_71462_r.typeKey((char) 27, Keyboard.KEY_ESCAPE);
        assertNull(Game.mc.field_71462_r);
        assertTrue(new String(Files.readAllBytes(game.config.toPath()), StandardCharsets.UTF_8).contains("visual.hudAnchor=4\n"));
    }
}
