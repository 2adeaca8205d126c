// Stand-in for LWJGL's GL11 (which needs an OpenGL context), for running the mod outside the game:
// the matrix calls act on the transform of the client's software canvas.
package org.lwjgl.opengl;

import java.awt.geom.AffineTransform;
import java.util.ArrayDeque;
import java.util.Deque;

import net.minecraft.client.Minecraft;

public class GL11 {
    private static final Deque<AffineTransform> STACK = new ArrayDeque<AffineTransform>();

    public static void glPushMatrix() { STACK.push(Minecraft.func_71410_x().graphics.getTransform()); }
    public static void glPopMatrix() { Minecraft.func_71410_x().graphics.setTransform(STACK.pop()); }
    public static void glScalef(float x, float y, float z) { Minecraft.func_71410_x().graphics.scale(x, y); }
}
