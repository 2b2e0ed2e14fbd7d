package com.qihoo.around.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * Draws the current image clipped to a circle, with an optional ring border. Every image setter
 * stores a bitmap copy and calls setupShader. That method builds a BitmapShader and works out both
 * radii from the view size and border width. updateShaderMatrix then scales the image to cover the
 * inner area and centres it. onDraw fills a circle with the shader paint and strokes the border
 * over it. The scale type is fixed at CENTER_CROP.
 */
public class CircleImageView extends ImageView {

    private static final ScaleType DEFAULT_SCALE_TYPE = ScaleType.CENTER_CROP;
    private static final android.graphics.Bitmap.Config BITMAP_CONFIG = android.graphics.Bitmap.Config.ARGB_8888;

    /**
     * The area inside the border that the image is mapped onto.
     */
    private final RectF innerRect = new RectF();
    private final RectF viewRect = new RectF();
    private final android.graphics.Matrix shaderMatrix = new android.graphics.Matrix();
    private final android.graphics.Paint imagePaint = new android.graphics.Paint();
    private final android.graphics.Paint borderPaint = new android.graphics.Paint();
    private int borderColor = 0xFF000000;
    private int borderWidth = 0;

    private Bitmap image;
    private android.graphics.BitmapShader shader;

    private int imageWidth;
    private int imageHeight;
    private float circleRadius;
    private float borderRadius;

    /**
     * ImageView's constructor can call the image setters before this class's constructor body
     * runs. These fields have no initializers, so values set then survive. setupDone is still
     * false at that point, so setupShader only sets pendingSetup. It must not touch the rect and
     * paint fields, which are not yet assigned at that point.
     */
    private boolean setupDone;
    private boolean pendingSetup;

    public CircleImageView(Context context) {
        super(context);
        init();
    }

