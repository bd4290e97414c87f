/*
 * Static helpers for camera frames and stored images: converting NV21 and YV12 byte buffers into
 * ARGB pixels or Bitmaps, rotating NV21 buffers by quarter turns, decoding images from content
 * URIs or file paths with optional downsampling, drawing text and overlay bitmaps onto a photo,
 * and building timestamped JPEG paths under DCIM. The class keeps no state besides a log tag, so
 * methods can be called in any order. yuv420p2bmp feeds YUV_NV21_TO_RGB, yv12ToBmp feeds
 * YV12ToRGB, which calls yuvTorgb per pixel, and each overlay method draws onto a fresh ARGB_8888
 * canvas.
 */
package cn.lansatec.libproject.util;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore.MediaColumns;
import android.util.Log;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.Date;

public class ImageUtil {
    private static String TAG = "ImageUtil";

    /**
     * Converts an NV21 frame, a full Y plane followed by interleaved V/U bytes at quarter
     * resolution, into packed ARGB ints in row order; argb needs width*height entries and yuv
     * width*height*3/2 bytes. Y below 16 is raised to 16 so the scaled luma term never goes
     * negative.
     */
    public static void YUV_NV21_TO_RGB(int[] argb, byte[] yuv, int width, int height) {
        int frameSize = width * height;
        int yp = 0;
        for (int j = 0; j < height; j++) {
            for (int i = 0; i < width; i++) {
                int y = yuv[j * width + i] & 0xff;
                // V and U are interleaved, one pair per two pixels of every second row
                int uvp = (j >> 1) * width + frameSize + (i & ~1);
                // With width 8 and height 4, pixel (i=5, j=3) gets uvp = 1*8 + 32 + 4 = 44, so V
                // is byte 44 and U byte 45, shared with pixel 4 and rows 2 and 3.
                int v = (yuv[uvp + 0] & 0xff) - 128;
                int u = (yuv[uvp + 1] & 0xff) - 128;
                if (y < 16) {
                    y = 16;
                }
                float y1164 = (y - 16) * 1.164F;

                int r = (int) (1.596F * v + y1164);
                int g = (int) (y1164 - v * 0.813F - 0.391F * u);
                int b = (int) (y1164 + u * 2.018F);

                // The float sums can overshoot for saturated colours, so each channel is clamped
                // to 0..255 before packing.
                r = r < 0 ? 0 : ((r > 255) ? 255 : r);
                g = g < 0 ? 0 : ((g > 255) ? 255 : g);
                b = b < 0 ? 0 : ((b > 255) ? 255 : b);

                // Alpha is forced opaque; red fills bits 16-23, green 8-15, blue 0-7.
                argb[yp++] = b | (0xff000000 | r << 16 | g << 8);
            }
        }

    }

