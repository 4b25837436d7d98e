/*
 * All drawing goes through one Matrix: fitToView sets it so the whole image fits and is centred,
 * pinch zoom scales it between Fit_Scale and five times Fit_Scale, and panning translates it.
 * checkBounds corrects it after every change. onTouchEvent classifies each gesture once through
 * Slide_Direction and forwards horizontal steps, vertical slides and taps to RootActivity.
 */
package com.example.cnplazacom;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

import androidx.appcompat.widget.AppCompatImageView;

//大图显示：平时双指缩放、单指拖动；修图时横向滑动调整数值，纵向滑动打开二级菜单，轻点关闭二级菜单
public class ZoomImageView extends AppCompatImageView {

    /**
     * Set by the activity; while it is null, gestures only pan and zoom. RootOnModifyMode turns
     * off pinch and pan, but horizontal steps are still reported.
     */
    public Picture_View_Activity RootActivity;
    public boolean RootOnModifyMode = false;

    // px of horizontal sliding for one step of the modify value
    private static final int MODIFY_STEP_PX = 10;
    // a move shorter than this is still a tap, as in the activity's own swipe test
    private static final int SWIPE_PX = 25;
    private static final float MAX_ZOOM = 5f;

    private Matrix matrix = new Matrix();
    private ScaleGestureDetector scaleDetector;
    private Bitmap Shown_Bitmap;
    /**
     * The scale at which the whole image fits the view, and the lowest zoom allowed; it stays 1
     * until the first fit.
     */
    private float Fit_Scale = 1f;

    private float downX, downY, lastX, lastY;
    // 0 not decided yet, 1 horizontal, 2 vertical, 3 two fingers
    private int Slide_Direction = 0;
    /**
     * The steps already reported for the current slide, so each move reports only the difference.
     */
    private int Modify_Total = 0;

