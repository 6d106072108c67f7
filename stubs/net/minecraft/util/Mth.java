// Stand-in for Minecraft's Mth: the maths helpers the mod uses, with MC's formulas.
package net.minecraft.util;

public class Mth {
    public static int floor(double v) { return (int) Math.floor(v); }
    public static int floor(float v) { return (int) Math.floor(v); }
    public static int ceil(double v) { return (int) Math.ceil(v); }
    public static int ceil(float v) { return (int) Math.ceil(v); }
    public static int clamp(int v, int min, int max) { return Math.min(Math.max(v, min), max); }
    public static float clamp(float v, float min, float max) { return v < min ? min : Math.min(v, max); }
    public static double clamp(double v, double min, double max) { return v < min ? min : Math.min(v, max); }
    public static double lerp(double delta, double start, double end) { return start + delta * (end - start); }
    public static float wrapDegrees(float deg) { return (float) wrapDegrees((double) deg); }

    public static double wrapDegrees(double deg) {
        double d = deg % 360.0;
        return d >= 180.0 ? d - 360.0 : d < -180.0 ? d + 360.0 : d;
    }

    public static float sqrt(float v) { return (float) Math.sqrt(v); }
    /**
     * Gives the exact Math.atan2 result, while Minecraft's Mth.atan2 uses a table-based
     * approximation, so results can differ slightly.
     */
    public static double atan2(double y, double x) { return Math.atan2(y, x); }

    // Hue, saturation and value in 0..1; returns 0xRRGGBB.
    public static int hsvToRgb(float hue, float saturation, float value) {
        int sector = (int) (hue * 6.0F) % 6;
        float f = hue * 6.0F - sector, p = value * (1.0F - saturation);
        float q = value * (1.0F - f * saturation), t = value * (1.0F - (1.0F - f) * saturation);
        float[][] rgb = {{value, t, p}, {q, value, p}, {p, value, t}, {p, q, value}, {t, p, value}, {value, p, q}};
        int out = 0;
        for (float c : rgb[sector]) out = out << 8 | clamp((int) (c * 255.0F), 0, 255);
        return out;
    }
}
