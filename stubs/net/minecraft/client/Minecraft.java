// Stand-in for the game's Minecraft client, for running the mod outside the game. It draws on a
// software canvas in place of the display; the host joins a world, ticks, scrolls and draws frames.
package net.minecraft.client;

import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;

import javax.imageio.ImageIO;

import cpw.mods.fml.common.FMLCommonHandler;
import cpw.mods.fml.common.gameevent.TickEvent;

import net.minecraft.client.gui.FontRenderer;
import net.minecraft.client.gui.GuiScreen;
import net.minecraft.client.gui.ScaledResolution;
import net.minecraft.client.settings.GameSettings;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.world.World;
import net.minecraftforge.client.event.MouseEvent;
import net.minecraftforge.client.event.RenderGameOverlayEvent;
import net.minecraftforge.common.MinecraftForge;

public class Minecraft {
    private static Minecraft instance;
    public World field_71441_e;
    public EntityPlayer field_71439_g;
    public GuiScreen field_71462_r;
    public final GameSettings field_71474_y = new GameSettings();
    public int field_71443_c = 854;
    public int field_71440_d = 480;
    public final FontRenderer field_71466_p = new FontRenderer();
    public BufferedImage canvas;
    public Graphics2D graphics;

    public Minecraft() {
        instance = this;
    }

    public static Minecraft func_71410_x() { return instance; }

    /** The replaced screen is closed; the new one gets its size and is initialised (null closes). */
    public void func_147108_a(GuiScreen screen) {
        GuiScreen old = field_71462_r;
        field_71462_r = screen;
        if (old != null) old.func_146281_b();
        if (screen != null) {
            ScaledResolution resolution = new ScaledResolution(this, field_71443_c, field_71440_d);
            screen.setWorldAndResolution(this, resolution.func_78326_a(), resolution.func_78328_b());
        }
    }

    /** Host side: the client enters the world as this player. */
    public void join(EntityPlayer player) {
        field_71439_g = player;
        field_71441_e = new World(true, player.field_71093_bK);
    }

    public void tick() {
        FMLCommonHandler.instance().bus().post(new TickEvent.ClientTickEvent(TickEvent.Phase.START));
        FMLCommonHandler.instance().bus().post(new TickEvent.ClientTickEvent(TickEvent.Phase.END));
    }

    /** Host side: the mouse wheel turns; returns whether a handler consumed it. */
    public boolean scroll(int dwheel) { return MinecraftForge.EVENT_BUS.post(new MouseEvent(dwheel)); }

    /** Host side: one frame, the current screen first, then the overlay. */
    public void frame(int mouseX, int mouseY) {
        canvas = new BufferedImage(field_71443_c, field_71440_d, BufferedImage.TYPE_INT_ARGB);
        graphics = canvas.createGraphics();
        graphics.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_OFF);
        int factor = new ScaledResolution(this, field_71443_c, field_71440_d).func_78325_e();
        graphics.scale(factor, factor);
        field_71466_p.drawn.clear();
        if (field_71462_r != null) field_71462_r.func_73863_a(mouseX, mouseY, 0.0F);
        MinecraftForge.EVENT_BUS.post(new RenderGameOverlayEvent.Post(RenderGameOverlayEvent.ElementType.ALL));
    }

    public void savePng(File file) throws IOException {
        ImageIO.write(canvas, "png", file);
    }
}
