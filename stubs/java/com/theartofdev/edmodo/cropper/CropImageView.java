/*
 * Part of the small working replacement of the image cropper (not served): shows the image with a
 * crop frame of the asked aspect (the image's own when none), which a drag moves and a pinch sizes.
 */
package com.theartofdev.edmodo.cropper;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

public class CropImageView extends ImageView {

    /**
     * Only ON exists here; the library's Guidelines enum also has OFF and ON_TOUCH.
     */
    public enum Guidelines { ON }

    private final Paint shade = new Paint();
    private final Paint frame = new Paint();
    private final RectF cropRect = new RectF();
    private final ScaleGestureDetector scaleDetector;
    private final int aspectX;
    private final int aspectY;
    private final boolean guidelines;
    private float lastX;
    private float lastY;

    /**
     * Package-private, and takes the aspect and guidelines directly; the library's public
     * constructors take a Context and an optional AttributeSet, with aspect and guidelines set
     * through attributes or setters.
     */
    CropImageView(Context context, int aspectX, int aspectY, boolean guidelines) {
        super(context);
        this.aspectX = aspectX;
        this.aspectY = aspectY;
        this.guidelines = guidelines;
        setScaleType(ScaleType.FIT_CENTER);
        shade.setColor(0x99000000);
        frame.setColor(Color.WHITE);
        frame.setStyle(Paint.Style.STROKE);
        frame.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
        // A pinch is the only way to size the frame here; the library's crop window is sized by
        // dragging its corners and edges.
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                RectF image = imageRect();
                float factor = Math.min(detector.getScaleFactor(),
                        Math.min(image.width() / cropRect.width(), image.height() / cropRect.height()));
                if (cropRect.width() * factor >= image.width() / 5) {
                    float halfWidth = cropRect.width() * factor / 2;
                    float halfHeight = cropRect.height() * factor / 2;
                    cropRect.set(cropRect.centerX() - halfWidth, cropRect.centerY() - halfHeight,
                            cropRect.centerX() + halfWidth, cropRect.centerY() + halfHeight);
                    moveBy(0, 0);
                }
                return true;
            }
        });
    }

    private RectF imageRect() {
        RectF rect = new RectF(getDrawable().getBounds());
        getImageMatrix().mapRect(rect);
        return rect;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (changed && getDrawable() != null) {
            RectF image = imageRect();
            float ratio = aspectX > 0 && aspectY > 0 ? (float) aspectY / aspectX : image.height() / image.width();
            float width = Math.min(image.width(), image.height() / ratio);
            float height = width * ratio;
            cropRect.set(image.centerX() - width / 2, image.centerY() - height / 2,
                    image.centerX() + width / 2, image.centerY() + height / 2);
        }
    }

    /** Moves the frame, kept inside the image. */
    private void moveBy(float dx, float dy) {
        RectF image = imageRect();
        cropRect.offset(Math.max(image.left - cropRect.left, Math.min(image.right - cropRect.right, dx)),
                Math.max(image.top - cropRect.top, Math.min(image.bottom - cropRect.bottom, dy)));
        invalidate();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        scaleDetector.onTouchEvent(event);
        if (event.getActionMasked() == MotionEvent.ACTION_MOVE && event.getPointerCount() == 1) {
            moveBy(event.getX() - lastX, event.getY() - lastY);
        }
        lastX = event.getX();
        lastY = event.getY();
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawRect(0, 0, getWidth(), cropRect.top, shade);
        canvas.drawRect(0, cropRect.bottom, getWidth(), getHeight(), shade);
        canvas.drawRect(0, cropRect.top, cropRect.left, cropRect.bottom, shade);
        canvas.drawRect(cropRect.right, cropRect.top, getWidth(), cropRect.bottom, shade);
        canvas.drawRect(cropRect, frame);
        for (int i = 1; guidelines && i < 3; i++) {
            float x = cropRect.left + cropRect.width() * i / 3;
            float y = cropRect.top + cropRect.height() * i / 3;
            canvas.drawLine(x, cropRect.top, x, cropRect.bottom, frame);
            canvas.drawLine(cropRect.left, y, cropRect.right, y, frame);
        }
    }

    /** The part of the bitmap under the frame. */
    Bitmap getCroppedImage() {
        Bitmap bitmap = ((BitmapDrawable) getDrawable()).getBitmap();
        Matrix inverse = new Matrix();
        getImageMatrix().invert(inverse);
        RectF rect = new RectF(cropRect);
        inverse.mapRect(rect);
        int left = Math.max(0, Math.round(rect.left));
        int top = Math.max(0, Math.round(rect.top));
        return Bitmap.createBitmap(bitmap, left, top,
                Math.max(1, Math.min(bitmap.getWidth(), Math.round(rect.right)) - left),
                Math.max(1, Math.min(bitmap.getHeight(), Math.round(rect.bottom)) - top));
    }
}