    public ZoomImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.MATRIX);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                float scale = getCurrentScale();
                float factor = detector.getScaleFactor();
                // Clamps the factor so the result lands exactly on a limit. Example: with
                // Fit_Scale 0.5, scale 2.4 and factor 1.1, 2.64 exceeds 2.5, so the factor becomes
                // 2.5/2.4, about 1.042.
                if (scale * factor < Fit_Scale) factor = Fit_Scale / scale;
                if (scale * factor > Fit_Scale * MAX_ZOOM) factor = Fit_Scale * MAX_ZOOM / scale;
                matrix.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
                checkBounds();
                setImageMatrix(matrix);
                return true;
            }
        });
    }

    //子线程调用时转到UI线程；换了新图时重新适应控件大小
    @Override
    public void setImageBitmap(final Bitmap bm) {
        // Views may only be changed on the main thread, so a call from a worker is re-posted and
        // runs again there.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            post(new Runnable() {
                @Override
                public void run() {
                    setImageBitmap(bm);
                }
            });
            return;
        }
        super.setImageBitmap(bm);
        // Passing the same Bitmap instance again keeps the current zoom and pan; only a different
        // instance refits.
        if (bm != Shown_Bitmap) {
            Shown_Bitmap = bm;
            fitToView();
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        fitToView();
    }

    private void fitToView() {
        Drawable d = getDrawable();
        // Before layout the size is 0; onSizeChanged calls this again once the view has a size.
        if (d == null || getWidth() == 0 || getHeight() == 0) return;
        float dw = d.getIntrinsicWidth();
        float dh = d.getIntrinsicHeight();
        // Example: in a 1080x1920 view, a 4000x3000 image gives min(0.27, 0.64) = 0.27, so it is
        // drawn at 1080x810 and shifted down by (1920-810)/2 = 555.
        Fit_Scale = Math.min(getWidth() / dw, getHeight() / dh);
        // setScale replaces the whole matrix, so any earlier zoom and pan are discarded.
        matrix.setScale(Fit_Scale, Fit_Scale);
        matrix.postTranslate((getWidth() - dw * Fit_Scale) / 2, (getHeight() - dh * Fit_Scale) / 2);
        setImageMatrix(matrix);
    }

    private float getCurrentScale() {
        float[] values = new float[9];
        matrix.getValues(values);
        // The matrix only ever gets scaling and translation, so MSCALE_X is the current zoom.
        return values[Matrix.MSCALE_X];
    }

    //图片比控件小时居中，比控件大时不留空边
    private void checkBounds() {
        Drawable d = getDrawable();
        if (d == null) return;
        RectF rect = new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
        matrix.mapRect(rect);
        float dx = 0, dy = 0;
        // On each axis, an image that fits is centred; otherwise any gap at an edge is closed.
        // Example: view width 1080, image from 100 to 1300 (1200 wide), left edge over 0, so dx =
        // -100.
        if (rect.width() <= getWidth()) dx = (getWidth() - rect.width()) / 2 - rect.left;
        else if (rect.left > 0) dx = -rect.left;
        else if (rect.right < getWidth()) dx = getWidth() - rect.right;
        if (rect.height() <= getHeight()) dy = (getHeight() - rect.height()) / 2 - rect.top;
        else if (rect.top > 0) dy = -rect.top;
        else if (rect.bottom < getHeight()) dy = getHeight() - rect.bottom;
        matrix.postTranslate(dx, dy);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!RootOnModifyMode) {
            scaleDetector.onTouchEvent(event);
        }
        float x = event.getX();
        float y = event.getY();

        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = lastX = x;
                downY = lastY = y;
                // Every gesture starts undecided and with no steps reported.
                Slide_Direction = 0;
                Modify_Total = 0;
                break;

            case MotionEvent.ACTION_POINTER_DOWN:
                // A second finger before any direction is chosen makes this a two-finger gesture,
                // so its moves are never taken as a slide; a direction already chosen stays.
                if (Slide_Direction == 0) Slide_Direction = 3;
                break;

            case MotionEvent.ACTION_POINTER_UP:
                // keep dragging from the finger that stays down
                int keep = event.getActionIndex() == 0 ? 1 : 0;
                lastX = event.getX(keep);
                lastY = event.getY(keep);
                return true;

            case MotionEvent.ACTION_MOVE:
                if (Slide_Direction == 0) {
                    // A horizontal move must pass 25 px and wins ties. Example: dx 30, dy 30 gives
                    // horizontal; dx 20, dy 40 gives vertical.
                    if (Math.abs(x - downX) > SWIPE_PX && Math.abs(x - downX) >= Math.abs(y - downY)) {
                        Slide_Direction = 1;
                    } else if (Math.abs(y - downY) > SWIPE_PX) {
                        Slide_Direction = 2;
                        //纵向滑动时显示二级菜单
                        if (RootActivity != null) {
                            RootActivity.Set_modify_secondary_toolbar_Visibility();
                        }
                    }
                }
                // The activity applies the value only in modify mode with an item chosen; it gets
                // the step since the last call and the total of this slide.
                if (Slide_Direction == 1 && RootActivity != null) {
                    // The int cast truncates toward zero: 37 px gives 3 and -37 gives -3. If one
                    // move jumps from 3 to 5 steps, delta is 2.
                    int total = (int) ((x - downX) / MODIFY_STEP_PX);
                    if (total != Modify_Total) {
                        int delta = total - Modify_Total;
                        Modify_Total = total;
                        RootActivity.Set_Modify_Value(delta, false, total);
                    }
                }
                // Pans only with a single finger, so a pinch is not also dragged.
                if (!RootOnModifyMode && event.getPointerCount() == 1) {
                    matrix.postTranslate(x - lastX, y - lastY);
                    checkBounds();
                    setImageMatrix(matrix);
                }
                lastX = x;
                lastY = y;
                break;

            case MotionEvent.ACTION_UP:
                if (RootActivity != null) {
                    // The final call sends a zero delta with the total of the slide; a slide that
                    // never reached one step sends nothing.
                    if (Slide_Direction == 1 && Modify_Total != 0) {
                        //手指抬起，原图按本次滑动的总数值处理
                        RootActivity.Set_Modify_Value(0, true, Modify_Total);
                    } else if (Slide_Direction == 0) {
                        RootActivity.Set_modify_secondary_toolbar_inVisibility();
                    }
                }
                break;
        }
        // Claiming every event keeps the rest of the gesture coming to this view.
        return true;
    }
}
