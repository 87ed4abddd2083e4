package com.app.base.util.image;

import android.content.Context;
import android.graphics.Bitmap;

/**
 * Blurs a picture for use as a background.
 */
public class BlurTool {

    /**
     * The picture is shrunk by this factor before blurring; the view showing it scales it back up.
     */
    private static final int SCALE = 8;
    private static final int RADIUS = 6;

    /**
     * A new, smaller bitmap: the source shrunk and box-blurred across and down.
     */
    public static Bitmap getBlurImage(Context context, Bitmap source) {
        int width = Math.max(1, source.getWidth() / SCALE);
        int height = Math.max(1, source.getHeight() / SCALE);
        Bitmap small = Bitmap.createScaledBitmap(source, width, height, true);
        int[] pixels = new int[width * height];
        int[] across = new int[width * height];
        small.getPixels(pixels, 0, width, 0, 0, width, height);
        for (int y = 0; y < height; y++) {
            blurLine(pixels, across, y * width, 1, width);
        }
        for (int x = 0; x < width; x++) {
            blurLine(across, pixels, x, width, height);
        }
        return Bitmap.createBitmap(pixels, width, height, Bitmap.Config.ARGB_8888);
    }

    /**
     * Averages each of length pixels, from start and step apart, over its neighbours within
     * RADIUS, channel by channel.
     */
    private static void blurLine(int[] in, int[] out, int start, int step, int length) {
        for (int i = 0; i < length; i++) {
            int from = Math.max(0, i - RADIUS);
            int to = Math.min(length - 1, i + RADIUS);
            int a = 0, r = 0, g = 0, b = 0;
            for (int j = from; j <= to; j++) {
                int color = in[start + j * step];
                a += color >>> 24;
                r += (color >> 16) & 0xFF;
                g += (color >> 8) & 0xFF;
                b += color & 0xFF;
            }
            int count = to - from + 1;
            out[start + i * step] = (a / count) << 24 | (r / count) << 16 | (g / count) << 8 | (b / count);
        }
    }
}
