/*
 * Draws the ImageView's image clipped to a circle, with a stroked border and an optional grey
 * radial ring behind it. Every image setter turns its input into a Bitmap and calls rebuildShader.
 * rebuildShader wraps the bitmap in a BitmapShader, sizes the image, border and ring circles from
 * the current view size, and has updateShaderMatrix centre-crop the bitmap into the image
 * rectangle. onDraw then only paints circles with the prepared paints. An image set while the
 * super constructor runs is deferred through pendingUpdate until initialized is true.
 */
package com.qx.coach.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RadialGradient;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.qx.coach.R;

public class CircleImageView extends ImageView {
    private static final Bitmap.Config bitmapConfig = Bitmap.Config.ARGB_8888;
    /**
     * CENTER_CROP is the only scale type accepted; setScaleType throws for any other.
     */
    private static final ScaleType scaleType = ScaleType.CENTER_CROP;
    private int bitmapHeight;
    private final RectF borderBounds;
    private float borderRadius;
    private int bitmapWidth;
    private BitmapShader shader;
    private int borderColor;
    private Bitmap image;
    private final Paint imagePaint;
    private int borderWidth;
    private final Paint borderPaint;
    private boolean showShader;
    private final Paint shaderPaint;
    private final RectF outerBounds;
    private float shaderRadius;
    private final Matrix shaderMatrix;
    private float imageRadius;
    private final RectF imageRect;
    /**
     * Stays false while ImageView's constructor runs, when the final RectF, Paint and Matrix
     * fields are still null; rebuildShader must not touch them until it is true.
     */
    private boolean initialized;
    private boolean pendingUpdate;

    public CircleImageView(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    public CircleImageView(Context context, AttributeSet attributeSet, int n) {
        super(context, attributeSet, n);
        this.imageRect = new RectF();
        this.borderBounds = new RectF();
        this.outerBounds = new RectF();
        this.shaderMatrix = new Matrix();
        this.imagePaint = new Paint();
        this.borderPaint = new Paint();
        this.shaderPaint = new Paint();
        // Default border colour is opaque black, the same value as Color.BLACK.
        this.borderColor = -16777216;
        this.borderWidth = 0;
        this.showShader = false;
        super.setScaleType(scaleType);
        TypedArray typedArray = context.obtainStyledAttributes(attributeSet, R.styleable.CircleImageView, n, 0);

        this.borderWidth = typedArray.getDimensionPixelSize(1, 0);
        this.borderColor = typedArray.getColor(0, -16777216);
        this.showShader = typedArray.getBoolean(2, false);
        typedArray.recycle();
        this.initialized = true;
        // Applies an image that arrived during the super constructor, now that every field exists.
        if (this.pendingUpdate) {
            this.rebuildShader();
            this.pendingUpdate = false;
        }
    }

    /**
     * Returns a BitmapDrawable's own bitmap; any other drawable is rendered into a new ARGB_8888
     * bitmap. Null input, or running out of memory, returns null, which makes rebuildShader do
     * nothing.
     */
    private Bitmap drawableToBitmap(Drawable drawable) {
        Bitmap bitmap = null;
        if (drawable != null) {
            if (drawable instanceof BitmapDrawable) {
                bitmap = ((BitmapDrawable)drawable).getBitmap();
            } else {
                try {
                    Bitmap bitmap2;
                    if (drawable instanceof ColorDrawable || drawable.getIntrinsicWidth() <= 0
                            || drawable.getIntrinsicHeight() <= 0) {
                        // A ColorDrawable, or any drawable without intrinsic size, is rendered
                        // into a 1x1 bitmap that the shader stretches.
                        bitmap2 = Bitmap.createBitmap(1, 1, bitmapConfig);
                    } else {
                        // For example, a 48x48 vector drawable becomes a 48x48 bitmap.
                        bitmap2 = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(), bitmapConfig);
                    }
                    Canvas canvas = new Canvas(bitmap2);
                    drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
                    drawable.draw(canvas);
                    bitmap = bitmap2;
                } catch (OutOfMemoryError ex) {
                    // not enough memory: no bitmap
                }
            }
        }

        return bitmap;
    }

