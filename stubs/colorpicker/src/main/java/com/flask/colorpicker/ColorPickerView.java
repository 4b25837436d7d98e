// Small stand-in for the colour picker library: a colour wheel view, hue around the centre and
// saturation from the centre outwards, in `density` rings; a touch picks the nearest colour.
package com.flask.colorpicker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.View;

public class ColorPickerView extends View {

    public enum WHEEL_TYPE {FLOWER, CIRCLE}

    private WHEEL_TYPE wheelType = WHEEL_TYPE.FLOWER;
    private int density = 10;
    private int ring = 0, segment = 0; // selected cell
    private OnColorSelectedListener listener;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public ColorPickerView(Context context) {
        super(context);
    }

    public void setWheelType(WHEEL_TYPE wheelType) {
        this.wheelType = wheelType;
        invalidate();
    }

    public void setDensity(int density) {
        this.density = Math.max(2, density);
        invalidate();
    }

    /** Selects the wheel cell nearest to the colour. */
    public void setInitialColor(int color) {
        float[] hsv = new float[3];
        Color.colorToHSV(color, hsv);
        ring = Math.round(hsv[1] * (density - 1));
        segment = ring == 0 ? 0 : Math.round(hsv[0] / 360f * ring * 6) % (ring * 6);
        invalidate();
    }

    public void setOnColorSelectedListener(OnColorSelectedListener listener) {
        this.listener = listener;
    }

    public int getSelectedColor() {
        return cellColor(ring, segment);
    }

    // ring 0 is the white centre; ring i has 6*i cells around it
    private int cellColor(int i, int j) {
        if (i == 0) return Color.WHITE;
        return Color.HSVToColor(new float[]{360f * j / (i * 6), (float) i / (density - 1), 1f});
    }

    private float ringWidth() {
        return Math.min(getWidth(), getHeight()) / 2f / (density - 0.5f);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int size = MeasureSpec.getSize(widthMeasureSpec);
        if (MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED)
            size = (int) (300 * getResources().getDisplayMetrics().density);
        setMeasuredDimension(size, size);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cx = getWidth() / 2f, cy = getHeight() / 2f, w = ringWidth();
        for (int i = 0; i < density; i++) {
            int n = i == 0 ? 1 : i * 6;
            for (int j = 0; j < n; j++) {
                paint.setColor(cellColor(i, j));
                if (i == 0 || wheelType == WHEEL_TYPE.FLOWER) {
                    double a = Math.toRadians(360.0 * j / n);
                    paint.setStyle(Paint.Style.FILL);
                    canvas.drawCircle(cx + (float) Math.cos(a) * i * w, cy + (float) Math.sin(a) * i * w, w / 2, paint);
                } else {
                    paint.setStyle(Paint.Style.STROKE);
                    paint.setStrokeWidth(w + 1);
                    RectF oval = new RectF(cx - i * w, cy - i * w, cx + i * w, cy + i * w);
                    canvas.drawArc(oval, 360f * j / n - 180f / n, 360f / n, false, paint);
                }
            }
        }
        // mark the selected cell
        double a = ring == 0 ? 0 : Math.toRadians(360.0 * segment / (ring * 6));
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(3);
        paint.setColor(Color.DKGRAY);
        canvas.drawCircle(cx + (float) Math.cos(a) * ring * w, cy + (float) Math.sin(a) * ring * w, w / 2, paint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float dx = event.getX() - getWidth() / 2f, dy = event.getY() - getHeight() / 2f;
        ring = Math.min(density - 1, Math.round((float) Math.hypot(dx, dy) / ringWidth()));
        if (ring == 0) {
            segment = 0;
        } else {
            double angle = (Math.toDegrees(Math.atan2(dy, dx)) + 360) % 360;
            segment = (int) Math.round(angle / 360 * ring * 6) % (ring * 6);
        }
        invalidate();
        if (event.getAction() == MotionEvent.ACTION_UP && listener != null) {
            listener.onColorSelected(getSelectedColor());
        }
        return true;
    }
}
