/*
 * Text view that the user drags with one finger and resizes with a pinch. Lifting the finger makes
 * it the current text element in ImageCombination. Every event goes first to a
 * ScaleGestureDetector, whose listener multiplies the pixel text size, and then to the action
 * switch, which tracks the drag. The IsMoved and IsScale flags are reset on each first-finger down
 * and decide whether the release counts as a click.
 */
package com.example.cnplazacom.util;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.ViewConfiguration;

import androidx.appcompat.widget.AppCompatTextView;

import com.example.cnplazacom.ImageCombination;

//自定义TextView：点一下成为当前文字，单指移动，双指缩放字号
public class CnPlazaTextView extends AppCompatTextView {

    private ScaleGestureDetector scaleDetector;
    private float startX = 0;
    private float startY = 0;
    private boolean IsMoved = false;
    private boolean IsScale = false;
    private int Touch_Slop;

    public CnPlazaTextView(Context context) {
        this(context, null);
    }

    public CnPlazaTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Distance a finger may wander before the touch counts as a drag.
        Touch_Slop = ViewConfiguration.get(context).getScaledTouchSlop();
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                // The factor is relative to the previous scale event, so sizes compound step by
                // step: 40px × 1.1 gives 44px, then ×1.1 again gives 48.4px.
                setTextSize(TypedValue.COMPLEX_UNIT_PX, getTextSize() * detector.getScaleFactor());
                return true;
            }
        });
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        scaleDetector.onTouchEvent(event);

        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Raw screen coordinates stay stable while the view's own translation changes
                // under the finger.
                startX = event.getRawX();
                startY = event.getRawY();
                IsMoved = false;
                IsScale = false;
                break;

            case MotionEvent.ACTION_POINTER_DOWN:
                // after two fingers the view is not dragged until the next touch
                IsScale = true;
                break;

            case MotionEvent.ACTION_MOVE:
                if (event.getPointerCount() == 1 && !IsScale) {
                    float dx = event.getRawX() - startX;
                    float dy = event.getRawY() - startY;
                    // Uses the sum of the horizontal and vertical offsets. With dx 5, dy 4 and a
                    // slop of 8, the sum 9 starts the drag. Once IsMoved is set, every later move
                    // applies, however small.
                    if (IsMoved || Math.abs(dx) + Math.abs(dy) > Touch_Slop) {
                        IsMoved = true;
                        setTranslationX(getTranslationX() + dx);
                        setTranslationY(getTranslationY() + dy);
                        // Moves the anchor so the next move adds only the new delta, not the total
                        // since the finger went down.
                        startX = event.getRawX();
                        startY = event.getRawY();
                    }
                }
                break;

            case MotionEvent.ACTION_UP:
                // Set on every release, including drags and pinches, so ImageCombination targets
                // the last touched view.
                ImageCombination.Template_setting_CurrentView = this;
                ImageCombination.Template_setting_CurrentView_attrib = "text";
                if (!IsMoved && !IsScale) {
                    performClick();
                }
                break;
        }
        // Returning true keeps the rest of the gesture coming to this view.
        return true;
    }
}