    private void rebuildShader() {
        // Before construction ends the rebuild is only flagged; with no image, the previous shader
        // and sizes stay in place.
        if (!this.initialized) {
            this.pendingUpdate = true;
        } else if (this.image != null) {
            shader = new BitmapShader(image, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
            imagePaint.setAntiAlias(true);
            imagePaint.setShader(shader);

            // Half the width, but at least 1 while the view is still unmeasured, because
            // RadialGradient rejects a radius of zero.
            int R = getWidth() <= 0 ? 1 : getWidth() / 2;
            int[] colors = new int[] {Color.argb(255, 93, 93, 93),
                    Color.argb(255, 93, 93, 93),
                    Color.argb(0, 255, 255, 255)};
            // Solid grey from the centre out to 80% of the radius, then fading to transparent
            // white at the edge; for a 200-wide view that is grey to 80 px and fading to 100 px.
            float[] stops = new float[] {0.0f, 0.8f, 1.0f};
            int x = getWidth() / 2;
            int y = getHeight() / 2;
            RadialGradient radialGradient = new RadialGradient(x, y, R,
                    colors, stops,
                    Shader.TileMode.CLAMP);
            shaderPaint.setShader(radialGradient);
            shaderPaint.setStyle(android.graphics.Paint.Style.STROKE);

            //整个view shader圆环渐变线
            shaderPaint.setAntiAlias(true);
            shaderPaint.setColor(Color.BLACK);
            // The 10 px stroke matches the 10 px vertical offsets used for the bounds below.
            shaderPaint.setStrokeWidth(10);

            //头像边框
            borderPaint.setStyle(android.graphics.Paint.Style.STROKE);
            borderPaint.setAntiAlias(true);
            borderPaint.setColor(borderColor);
            borderPaint.setStrokeWidth(borderWidth);
            bitmapHeight = image.getHeight();
            bitmapWidth = image.getWidth();

            // The ring area starts 10 px down; a 200x200 view gives 200x190 and shaderRadius 95.
            outerBounds.set(0, 10, getWidth(), getHeight());
            shaderRadius = Math.min((outerBounds.height() / 2), (outerBounds.width() / 2));

            // The border and image area ends 10 px above the bottom. With a 200x200 view and
            // borderWidth 4, borderRadius = min((190-4)/2, (200-4)/2) = 93.
            borderBounds.set(0, 0, getWidth(), getHeight()-10);
            borderRadius = Math.min((borderBounds.height() - borderWidth) / 2.0f,
                    (borderBounds.width() - borderWidth) / 2.0f);

            // Insets by borderWidth on every side: (4,4,196,186) in that example, 192x182, so
            // imageRadius is 91.
            imageRect.set(borderWidth, borderWidth, borderBounds.width() - borderWidth,
                    borderBounds.height() - borderWidth);
            imageRadius = Math.min(imageRect.height() / 2.0f, imageRect.width() / 2.0f);

            updateShaderMatrix();
            invalidate();
        }
    }

    private void updateShaderMatrix() {
        // Resets to identity so scales from earlier rebuilds don't accumulate.
        this.shaderMatrix.set((Matrix)null);
        float scale;
        float dx = 0.0f;
        float dy;
        // Compares aspect ratios by cross-multiplying. A relatively wider bitmap is scaled to the
        // rectangle's height and centred horizontally; otherwise it is scaled to the width and
        // centred vertically. A 400x200 bitmap in 192x182 gives 72800 > 38400, scale 0.91 and dx =
        // (192 - 364) * 0.5 = -86, cropping both sides.
        if (((float)this.bitmapWidth) * this.imageRect.height() > this.imageRect.width() * ((float)this.bitmapHeight)) {
            scale = this.imageRect.height() / ((float)this.bitmapHeight);
            dx = (this.imageRect.width() - ((float)this.bitmapWidth) * scale) * 0.5f;
            dy = 0.0f;
        } else {
            scale = this.imageRect.width() / ((float)this.bitmapWidth);
            dy = (this.imageRect.height() - ((float)this.bitmapHeight) * scale) * 0.5f;
        }
        this.shaderMatrix.setScale(scale, scale);
        // Adding 0.5 then truncating rounds the offset; -86 becomes -85 because truncation goes
        // toward zero. borderWidth shifts it to imageRect's origin.
        this.shaderMatrix.postTranslate((float)((int)(dx + 0.5f) + this.borderWidth), (float)((int)(dy + 0.5f) + this.borderWidth));
        this.shader.setLocalMatrix(this.shaderMatrix);
    }

    public int getBorderColor() {
        return this.borderColor;
    }

    public int getBorderWidth() {
        return this.borderWidth;
    }

    @Override
    public ScaleType getScaleType() {
        return CircleImageView.scaleType;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // ImageView's own drawing is not called, so without a drawable nothing appears. Image and
        // border share the centre (w/2, (h-10)/2), which is imageRect's centre, (100, 95) in the
        // 200x200 example.
        if (this.getDrawable() != null) {
            //底层绘制（一个无颜色填充的圆线条）
            if (showShader)
                canvas.drawCircle((float)(this.getWidth() / 2), (float)(this.getHeight() / 2), this.shaderRadius, this.shaderPaint);
            //中层绘制（填充一个圆线条，颜色为为用户头像相符合）
            canvas.drawCircle((float)(this.getWidth() / 2),  (float)((this.getHeight()-10) / 2), this.imageRadius, this.imagePaint);
            //顶层绘制（一个无颜色填充的圆边框）
            canvas.drawCircle((float)(this.getWidth() / 2), (float)((this.getHeight()-10) / 2), this.borderRadius, this.borderPaint);
        }
    }

    @Override
    protected void onSizeChanged(int n, int n2, int n3, int n4) {
        super.onSizeChanged(n, n2, n3, n4);
        // Every radius and rectangle depends on the view size, so each size change rebuilds them.
        this.rebuildShader();
    }

    public void setBorderColor(int borderColor) {
        if (borderColor == this.borderColor) {
            return;
        }
        this.borderColor = borderColor;
        // A colour change affects no geometry, so the paint is updated and redrawn without a
        // rebuild.
        this.borderPaint.setColor(borderColor);
        this.invalidate();
    }

    public void setBorderWidth(int borderWidth) {
        if (borderWidth == this.borderWidth) {
            return;
        }
        // Width changes the radii, the image rectangle and the matrix offset, so a full rebuild is
        // needed.
        this.borderWidth = borderWidth;
        this.rebuildShader();
    }

    @Override
    public void setImageBitmap(Bitmap image) {
        super.setImageBitmap(image);
        // The bitmap is used as given, without going through drawableToBitmap.
        this.image = image;
        this.rebuildShader();
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        this.image = this.drawableToBitmap(drawable);
        this.rebuildShader();
    }

    @Override
    public void setImageResource(int n) {
        super.setImageResource(n);
        // The resource is read back through getDrawable after the super call has loaded it.
        this.image = this.drawableToBitmap(this.getDrawable());
        this.rebuildShader();
    }

    public void setIsShowShader(boolean showShader) {
        // The ring paint is prepared by every rebuild regardless of this flag, so toggling only
        // needs a redraw.
        this.showShader = showShader;
        this.invalidate();
    }

    @Override
    public void setScaleType(ScaleType scaleType) {
        // Passing CENTER_CROP is silently ignored; the super scale type was already set in the
        // constructor.
        if (scaleType != CircleImageView.scaleType) {
            throw new IllegalArgumentException(String.format("ScaleType %s not supported.", scaleType));
        }
    }
}
