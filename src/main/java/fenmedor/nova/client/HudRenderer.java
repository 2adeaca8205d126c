/*
 * Draws a translucent status panel over the game overlay from ClientState's mode, variant, limits
 * and counts. The panel shows while the modifier is held, while the status is not READY, or for
 * 1.6 seconds after the last selection or update. While running it shows progress and counters;
 * otherwise it shows a time estimate and the chunk note. Coordinates are in panel units, scaled by
 * hudScale inside a pushed GL matrix.
 */
package fenmedor.nova.client;

import cpw.mods.fml.common.eventhandler.SubscribeEvent;

import java.util.Locale;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.FontRenderer;
import net.minecraft.client.gui.Gui;
import net.minecraft.client.gui.ScaledResolution;
import net.minecraftforge.client.event.RenderGameOverlayEvent;
import net.minecraftforge.common.MinecraftForge;

import org.lwjgl.opengl.GL11;

import fenmedor.nova.config.NovaConfig;
import fenmedor.nova.model.Mode;
import fenmedor.nova.model.OperationStatus;

public final class HudRenderer {
    public void register() {
        MinecraftForge.EVENT_BUS.register(this);
    }

    @SubscribeEvent
    public void onOverlay(RenderGameOverlayEvent.Post event) {
        // Draws once per frame after the ALL element, and only when the HUD is enabled.
        if (event.type != RenderGameOverlayEvent.ElementType.ALL || !NovaConfig.hudEnabled) return;
        Minecraft minecraft = Minecraft.func_71410_x();
        // Also hidden when no player exists or when the game settings flag field_74330_P is set.
        if (minecraft == null || minecraft.field_71439_g == null || minecraft.field_71474_y.field_74330_P) return;

        boolean active = ClientInput.isModifierDown()
                || ClientState.getStatus() != OperationStatus.READY
                || System.currentTimeMillis() - ClientState.getLastUpdate() < 1600L;
        if (!active) return;

        ScaledResolution resolution = new ScaledResolution(minecraft, minecraft.field_71443_c, minecraft.field_71440_d);
        float scale = NovaConfig.hudScale;
        int panelW = 196;
        boolean running = ClientState.getStatus() != OperationStatus.READY;
        // Running needs 102 units for three extra rows and the progress bar; idle needs 95 with
        // the chunk row or 82 without it.
        int panelH = running ? 102 : (ClientState.isChunkAligned() ? 95 : 82);
        // Screen size is divided by the scale so anchoring works in panel units; at scale 2, a
        // 480-wide scaled screen becomes 240 units.
        int screenW = (int) (resolution.func_78326_a() / scale);
        int screenH = (int) (resolution.func_78328_b() / scale);
        int x = anchorX(screenW, panelW);
        int y = anchorY(screenH, panelH);
        int alpha = 215;
        int accent = VisualPalette.color(ClientState.getVariant());

        GL11.glPushMatrix();
        GL11.glScalef(scale, scale, 1.0F);
        drawRect(x, y, x + panelW, y + panelH, argb(alpha, 9, 12, 18));
        // Keeps the accent's RGB and gives it the panel alpha.
        drawRect(x, y, x + 3, y + panelH, (alpha << 24) | (accent & 0xFFFFFF));
        drawRect(x + 4, y + 1, x + panelW - 1, y + 2, argb(alpha / 3, 255, 255, 255));

        FontRenderer fontRenderer = minecraft.field_71466_p;
        int textAlpha = Math.min(255, alpha + 35);
        int primary = argb(textAlpha, 240, 243, 248);
        int muted = argb(textAlpha, 155, 164, 178);
        fontRenderer.func_78276_b("Mode: " + ClientState.getMode().getDisplayName(), x + 11, y + 8, primary);
        fontRenderer.func_78276_b("Variant: " + ClientState.getVariant().getDisplayName(), x + 11, y + 21, muted);
        String bottom = ClientState.getMode() == Mode.MINING || ClientState.getMode() == Mode.INTERACTION
                ? "Radius: " + ClientState.getActiveRadius() + "   Limit: " + ClientState.getActiveLimit()
                : "Limit: " + ClientState.getActiveLimit();
        fontRenderer.func_78276_b(bottom, x + 11, y + 34, muted);
        // While idle the count comes from the preview; while running it comes from the server's
        // target count.
        int found = ClientState.getStatus() == OperationStatus.READY ? ClientState.getPreviewTargets() : ClientState.getTargets();
        fontRenderer.func_78276_b("Found: " + found, x + 11, y + 47, muted);
        if (running) {
            String state = ClientState.getStatus() == OperationStatus.SEARCHING
                    ? "Searching: " + ClientState.getScanned()
                    : "Progress: " + ClientState.getProcessed() + " / " + ClientState.getTargets();
            fontRenderer.func_78276_b(state, x + 11, y + 60, primary);
            fontRenderer.func_78276_b(
                    "Mined: " + ClientState.getSucceeded() + "   Skipped: " + ClientState.getSkipped(),
                    x + 11, y + 73, muted);
            fontRenderer.func_78276_b("Press X to cancel", x + 11, y + 86, argb(textAlpha, 245, 190, 95));
        } else {
            // Ceiling division of targets by actions per tick, then divided by 20 ticks per
            // second. For example, 45 targets at 4 per tick gives (45+3)/4 = 12 ticks, shown as
            // 0.6s. A setting below 1 counts as 1.
            int ticks = (found + Math.max(1, NovaConfig.actionsPerTick) - 1) / Math.max(1,
                    NovaConfig.actionsPerTick);
            String estimate = String.format(Locale.ROOT, "%.1fs", ticks / 20.0D);
            fontRenderer.func_78276_b("Estimate: " + estimate, x + 11, y + 60, muted);
        }
        // Shares y+73 with the Mined row, but that row is drawn only while running, so the two
        // never overlap.
        if (!running && ClientState.isChunkAligned()) {
            int aligned = argb(textAlpha, 120, 235, 155);
            fontRenderer.func_78276_b("Chunk: aligned", x + 11, y + 73, aligned);
        }

        // Progress is capped at 1; for example, 30 of 120 processed fills 176*0.25 = 44 of the
        // bar's 176 units.
        if (ClientState.getStatus() == OperationStatus.EXECUTING && ClientState.getTargets() > 0) {
            float progress = Math.min(1F, (float) ClientState.getProcessed() / ClientState.getTargets());
            drawRect(x + 11, y + panelH - 7, x + panelW - 9, y + panelH - 4, argb(alpha / 2, 45, 51, 62));
            drawRect(x + 11, y + panelH - 7, x + 11 + (int) ((panelW - 20) * progress), y + panelH - 4,
                    (alpha << 24) | (accent & 0xFFFFFF));
        }
        GL11.glPopMatrix();
    }

    /**
     * hudAnchor 1 centers the panel, 2 and 4 place it 8 units from the right edge, and any other
     * value places it 8 from the left.
     */
    private static int anchorX(int screenW, int panelW) {
        if (NovaConfig.hudAnchor == 1) return (screenW - panelW) / 2;
        if (NovaConfig.hudAnchor == 2 || NovaConfig.hudAnchor == 4) return screenW - panelW - 8;
        return 8;
    }

    /**
     * Anchor values up to 2 sit 18 units from the top; higher values sit 18 units above the
     * bottom.
     */
    private static int anchorY(int screenH, int panelH) {
        return NovaConfig.hudAnchor <= 2 ? 18 : screenH - panelH - 18;
    }

    /**
     * Expects each channel in 0-255; a larger value would spill into the neighbouring channel.
     */
    private static int argb(int a, int r, int g, int b) { return (a << 24) | (r << 16) | (g << 8) | b; }

    private static void drawRect(int l, int t, int r, int b, int c) { Gui.func_73734_a(l, t, r, b, c); }
}