    /**
     * Decodes the whole stream at full size; returns null if the URI cannot be opened, otherwise
     * whatever decodeStream yields, and the stream is closed in finally either way.
     */
    public static Bitmap decodeUriAsBitmap(Uri uri, Context context) {
        Bitmap bitmap = null;
        InputStream input = null;
        try {
            input = context.getContentResolver().openInputStream(uri);
            bitmap = BitmapFactory.decodeStream(input);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return null;
        } finally {
            if (input != null) {
                try {
                    input.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return bitmap;
    }

    /*********************************************************************
     * 增加水印
     *
     * @param src
     * @param text
     * @param des
     * @return
     */
    public static Bitmap addBitmapAndText(Bitmap src, String text, String des) {
        // Returns null for a null or empty src; a null text or des throws inside the try, which is
        // caught and also yields null.
        Bitmap result = null;
        if (src == null) {
            return null;
        }
        int w = src.getWidth();
        int h = src.getHeight();
        if (w == 0 || h == 0) {
            return null;
        }
        Paint p = new Paint();
        p.setColor(Color.WHITE);
        // The white fill covers the whole canvas, and src is drawn at the top, so the extra 100 px
        // below it stay white as a caption strip.
        Bitmap newb = Bitmap.createBitmap(w, (h + 100), Bitmap.Config.ARGB_8888);// 创建一个比SRC高100的新位图

        try {
            Canvas cv = new Canvas(newb);
            cv.drawRect(0, 0, w, h + 100, p);
            cv.drawBitmap(src, 0, 0, null);
            Rect bounds = new Rect();
            p.setColor(Color.WHITE);
            p.setTextSize(150);
            p.getTextBounds(text, 0, text.length(), bounds);

            // The text is centred horizontally from its measured bounds: with w=1000 and text 400
            // px wide it starts at x=300, baseline 50 px below the image's vertical middle.
            cv.drawText(text, w / 2 - bounds.width() / 2, h / 2 + 50, p);
            Rect bounds1 = new Rect();
            p.setColor(Color.BLACK);
            p.setTextSize(40);
            p.getTextBounds(des, 0, des.length(), bounds1);
            // des is drawn in black at baseline h+70, i.e. 70 px into the 100 px strip, centred
            // the same way.
            cv.drawText(des, w / 2 - bounds1.width() / 2, h + 70, p);
            cv.save(); // 计入缓存
            cv.restore(); // 找出缓存
            result = newb;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return result;
    }

    /*********************************************************************
     * 照片增加二维码
     *
     * @param src
     * @return
     */
    public static Bitmap addCodeToPicture(Context context, Bitmap src, Bitmap android) {
        // Returns null for a null or empty src, but returns src itself, unchanged, when the
        // overlay is null or has zero size.
        Bitmap result = null;
        if (src == null) {
            return null;
        }
        if (android == null) {
            return src;
        }

        int w = src.getWidth();
        int h = src.getHeight();
        int ww = android.getWidth();
        int wh = android.getHeight();
        if (w == 0 || h == 0) {
            return null;
        }
        if (ww == 0 || wh == 0) {
            return src;
        }
        // Example: w=1000 and an overlay 200 px wide give scale = 1100 / 400 = 2.75.
        float scale = ((float) w + 100) / (2 * ww);
        Bitmap newb = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        try {
            Canvas cv = new Canvas(newb);
            cv.drawBitmap(src, 0, 0, null);
            // Scaling is pivoted at (w/2, w/2), so the overlay's position and size below are both
            // multiplied by scale around that point; anything pushed beyond w by h is clipped, as
            // the result keeps src's size.
            cv.scale(scale, scale, w / 2, w / 2);
            cv.drawBitmap(android, (w - ww) / 2, (h / 2) + (wh / 4) + 20, null);

            Rect bounds = new Rect();
            cv.save(); // 计入缓存
            cv.restore(); // 找出缓存
            result = newb;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return result;
    }

    /*********************************************************************
     * 照片增加logo和文字
     *
     * @param src
     * @param tag
     * @param text
     * @return
     */
    public static Bitmap addLogoAndText(Bitmap src, Bitmap tag, String text) {
        // Same null and empty handling as addCodeToPicture: null for a bad src, src itself for a
        // missing or empty tag.
        Bitmap result = null;
        if (src == null) {
            return null;
        }
        if (tag == null) {
            return src;
        }

        int w = src.getWidth();
        int h = src.getHeight();
        int ww = tag.getWidth();
        int wh = tag.getHeight();
        if (w == 0 || h == 0) {
            return null;
        }
        if (ww == 0 || wh == 0) {
            return src;
        }
        Paint p = new Paint();
        p.setColor(Color.WHITE);
        // Sizes the tag to one sixth of the image width, e.g. w=1200 and a tag 100 px wide give
        // scale 2.0.
        float scale = (1f * w / 6) / (ww);

        // The canvas is 115 px taller than src and filled white, leaving a white band under the
        // photo.
        int newHeight = h + 15 + 100;
        Bitmap newb = Bitmap.createBitmap(w, newHeight, Bitmap.Config.ARGB_8888);// 创建一个比SRC高115的新位图
        try {
            Canvas cv = new Canvas(newb);
            cv.drawRect(0, 0, w, newHeight, p);
            cv.drawBitmap(src, 0, 0, null);
            cv.scale(scale, scale, w / 2, h / 2);
            // The tag is placed so its centre is at (w/2, h/2), the same point as the scale pivot,
            // so it stays centred after scaling.
            cv.drawBitmap(tag, (w - ww) / 2, (h - wh) / 2, null);

            Rect bounds = new Rect();
            p.setColor(Color.BLACK);
            p.setTextSize(60);
            p.getTextBounds(text, 0, text.length(), bounds);
            // The canvas scale is still in effect here, so the text size of 60 and its position at
            // h-100 are also multiplied by scale around the image centre.
            cv.drawText(text, w / 2 - bounds.width() / 2, h - 100, p);
            cv.save(); // 计入缓存
            cv.restore(); // 找出缓存
            result = newb;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return result;
    }

    /**
     * Unlike decodeUriAsBitmap, failures to open the stream are thrown to the caller instead of
     * returning null.
     */
    public static final Bitmap getBitmap(ContentResolver cr, Uri url)
            throws IOException {
        InputStream input = cr.openInputStream(url);
        Bitmap bitmap = BitmapFactory.decodeStream(input);
        input.close();
        return bitmap;
    }

    private static File getImageFolder() {
        // Resolves a SmartCamera folder under the public DCIM directory; the folder is not created
        // here.
        return new File(Environment.getExternalStoragePublicDirectory(
                Environment.DIRECTORY_DCIM), "SmartCamera");
    }

    /**
     * Creates the folder on first use and returns null if that fails; only a path is built, no
     * file is written.
     */
    public static File getOutputMediaFile() {
        File mediaStorageDir = getImageFolder();
        if (!mediaStorageDir.exists()) {
            if (!mediaStorageDir.mkdirs()) {
                Log.e(TAG, "failed to create directory");
                return null;
            }
        }

        // The name is local time to the second plus a constant "_1", so calls within the same
        // second get the same path.
        String timeStamp = new SimpleDateFormat("yyyyMMddHHmmss")
                .format(new Date());

        File mediaFile = new File(mediaStorageDir.getPath() + File.separator
                + timeStamp + "_" + 1 + ".jpg");

        Log.e(TAG, "getOutputMediaFile returns: " + mediaFile);
        return mediaFile;
    }

    public static String getPathByUri(Activity activity, Uri uri) {
        // managedQuery ties the cursor to the activity's lifecycle; getColumnIndexOrThrow throws
        // if the DATA column is absent, and the path comes from the first row.
        Cursor mCursor = activity.managedQuery(uri, new String[]{MediaColumns.DATA}, null, null, null);
        int ciColumnIndex = mCursor.getColumnIndexOrThrow(MediaColumns.DATA);
        mCursor.moveToFirst();
        return mCursor.getString(ciColumnIndex);
    }

    public static Bitmap getimage(String srcPath) {
        BitmapFactory.Options newOpts = new BitmapFactory.Options();
        // First pass only fills outWidth and outHeight; with inJustDecodeBounds set no pixels are
        // decoded and the returned bitmap is null.
        newOpts.inJustDecodeBounds = true;
        Bitmap bitmap = BitmapFactory.decodeFile(srcPath, newOpts);

        newOpts.inJustDecodeBounds = false;
        int w = newOpts.outWidth;
        int h = newOpts.outHeight;
        // 手机屏幕分辨率
        float hh = 800f;
        float ww = 480f;
        // 缩放比。由于是固定比例缩放，只用高或者宽其中一个数据进行计算即可
        int be = 1;
        // Example: 1920x1080 gives be = (int)(1920 / 480) = 4, and 1080x1920 gives (int)(1920 /
        // 800) = 2; square images match neither branch and decode at full size.
        if (w > h && w > ww) {
            be = (int) (newOpts.outWidth / ww);
        } else if (w < h && h > hh) {
            be = (int) (newOpts.outHeight / hh);
        }
        if (be <= 0) {
            be = 1;
        }
        newOpts.inSampleSize = be;
        Log.e(TAG, newOpts.outWidth + ";" + newOpts.outHeight + ";" + newOpts.inSampleSize);
        // 重新读入图片，注意此时已经把options.inJustDecodeBounds 设回false了
        bitmap = BitmapFactory.decodeFile(srcPath, newOpts);

        return bitmap;
    }


    /**
     * Only 90 and 270 are handled; any other orientation leaves yuv2 untouched. yuv2 needs
     * width*height*3/2 bytes, and its rows are height pixels long.
     */
    public static void nv21Rotate(byte[] yuv, int width, int height, byte[] yuv2, int cameraDisplayOrientation) {
        int index = 0;
        if (cameraDisplayOrientation == 90) {
            for (int i = 0; i < width; i++) {
                // For 90, each output row is one source column read from the bottom row upward:
                // with width 2 and height 3 the first output row is yuv[4], yuv[2], yuv[0].
                int nPos = width * (height - 1);
                for (int j = 0; j < height; j++) {
                    yuv2[index] = yuv[nPos + i];
                    index++;
                    nPos -= width;
                }
            }
            // Chroma moves as whole V/U byte pairs, column pair i read from the bottom chroma row
            // up, so each pair keeps its byte order.
            for (int i = 0; i < width / 2; i++) {
                int nPos = width * (height / 2 - 1);
                for (int j = 0; j < height / 2; j++) {
                    yuv2[index++] = yuv[width * height + nPos + i * 2 + 0];
                    yuv2[index++] = yuv[width * height + nPos + i * 2 + 1];
                    nPos -= width;
                }
            }

        } else if (cameraDisplayOrientation == 270) {
            // For 270, output row i is source column width-1-i read from the top row down.
            for (int i = 0; i < width; i++) {
                int nPos = 0;
                for (int j = 0; j < height; j++) {
                    yuv2[index] = yuv[nPos + width - 1 - i];
                    index++;
                    nPos += width;
                }
            }
            // Chroma pairs are taken from the right, pair i starting at byte width-2-2i of each
            // chroma row.
            for (int i = 0; i < width / 2; i++) {
                int nPos = 0;
                for (int j = 0; j < height / 2; j++) {
                    yuv2[index++] = yuv[width * height + nPos + width - 2 - i * 2 + 0];
                    yuv2[index++] = yuv[width * height + nPos + width - 2 - i * 2 + 1];
                    nPos += width;
                }
            }
        }

    }

    /**
     * Returns three ints per pixel (r, g, b) in row order. The plane starting at frameSize is read
     * as V and the one at frameSize+qFrameSize as U, each sample covering a 2x2 block: with width
     * 4 and height 2, pixel (i=1, j=3) reads v at 9 and u at 11.
     */
    public static int[] YV12ToRGB(byte[] yuv, int width, int height) {
        int frameSize = width * height;
        int qFrameSize = frameSize / 4;

        int Y = frameSize;

        int V = frameSize + qFrameSize;

        int rgb[] = new int[frameSize * 3];
        for (int i = 0; i < height; i++) {
            int U_offset = V + (i / 2) * (width / 2);
            int V_offset = Y + (i / 2) * (width / 2);
            for (int j = 0; j < width; j++) {

                int y = j + width * i;
                int u = j / 2 + U_offset;
                int v = j / 2 + V_offset;

                int index = j + width * i;
                int index_rgb = index * 3;
                RGB rgb_radom = yuvTorgb(yuv[y], yuv[u], yuv[v]);
                rgb[index_rgb + 0] = rgb_radom.r;
                rgb[index_rgb + 1] = rgb_radom.g;
                rgb[index_rgb + 2] = rgb_radom.b;

            }
        }
        return rgb;
    }

    /**
     * Holder for one pixel's clamped channels; yuvTorgb allocates a new one per pixel.
     */
    private static class RGB {
        public int b;
        public int g;
        public int r;
    }

    /**
     * Full-range conversion with no luma offset, unlike YUV_NV21_TO_RGB; bytes are masked to
     * 0..255 and chroma centred on 128. Example: y=128, u=128, v=255 gives R = 128 + 1.4075*127 =
     * 306.7, truncated and clamped to 255.
     */
    private static RGB yuvTorgb(byte y, byte u, byte v) {
        RGB rgb = new RGB();
        double R, G, B;
        R = ((y & 0xff) + 1.4075 * ((v & 0xff) - 128));
        G = ((y & 0xff) - 0.3455 * ((u & 0xff) - 128) - 0.7169 * ((v & 0xff) - 128));
        B = ((y & 0xff) + 1.7790 * ((u & 0xff) - 128));
        rgb.r = (int) R;
        rgb.g = (int) G;
        rgb.b = (int) B;
        if (rgb.r < 0)
            rgb.r = 0;
        else if (rgb.r > 255)
            rgb.r = 255;
        if (rgb.g < 0)
            rgb.g = 0;
        else if (rgb.g > 255)
            rgb.g = 255;
        if (rgb.b < 0)
            rgb.b = 0;
        else if (rgb.b > 255)
            rgb.b = 255;

        return rgb;
    }

    /**
     * The buffer is read as NV21, since it goes straight to YUV_NV21_TO_RGB.
     */
    public static Bitmap yuv420p2bmp(byte[] yuv420sp, int width, int height) {
        int[] rgb = new int[width * height];
        YUV_NV21_TO_RGB(rgb, yuv420sp, width, height);
        Bitmap bmp = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bmp.setPixels(rgb, 0, width, 0, 0, width, height);
        return bmp;
    }

    /**
     * Packs each r, g, b triplet with Color.rgb, so every pixel is opaque.
     */
    public static Bitmap yv12ToBmp(byte[] yv12, int width, int height) {
        int[] pixels = new int[width * height];
        int[] rgb = YV12ToRGB(yv12, width, height);
        for (int i = 0; i < pixels.length; i++) {
            pixels[i] = Color.rgb(rgb[i * 3], rgb[i * 3 + 1], rgb[i * 3 + 2]);
        }
        Bitmap bmp = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bmp.setPixels(pixels, 0, width, 0, 0, width, height);
        return bmp;
    }

    /**
     * Y is written column by column from the rightmost column, each read from the bottom row up:
     * with a 2x2 frame the output order is input[3], input[1], input[2], input[0]. yuv_temp needs
     * iWidth*iHeight*3/2 bytes.
     */
    public static void rotateYUV420SP_90R_Mirror(byte[] yuv_temp,
                                                 byte[] input, int iWidth, int iHeight) {
        int a = 0;
        int ySize = iWidth * iHeight;
        int uvHeight = iHeight / 2; // uv数据高为y数据的一半
        // 旋转Y
        for (int i = iWidth; i > 0; i--) { // 行
            for (int j = iHeight; j > 0; j--) { // 列
                yuv_temp[a++] = input[(j - 1) * iWidth + i - 1];
            }
        }

        // 旋转U和V ,每次处理两个字节
        for (int i = iWidth; i > 0; i -= 2) { // 行
            for (int j = uvHeight; j > 0; j--) { // 列
                yuv_temp[a] = input[ySize + (j - 1) * iWidth + i - 2]; // v
                yuv_temp[a + 1] = input[ySize + (j - 1) * iWidth + i - 1]; // u
                a += 2;
            }
        }
    }

    /**
     * nv21数据旋转
     *
     * @param src    　原始数据
     * @param dest   　目标数据
     * @param src_w  　原始图像宽
     * @param src_h 　原始图像高
     * @param orientation	旋转角度（0,90,180,270）
     */
    public static void rotateNV21(byte[] src, byte[] dest, int src_w, int src_h, int orientation) {
        // For each destination (x, y) on the original src_w by src_h grid, source coordinates are
        // picked and mirrored; output keeps the src_w row stride, and an orientation of 0 or any
        // unlisted value copies pixels straight across.
        int x = 0;
        int y = 0;

        boolean isSwap = (orientation == 90 || orientation == 270);
        boolean isOnYMirror = (orientation == 90 || orientation == 180);
        boolean isOnXMirror = (orientation == 270 || orientation == 180);

        int tmpSrc;
        int tmpDst;

        for (x = 0; x < src_w; x++) {
            for (y = 0; y < src_h; y++) {
                int ox;
                int oy;

                if (isSwap) {
                    // For 90 and 270 the coordinates are swapped and rescaled proportionally: with
                    // 640x480 and (x=320, y=240), ox = 640*240/480 = 320 and oy = 480*320/640 =
                    // 240, then mirrored to oy = 239 for 90.
                    ox = src_w * y / src_h;
                    oy = src_h * x / src_w;
                } else {
                    ox = x;
                    oy = y;
                }

                if (isOnYMirror) oy = src_h - oy - 1;

                if (isOnXMirror) ox = src_w - ox - 1;

                dest[src_w * y + x] = src[src_w * oy + ox];

                // Chroma is copied once per pixel, so each V/U pair in the destination is
                // rewritten by all four pixels of its 2x2 block and the last write wins.
                tmpSrc = ((oy >> 1) * (src_w >> 1) + (ox >> 1)) * 2 + src_w * src_h;
                tmpDst = src_w * src_h + ((src_w >> 1) * (y >> 1) + (x >> 1)) * 2;

                dest[tmpDst] = src[tmpSrc];
                dest[tmpDst + 1] = src[tmpSrc + 1];
            }
        }
    }

}
