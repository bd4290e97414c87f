package com.qx.coach.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Decodes images at a reduced size, scales, joins and encodes bitmaps, and saves them to files and
 * to the gallery.
 */
public class BitmapUtils {

    /**
     * The largest power of two that keeps the image at least reqWidth x reqHeight: a 1200 x 1600
     * image asked for 300 x 400 is read at a quarter of its size.
     */
    private static int sampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        int size = 1;
        while (options.outWidth / (size * 2) >= reqWidth && options.outHeight / (size * 2) >= reqHeight) {
            size *= 2;
        }
        return size;
    }

    public static Bitmap decodeSampledBitmap(String path, int reqWidth, int reqHeight) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        options.inSampleSize = sampleSize(options, reqWidth, reqHeight);
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(path, options);
    }

    public static Bitmap decodeSampledBitmapFromUri(Context context, Uri uri, int reqWidth, int reqHeight) {
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            try (InputStream in = context.getContentResolver().openInputStream(uri)) {
                BitmapFactory.decodeStream(in, null, options);
            }
            options.inSampleSize = sampleSize(options, reqWidth, reqHeight);
            options.inJustDecodeBounds = false;
            try (InputStream in = context.getContentResolver().openInputStream(uri)) {
                return BitmapFactory.decodeStream(in, null, options);
            }
        } catch (IOException | RuntimeException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Shrinks the bitmap to fit inside maxWidth x maxHeight, keeping its shape; a smaller one is
     * returned as it is.
     */
    public static Bitmap scaleBitmap(Bitmap bitmap, int maxWidth, int maxHeight) {
        float scale = Math.min(1f, Math.min((float) maxWidth / bitmap.getWidth(), (float) maxHeight / bitmap.getHeight()));
        if (scale >= 1f) {
            return bitmap;
        }
        return Bitmap.createScaledBitmap(bitmap, Math.max(1, Math.round(bitmap.getWidth() * scale)),
                Math.max(1, Math.round(bitmap.getHeight() * scale)), true);
    }

    /**
     * JPEG at quality 100, as Base64 without line breaks; null for a null bitmap.
     */
    public static String bitmapToBase64(Bitmap bitmap) {
        if (bitmap == null) {
            return null;
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
        return Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
    }

    /**
     * Places next to the right of first, on a white ground as tall as the taller of the two.
     */
    public static Bitmap appendBitmap(Bitmap first, Bitmap next) {
        Bitmap result = Bitmap.createBitmap(first.getWidth() + next.getWidth(),
                Math.max(first.getHeight(), next.getHeight()), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        canvas.drawColor(Color.WHITE);
        canvas.drawBitmap(first, 0, 0, null);
        canvas.drawBitmap(next, first.getWidth(), 0, null);
        return result;
    }

    /**
     * Lays the count equal cells of a row of strokes (one written character each, as appendBitmap
     * joined them) side by side at the given height; null when there are none.
     */
    public static Bitmap arrangeStrokes(Bitmap strokes, int count, int height) {
        if (strokes == null || count <= 0) {
            return null;
        }
        int cellWidth = strokes.getWidth() / count;
        int targetWidth = Math.max(1, cellWidth * height / strokes.getHeight());
        Bitmap result = Bitmap.createBitmap(targetWidth * count, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        canvas.drawColor(Color.WHITE);
        for (int i = 0; i < count; i++) {
            Rect src = new Rect(i * cellWidth, 0, (i + 1) * cellWidth, strokes.getHeight());
            Rect dst = new Rect(i * targetWidth, 0, (i + 1) * targetWidth, height);
            canvas.drawBitmap(strokes, src, dst, null);
        }
        return result;
    }

    public static void saveBitmap(Bitmap bitmap, File file) {
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Copies the image file into the system gallery.
     */
    public static void saveImageToGallery(File file, Context context) {
        try {
            MediaStore.Images.Media.insertImage(context.getContentResolver(), file.getAbsolutePath(), file.getName(), null);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
