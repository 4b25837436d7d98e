/*
 * An image view that the user moves, resizes and turns by touch, and that marks itself as the
 * current view in ImageCombination when a finger lifts. A single finger drags the whole view by
 * changing its translation. Two fingers feed the ScaleGestureDetector, which scales the image
 * matrix about the centre and grows or shrinks the layout by 2.5% steps. Two fingers also drive
 * handleRotation, which turns the matrix by the change in angle between them. Three fingers track
 * an angle change between the first and third pointer. Gesture state lives in fields shared
 * between onTouchEvent, the scale listener and handleRotation, so the order of calls in
 * onTouchEvent matters.
 */
package com.example.cnplazacom.util;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

import androidx.appcompat.widget.AppCompatImageView;

import com.example.cnplazacom.ImageCombination;

//自定义ImageView实现图片的缩放和旋转以及移动
public class CnPlazaImageView  extends AppCompatImageView implements ViewTreeObserver.OnGlobalLayoutListener {

    public static String View_Attrib = "Image";
    public FrameLayout.LayoutParams Layout_params;
    private ScaleGestureDetector scaleDetector;
    /**
     * Accumulates translation, scale and rotation; it is only pushed to the view in onScale and
     * handleRotation, so translations added during moves show up at the next such call.
     */
    private Matrix matrix = new Matrix();

    /**
     * Pointer count of the latest touch event.
     */
    int pointerCount = 0;
    /**
     * Net count of enlarging minus shrinking scale steps; reset to 0 when any finger lifts.
     */
    int scale_Count = 0;
    private float lastX;
    private float lastY;
    private float startX = 0;
    private float startY = 0;
    /**
     * These flags are set in the switch of onTouchEvent but read in onScale, which runs earlier in
     * the same event, so onScale always sees the values from the previous event.
     */
    private boolean IsRotate = false;
    private boolean IsScale = false;
    private boolean IsDistance = false;
    /**
     * Canvas rotation in degrees applied in onDraw; changed only through setRotationDegrees.
     */
    private float degrees;
    /**
     * Angle of the line between the first two pointers, in degrees, from the last two-finger
     * event.
     */
    private float previousRotation;
    private float newRot;
    
    public CnPlazaImageView(Context context) {
        this(context, null);
    }

    public CnPlazaImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CnPlazaImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    //自定义onTouch触屏事件
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The detector runs first, so scaling acts on flags left by the previous event, before the
        // switch below updates them.
        scaleDetector.onTouchEvent(event);

        handleRotation(event);

        pointerCount = event.getPointerCount();

