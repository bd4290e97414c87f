/*
 * Blurs a Bitmap with a stack blur, so that each pixel becomes a weighted average of its
 * neighbours within radius, with weights rising linearly toward the centre. The first pass blurs
 * each row into separate red, green and blue arrays. The second pass blurs those arrays by column
 * and writes the combined colour back into the pixel array, keeping alpha. Both passes slide a
 * window through the shared stack ring buffer and update running sums instead of re-adding the
 * whole window for each pixel.
 */
package com.qx.coach.utils;

import android.graphics.Bitmap;

import java.lang.reflect.Array;

public class ImageBlur {
    /**
     * When canReuseInBitmap is true the input is blurred in place and returned; otherwise a
     * mutable copy is blurred and the input is left untouched.
     */
    public static Bitmap stackBlur(Bitmap sentBitmap, int radius, boolean canReuseInBitmap) {
        Bitmap bitmap;
        if (canReuseInBitmap) {
            bitmap = sentBitmap;
        } else {
            bitmap = sentBitmap.copy(sentBitmap.getConfig(), true);
        }
        // A radius below 1 returns null, after any copy has already been made.
        if (radius < 1) {
            return null;
        }
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        int[] pix = new int[(w * h)];
        bitmap.getPixels(pix, 0, w, 0, 0, w, h);
        int wm = w - 1;
        int hm = h - 1;
        int wh = w * h;
        int div = radius + radius + 1;
        int[] r = new int[wh];
        int[] g2 = new int[wh];
        int[] b2 = new int[wh];
        // vmin2 caches clamped neighbour offsets, filled during the first row and again during the
        // first column, so it is sized for the longer side.
        int vmin = Math.max(w, h);
        int[] vmin2 = new int[vmin];
        // divsum2 equals (radius + 1) squared, which is the total of the triangular weights; for
        // radius 2 the weights 1,2,3,2,1 sum to 9. dv turns any weighted channel sum, at most 255
        // times divsum2, into its average without a division per pixel.
        int divsum = (div + 1) >> 1;
        int divsum2 = divsum * divsum;
        int[] dv = new int[(divsum2 * 256)];
        for (int i = 0; i < 256 * divsum2; i++) {
            dv[i] = i / divsum2;
        }
        int[][] stack = (int[][]) Array.newInstance(Integer.TYPE, new int[]{div, 3});
        int r1 = radius + 1;
        int yw = 0;
        int yi = 0;
        //第一遍：按行水平模糊
        for (int y = 0; y < h; y++) {
            int bo = 0;
            int go = 0;
            int ro = 0;
            int bi = 0;
            int gi = 0;
            int ri = 0;
            int bsum = 0;
            int gsum = 0;
            int rsum = 0;
            for (int i = -radius; i <= radius; i++) {
                // Indices below 0 or above wm are clamped, so edge pixels are repeated to fill the
                // window.
                int p = pix[yi + Math.min(wm, Math.max(i, 0))];
                int[] sir = stack[i + radius];
                sir[0] = (p & 16711680) >> 16;
                sir[1] = (p & 65280) >> 8;
                sir[2] = p & 255;
                int rbs = r1 - Math.abs(i);
                rsum += sir[0] * rbs;
                gsum += sir[1] * rbs;
                bsum += sir[2] * rbs;
                // ri/gi/bi sum the entries right of the centre (the entering side); ro/go/bo sum
                // the centre and the entries left of it (the leaving side).
                if (i > 0) {
                    ri += sir[0];
                    gi += sir[1];
                    bi += sir[2];
                } else {
                    ro += sir[0];
                    go += sir[1];
                    bo += sir[2];
                }
            }
            int stackpointer2 = radius;
            int x = 0;
            while (x < w) {
                r[yi] = dv[rsum];
                g2[yi] = dv[gsum];
                b2[yi] = dv[bsum];
                // Sliding one step: the leaving-side total drops out of the sum, the oldest slot
                // is overwritten with the next pixel, and that pixel joins the entering-side
                // total, which is added back.
                int rsum2 = rsum - ro;
                int gsum2 = gsum - go;
                int bsum2 = bsum - bo;
                int[] sir2 = stack[((stackpointer2 - radius) + div) % div];
                int ro2 = ro - sir2[0];
                int go2 = go - sir2[1];
                int bo2 = bo - sir2[2];
                if (y == 0) {
                    vmin2[x] = Math.min(x + radius + 1, wm);
                }
                int p2 = pix[yw + vmin2[x]];
                sir2[0] = (16711680 & p2) >> 16;
                sir2[1] = (p2 & 65280) >> 8;
                sir2[2] = p2 & 255;
                int rin = ri + sir2[0];
                int gin = gi + sir2[1];
                int bin = bi + sir2[2];
                rsum = rsum2 + rin;
                gsum = gsum2 + gin;
                bsum = bsum2 + bin;
                // Advancing the pointer moves the new centre entry from the entering-side totals
                // to the leaving-side totals, which keeps the weighting triangular.
                stackpointer2 = (stackpointer2 + 1) % div;
                int[] sir3 = stack[(stackpointer2 % div)];
                ro = ro2 + sir3[0];
                go = go2 + sir3[1];
                bo = bo2 + sir3[2];
                ri = rin - sir3[0];
                gi = gin - sir3[1];
                bi = bin - sir3[2];
                yi++;
                x++;
            }
            yw += w;
        }
        //第二遍：按列垂直模糊，并写回像素
        int x2 = 0;
        while (x2 < w) {
            int bo3 = 0;
            int go3 = 0;
            int ro3 = 0;
            int bi2 = 0;
            int gi2 = 0;
            int ri2 = 0;
            int rsum3 = 0;
            int gsum3 = 0;
            int bsum3 = 0;
            // yp starts radius rows above the top; Math.max clamps negative offsets to row 0, and
            // yp stops advancing once i reaches hm.
            int yp = (-radius) * w;
            int i = -radius;
            while (i <= radius) {
                int yi2 = Math.max(0, yp) + x2;
                int[] sir4 = stack[i + radius];
                sir4[0] = r[yi2];
                sir4[1] = g2[yi2];
                sir4[2] = b2[yi2];
                int rbs2 = r1 - Math.abs(i);
                rsum3 += r[yi2] * rbs2;
                gsum3 += g2[yi2] * rbs2;
                bsum3 += b2[yi2] * rbs2;
                if (i > 0) {
                    ri2 += sir4[0];
                    gi2 += sir4[1];
                    bi2 += sir4[2];
                } else {
                    ro3 += sir4[0];
                    go3 += sir4[1];
                    bo3 += sir4[2];
                }
                if (i < hm) {
                    yp += w;
                }
                i++;
            }
            int y = 0;
            int stackpointer3 = radius;
            int yi3 = x2;
            while (y < h) {
                // -16777216 is 0xFF000000, so the original alpha is kept and the blurred channels
                // fill the lower 24 bits.
                pix[yi3] = (-16777216 & pix[yi3]) | (dv[rsum3] << 16) | (dv[gsum3] << 8) | dv[bsum3];
                int rsum4 = rsum3 - ro3;
                int gsum4 = gsum3 - go3;
                int bsum4 = bsum3 - bo3;
                int[] sir5 = stack[((stackpointer3 - radius) + div) % div];
                int ro4 = ro3 - sir5[0];
                int go4 = go3 - sir5[1];
                int bo4 = bo3 - sir5[2];
                if (x2 == 0) {
                    // Here the cached offsets are row starts: y + r1 rows down, clamped to the
                    // last row, then multiplied by w.
                    vmin2[y] = Math.min(y + r1, hm) * w;
                }
                int p3 = x2 + vmin2[y];
                sir5[0] = r[p3];
                sir5[1] = g2[p3];
                sir5[2] = b2[p3];
                int rin2 = ri2 + sir5[0];
                int gin2 = gi2 + sir5[1];
                int bin2 = bi2 + sir5[2];
                rsum3 = rsum4 + rin2;
                gsum3 = gsum4 + gin2;
                bsum3 = bsum4 + bin2;
                stackpointer3 = (stackpointer3 + 1) % div;
                int[] sir6 = stack[stackpointer3];
                ro3 = ro4 + sir6[0];
                go3 = go4 + sir6[1];
                bo3 = bo4 + sir6[2];
                ri2 = rin2 - sir6[0];
                gi2 = gin2 - sir6[1];
                bi2 = bin2 - sir6[2];
                yi3 += w;
                y++;
            }
            x2++;
        }
        bitmap.setPixels(pix, 0, w, 0, 0, w, h);
        return bitmap;
    }
}
