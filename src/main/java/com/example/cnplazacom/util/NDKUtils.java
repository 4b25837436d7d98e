/*
 * Java implementation in place of the native library: the photo-editing filters of
 * Picture_View_Activity work here on the ARGB pixel array in plain Java.
 * Every filter takes (pix, value, w, h, r_v): the live preview passes the step in value with
 * r_v 0, the full picture passes 0 with the total in r_v, so the amount is value + r_v.
 * Each returns a new array of w*h pixels; alpha is kept, negative amounts go the other way.
 */
package com.example.cnplazacom.util;

public class NDKUtils {

    public static String stringFromJNI() {
        return "NDKUtils Java build";
    }

    private static int clamp(float c) {
        return c < 0 ? 0 : (c > 255 ? 255 : (int) (c + 0.5f));
    }

    private static int argb(int c, float r, float g, float b) {
        return (c & 0xff000000) | (clamp(r) << 16) | (clamp(g) << 8) | clamp(b);
    }

    private static float gray(int r, int g, int b) {
        return 0.299f * r + 0.587f * g + 0.114f * b;
    }

    //亮度：每个通道加上数值
    public int[] AdjustBrightness(int[] pix, int value, int w, int h, int r_v) {
        int amount = value + r_v;
        int[] out = new int[w * h];
        for (int i = 0; i < w * h; i++) {
            int c = pix[i];
            out[i] = argb(c, ((c >> 16) & 0xff) + amount, ((c >> 8) & 0xff) + amount, (c & 0xff) + amount);
        }
        return out;
    }

    //对比度：以128为中心拉开，数值为百分比
    public int[] ContrastRatio(int[] pix, int value, int w, int h, int r_v) {
        float f = Math.max(0, (100 + value + r_v) / 100f);
        int[] out = new int[w * h];
        for (int i = 0; i < w * h; i++) {
            int c = pix[i];
            out[i] = argb(c, (((c >> 16) & 0xff) - 128) * f + 128, (((c >> 8) & 0xff) - 128) * f + 128, ((c & 0xff) - 128) * f + 128);
        }
        return out;
    }

    //饱和度：离灰度的距离按千分比放大
    public int[] SaturationLevel(int[] pix, int value, int w, int h, int r_v) {
        float s = Math.max(0, (1000 + value + r_v) / 1000f);
        int[] out = new int[w * h];
        for (int i = 0; i < w * h; i++) {
            int c = pix[i];
            int r = (c >> 16) & 0xff, g = (c >> 8) & 0xff, b = c & 0xff;
            float y = gray(r, g, b);
            out[i] = argb(c, y + (r - y) * s, y + (g - y) * s, y + (b - y) * s);
        }
        return out;
    }

    //高光：只调亮部，越亮调得越多，数值为百分比
    public int[] HighLights(int[] pix, int value, int w, int h, int r_v) {
        return adjustTone(pix, w, h, (value + r_v) * 2.55f, true);
    }

    //阴影：只调暗部，越暗调得越多，数值为百分比
    public int[] ShadowAdjustment(int[] pix, int value, int w, int h, int r_v) {
        return adjustTone(pix, w, h, (value + r_v) * 2.55f, false);
    }

    // adds amount to the light (or dark) pixels, in proportion to their distance from mid grey
    private static int[] adjustTone(int[] pix, int w, int h, float amount, boolean light) {
        int[] out = new int[w * h];
        for (int i = 0; i < w * h; i++) {
            int c = pix[i];
            int r = (c >> 16) & 0xff, g = (c >> 8) & 0xff, b = c & 0xff;
            float y = gray(r, g, b);
            float d = light ? (y > 128 ? amount * (y - 128) / 127f : 0) : (y < 128 ? amount * (128 - y) / 128f : 0);
            out[i] = argb(c, r + d, g + d, b + d);
        }
        return out;
    }

    //清晰度：3x3反锐化掩模，数值为百分比
    public int[] DefinitionAdjustment(int[] pix, int value, int w, int h, int r_v) {
        return blendWithMean(pix, w, h, -(value + r_v) / 100f);
    }

    //暖色调：红色加，蓝色减
    public int[] WarmColorAdjustment(int[] pix, int value, int w, int h, int r_v) {
        int amount = value + r_v;
        int[] out = new int[w * h];
        for (int i = 0; i < w * h; i++) {
            int c = pix[i];
            out[i] = argb(c, ((c >> 16) & 0xff) + amount, (c >> 8) & 0xff, (c & 0xff) - amount);
        }
        return out;
    }

    //降噪：向3x3平均值靠拢，数值为百分比，最多100%
    public int[] NoiseReduction(int[] pix, int value, int w, int h, int r_v) {
        return blendWithMean(pix, w, h, Math.min(1f, (value + r_v) / 100f));
    }

    // c + t * (mean3x3 - c): t > 0 smooths, t < 0 sharpens; edges reuse the border pixels
    private static int[] blendWithMean(int[] pix, int w, int h, float t) {
        int[] out = new int[w * h];
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                int sr = 0, sg = 0, sb = 0;
                for (int dy = -1; dy <= 1; dy++) {
                    int yy = Math.min(h - 1, Math.max(0, y + dy));
                    for (int dx = -1; dx <= 1; dx++) {
                        int p = pix[yy * w + Math.min(w - 1, Math.max(0, x + dx))];
                        sr += (p >> 16) & 0xff;
                        sg += (p >> 8) & 0xff;
                        sb += p & 0xff;
                    }
                }
                int c = pix[y * w + x];
                int r = (c >> 16) & 0xff, g = (c >> 8) & 0xff, b = c & 0xff;
                out[y * w + x] = argb(c, r + t * (sr / 9f - r), g + t * (sg / 9f - g), b + t * (sb / 9f - b));
            }
        }
        return out;
    }
}
