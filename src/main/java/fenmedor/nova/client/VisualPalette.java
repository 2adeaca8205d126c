/*
 * Maps each Variant to an RGB accent color used by the HUD, with helpers that split a color into
 * 0-1 float channels.
 */
package fenmedor.nova.client;

import fenmedor.nova.model.Variant;

public final class VisualPalette {
    private VisualPalette() {}

    public static int color(Variant variant) {
        // Null and unlisted variants fall back to the CONNECTED_INTERACTION color.
        if (variant == null) return 0x72E1A1;
        switch (variant) {
            case PLANE_3: return 0x4CC9F0;
            case PLANE_5: return 0x2ED6C4;
            case PLANE_9: return 0x4895EF;
            case PLANE_16: return 0x4361EE;
            case CUBE_3: return 0xB56CF0;
            case CUBE_5: return 0x9B5DE5;
            case CUBE_9: return 0x7B61FF;
            case CUBE_16: return 0x5A4AE3;
            case CONNECTED_BLOCKS: return 0xF6BD60;
            case ORE_VEIN: return 0xFF9F1C;
            case CONNECTED_INTERACTION: return 0x72E1A1;
            default: return 0x72E1A1;
        }
    }

    /**
     * Extracts one byte and scales it to 0-1; for 0x4CC9F0, red is 0x4C/255, about 0.30.
     */
    public static float red(int color) { return ((color >> 16) & 0xFF) / 255F; }
    public static float green(int color) { return ((color >> 8) & 0xFF) / 255F; }
    public static float blue(int color) { return (color & 0xFF) / 255F; }
}