    public CircleImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray arr = context.obtainStyledAttributes(attrs,
                com.qihoo.around.AppStyleables.BannerStyleable.CircleImageView,
                defStyleAttr, 0);
        // Attribute index 0 is read as the border width in pixels, default 0. Index 1 is read as
        // the border colour, default opaque black.
        borderWidth = arr.getDimensionPixelSize(0, 0);
        borderColor = arr.getColor(1, 0xFF000000);
        arr.recycle();
        init();
    }

    private void init() {
        super.setScaleType(DEFAULT_SCALE_TYPE);

        // From here on setupShader works directly; any setup deferred during the superclass
        // constructor runs now.
        setupDone = true;
        if (pendingSetup) {
            setupShader();
            pendingSetup = false;
        }
    }

    public CircleImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    @Override
    public ScaleType getScaleType() {
        return DEFAULT_SCALE_TYPE;
    }

    @Override
    public void setScaleType(ScaleType scaleType) {
        // Any other type throws. CENTER_CROP itself is ignored, so only init's direct call to
        // super sets the scale type.
        if (scaleType != DEFAULT_SCALE_TYPE) {
            throw new IllegalArgumentException(String.format("ScaleType %s not supported.",scaleType));
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (getDrawable() == null) {
            return;
        }
        // The centre uses integer division, so a 101-pixel-wide view centres at 50.
        canvas.drawCircle(getWidth() / 2, getHeight() / 2, circleRadius, imagePaint);
        if (borderWidth != 0) {
            // Drawn after the image so the ring overlaps the image's edge.
            canvas.drawCircle(getWidth() / 2, getHeight() / 2, borderRadius, borderPaint);
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Both radii depend on the view size, which is 0 before layout, so they are recomputed
        // here.
        setupShader();
    }

    public int getBorderColor() {
        return borderColor;
    }

    public void setBorderColor(int borderColor) {
        if (borderColor == this.borderColor) {
            return;
        }
        this.borderColor = borderColor;
        borderPaint.setColor(this.borderColor);
        invalidate();
    }

    public int getBorderWidth() {
        return borderWidth;
    }

    public void setBorderWidth(int borderWidth) {
        if (borderWidth == this.borderWidth) {
            return;
        }
        this.borderWidth = borderWidth;
        setupShader();
    }

    @Override
    public void setImageBitmap(Bitmap bm) {
        super.setImageBitmap(bm);
        this.image = bm;
        setupShader();
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        this.image = drawableToBitmap(drawable);
        setupShader();
    }

    @Override
    public void setImageResource(int resId) {
        super.setImageResource(resId);
        this.image = drawableToBitmap(getDrawable());
        setupShader();
    }

    @Override
    public void setImageURI(Uri uri) {
        super.setImageURI(uri);
        this.image = drawableToBitmap(getDrawable());
        setupShader();
    }

    /**
     * A BitmapDrawable yields its own bitmap. A ColorDrawable is drawn into a 1x1 bitmap, which
     * the CLAMP shader stretches over the whole circle. Other drawables are drawn at their
     * intrinsic size. Running out of memory gives null.
     */
    private Bitmap drawableToBitmap(Drawable drawable) {
        if (drawable == null) {
            return null;
        } else if (drawable instanceof BitmapDrawable) {
            return ((BitmapDrawable) drawable).getBitmap();
        }
        try {
            Bitmap bitmap;
            if (drawable instanceof ColorDrawable) {
                bitmap = Bitmap.createBitmap(1, 1, BITMAP_CONFIG);
            } else {
                bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(), BITMAP_CONFIG);
            }
            Canvas canvas = new Canvas(bitmap);
            drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
            drawable.draw(canvas);
            return bitmap;
        } catch (OutOfMemoryError e) {
            return null;
        }
    }

    private void setupShader() {
        if (!setupDone) {
            pendingSetup = true;
            return;
        }
        // With no bitmap, the paints and shader keep whatever they held before.
        if (image == null)
            return;

        shader = new BitmapShader(image, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);

        imagePaint.setAntiAlias(true);
        imagePaint.setShader(shader);

        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setAntiAlias(true);
        borderPaint.setColor(borderColor);
        borderPaint.setStrokeWidth(borderWidth);

        imageHeight = image.getHeight();
        imageWidth = image.getWidth();

        viewRect.set(0, 0, getWidth(), getHeight());
        // A stroke is centred on its path, so subtracting the border width keeps the ring's outer
        // edge inside the view. For a 100x80 view with border 4 the radius is min(38, 48) = 38,
        // and the outer edge lands at 40, half the height.
        borderRadius = Math.min((viewRect.height() - borderWidth) / 2, (viewRect.width() - borderWidth) / 2);

        innerRect.set(borderWidth, borderWidth, viewRect.width() - borderWidth, viewRect.height() - borderWidth);
        // In the same view the inner rect is 92x72, so the radius is min(36, 46) - 5 = 31. That
        // leaves a 5-pixel gap before the ring's inner edge at 36.
        circleRadius = Math.min(innerRect.height() / 2, innerRect.width() / 2) - 5;

        updateShaderMatrix();
        invalidate();
    }

    private void updateShaderMatrix() {
        float scale;
        float dx = 0;
        float dy = 0;

        // Resets the matrix so scale and translate do not stack on earlier calls.
        shaderMatrix.set(null);

        // Compares aspect ratios by cross-multiplying. A 200x100 image in the 92x72 area gives
        // 14400 > 9200, so it is wider. It scales by 72/100 = 0.72 to 144 pixels wide and is
        // shifted by (92 - 144) / 2 = -26 to centre it.
        if (imageWidth * innerRect.height() > innerRect.width() * imageHeight) {
            scale = innerRect.height() / imageHeight;
            dx = (innerRect.width() - imageWidth * scale) * 0.5f;
        } else {
            scale = innerRect.width() / imageWidth;
            dy = (innerRect.height() - imageHeight * scale) * 0.5f;
        }

        shaderMatrix.setScale(scale, scale);
        // The +0.5 and int cast round each offset to whole pixels. Adding the border width moves
        // the image's origin to the inner rect's corner.
        shaderMatrix.postTranslate((int) (dx + 0.5f) + borderWidth, (int) (dy + 0.5f) + borderWidth);

        shader.setLocalMatrix(shaderMatrix);
    }

}