        switch ( event.getActionMasked() )
        {
            case MotionEvent.ACTION_DOWN: //单指按下 Action是ACTION_DOWN
                // Raw screen coordinates are used because the view itself moves; view-local
                // coordinates would shift with every translation.
                startX = event.getRawX(); //X方向上自定义 View左上角相对于原Layout左上角的偏移
                startY = event.getRawY(); //Y方向上自定义 View左上角相对于原Layout左上角的偏移

                // Both points are pointer 0, so the baseline distance and angle start at 0.
                mPrevDistance = calculateDistance(event.getX(0), event.getY(0), event.getX(0), event.getY(0));
                mPrevAngle = calculateAngle(event.getX(0), event.getY(0), event.getX(0), event.getY(0));
                // Enables single-finger dragging; it stays off after a second finger lands until
                // the next first-finger press.
                IsDistance = true;
                break;

            case MotionEvent.ACTION_UP: //Action是ACTION_UP -- 单指抬起
                // Registers this view as the one currently being edited in ImageCombination.
                ImageCombination.Template_setting_CurrentView = this ;
                ImageCombination.Template_setting_CurrentView_attrib = "image";
                break;

            case MotionEvent.ACTION_MOVE: //Action是ACTION_MOVE

                // 控制View进行移动
                if(pointerCount==1)
                {
                    // Example: startX 100 and raw x 130 move the view 30 pixels right; startX then
                    // becomes 130, so the next move is measured from there.
                    float dx = event.getRawX() - startX;
                    float dy = event.getRawY() - startY;
                    if(IsDistance==true) {
                    setTranslationX(getTranslationX() + dx);
                    setTranslationY(getTranslationY() + dy);
                    }

                    //主要计算移动的距离
                    startX = event.getRawX();
                    startY = event.getRawY();

                    IsScale = false;
                    IsRotate = false;

                }
                if(pointerCount==2)
                  {
                    // event.getX() is pointer 0, so the matrix follows the first finger's movement
                    // since the previous event.
                    float deltaX = event.getX() - lastX;
                    float deltaY = event.getY() - lastY;
                    matrix.postTranslate(deltaX, deltaY);
                    lastX = event.getX();
                    lastY = event.getY();

                    mCurrDistance = calculateDistance(event.getX(0), event.getY(0), event.getX(1), event.getY(1));
                    rotate_distanceChange = mCurrDistance - mPrevDistance;
                    IsDistance = false;
                    IsScale = true;
                    mPrevDistance = mCurrDistance;
                  }

                 if(pointerCount==3)
                  {  //手指旋转
                    IsScale = false;
                    IsDistance = false;
                    //control the translation for image
                    float deltaX = event.getX() - lastX;
                    float deltaY = event.getY() - lastY;
                    matrix.postTranslate(deltaX, deltaY);
                    lastX = event.getX();
                    lastY = event.getY();

                    //中心点OX轴为基准
                    mCurrAngle = calculateAngle(event.getX(0), event.getY(0), event.getX(2), event.getY(2));
                    rotate_angleChange = mCurrAngle - mPrevAngle;
                    mPrevAngle = mCurrAngle;

                    IsRotate = true;

                }
                    break;

            case MotionEvent.ACTION_CANCEL:
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                // pointerCount already includes the new finger, so the third finger sets the angle
                // baseline that three-finger moves compare against.
                IsDistance = false;
                // the two- and three-finger moves translate from here
                lastX = event.getX();
                lastY = event.getY();
                if(pointerCount==3)
                {
                    mPrevAngle = calculateAngle(event.getX(0), event.getY(0), event.getX(2), event.getY(2));
                }
                break;

            case MotionEvent.ACTION_POINTER_UP: // 有手指抬起
                // Any lifted finger ends scaling mode, so layout resizing stops until the next
                // two-finger move sets IsScale again.
                IsScale = false;
                scale_Count = 0;
                break;
            }

            return true;
        }

        private void init(Context context) {
            scaleDetector = new ScaleGestureDetector(context, new ScaleListener());
        }

        //在控件中实现ScaleGestureDetector.OnScaleGestureListener抽象类即可onScale和onScaleEnd进行操作

        //Simple：可以直接捕获所有回调，不用再去定义一个接口并重写 3 个方法。 比较方便。
        private class ScaleListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {
            //scaleGestureDetector类监听到的各种手势变化，拿到缩放的数据。
            //ScaleListener的实例绑定了ScaleGestureDetector的实例，
            public boolean onScale(ScaleGestureDetector detector) {
                // Example: 1.05 enlarges the matrix by 5% about the centre and, in scale mode,
                // grows the layout one 2.5% step; 0.95 shrinks both.
                float scaleFactor = detector.getScaleFactor();//获取的是相对于两指手势监测器上次调用的比例因子。

                float pivotX = getWidth() / 2f; // 图片中心点 x 坐标
                float pivotY = getHeight() / 2f; // 图片中心点 y 坐标
                //matrix的postScale函数表⽰缩放
                matrix.postScale(scaleFactor, scaleFactor, pivotX, pivotY);
                setImageMatrix(matrix);

                if (scaleFactor > 1.0f)
                {
                    scale_Count++;
                    if (IsScale == true) { Set_LayoutParams(0, 10); } //调适大小

                    // In rotate mode each enlarging step also turns the whole view 1 degree
                    // anticlockwise.
                    if (IsRotate == true) { setRotation(getRotation() - 1f); }
                }
                else if (scaleFactor < 1.0f)  {

                    scale_Count--;
                    if (IsScale == true) { Set_LayoutParams(1, -10); }//调适大小
                }

                return true;
            }

            public void onScaleEnd(ScaleGestureDetector detector) {
                super.onScaleEnd(detector);

            }
        }

        //添加全局的布局监听器,OnGlobalLayoutListener接口源码中提供的一个回调方法是onGlobalLayout()
        @Override
        public void onGlobalLayout() {
        }

        //canvas.save()会保存当前画布的状态（我们主要使⽤到的是位置、⼤⼩与旋转⻆度信息）combine into a stack
        //canvas.restore()
        @Override
        protected void onDraw(Canvas canvas) {
            canvas.save();
            // Rotating about the centre between save and restore affects only this view's own
            // drawing.
            canvas.rotate(degrees, getWidth() / 2f, getHeight() / 2f);
            super.onDraw(canvas);
            canvas.restore();
        }

        public void Set_LayoutParams(int W,int H) {

            // Only W selects the factor: 0 grows, 1 shrinks, and any other value keeps the size.
            // Example: 200×100 with W=0 becomes 205×102, since 102.5 is cut to an int.
            float resizeFactor = 1.0f;
            if (W == 0) {  resizeFactor = 1.025f;  }
            if (W == 1) {  resizeFactor = 0.975f;  }

            int originalWidth = getWidth();
            int originalHeight = getHeight();

            int newWidth = (int) (originalWidth * resizeFactor);
            int newHeight = (int) (originalHeight * resizeFactor);

            // 获取 LayoutParams 对象并修改其宽度和高度
            ViewGroup.LayoutParams layoutParams = getLayoutParams();
            layoutParams.width = newWidth;
            layoutParams.height = newHeight;

            setLayoutParams(layoutParams);
        }

        // This method is for rotating the image with two fingers
        private void handleRotation(MotionEvent event)
        {
            // Only exactly two pointers rotate. A second finger landing sets the baseline, and
            // each move turns the matrix by the angle difference about the centre, e.g. 30° then
            // 45° turns it 15°.
            if (event.getPointerCount() == 2)
            {
                if (event.getActionMasked() == MotionEvent.ACTION_POINTER_DOWN) { previousRotation = rotation(event); }
                else if (event.getActionMasked() == MotionEvent.ACTION_MOVE)
                {

                    // It calculates about how much the object should be rotated.
                    newRot = rotation(event);

                    // This is logic for rotating the image.
                    matrix.postRotate(newRot - previousRotation, getWidth() / 2f, getHeight() / 2f);
                    setImageMatrix(matrix);
                    previousRotation = newRot;


                }
            }
        }

        // Rotation function.
        private float rotation(MotionEvent event)
        {
            // Angle of the line from pointer 0 to pointer 1, in degrees, between -180 and 180.
            double delta_x = (event.getX(1) - event.getX(0));
            double delta_y = (event.getY(1) - event.getY(0));
            double radians = Math.atan2(delta_y, delta_x);
            return (float) Math.toDegrees(radians);
        }

        public void setRotationDegrees(float degrees) {
            this.degrees = degrees;
            // Triggers onDraw, which applies the new angle.
            invalidate(); // 重新绘制视图
        }

        private float calculateDistance(float x1, float y1, float x2, float y2)
        {
            // 假设 (x1, y1) 是原点坐标，(x2, y2) 是目标点坐标
            float deltaX = x2 - x1;
            float deltaY = y2 - y1;
            // Euclidean distance; (0,0) to (3,4) gives 5.
            return (float) Math.sqrt((deltaX * deltaX) + (deltaY * deltaY));
        }

        /**
         * Gesture state shared by onTouchEvent: distances are in pixels, angles in radians from
         * calculateAngle.
         */
        float mPrevDistance = 0, mPrevAngle=0, mCurrDistance=0, mCurrAngle=0, rotate_distanceChange=0, rotate_angleChange=0;
        private float calculateAngle(float x1, float y1, float x2, float y2) {
            // 假设 (x1, y1) 是原点坐标，(x2, y2) 是目标点坐标
            float deltaX = x2 - x1;
            float deltaY = y2 - y1;
            return (float) Math.atan2(deltaY, deltaX); // 计算相对于 x 轴正方向的角度
        }


}
