/*
 * Horizontal strip of text items. A tap on an item, or a drag that ends nearest one, selects it:
 * the item is centred, drawn larger in yellow, and its text goes to RootActivity.Set_Modify_Title.
 * Scroll_Pos, measured in items, links drawing and touch. onDraw places item i at the centre plus
 * (i − Scroll_Pos) item widths, and onTouchEvent shifts Scroll_Pos or rounds it. initData supplies
 * the items and their shared width; until it is called the strip draws nothing and passes touches
 * to View.
 */
package com.example.cnplazacom.util;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.example.cnplazacom.Picture_View_Activity;

//横向滚动的选择条：轻点某项或拖动后停在中间的那一项即为选中，选中项高亮并回调RootActivity.Set_Modify_Title
public class PickerScrollView extends View {

    /**
     * May stay null; a selection then only redraws.
     */
    public Picture_View_Activity RootActivity;

    private String[] Items = new String[0];
    private int Selected_Index = -1;
    // index of the item drawn at the centre, fractional while dragging
    private float Scroll_Pos = 0;
    /**
     * Starts at 1 so the divisions in onTouchEvent never divide by zero.
     */
    private float Item_Width = 1;

    private Paint Text_Paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Paint Select_Paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private float downX, lastX;
    private boolean Dragged = false;
    private int Touch_Slop;

    public PickerScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = context.getResources().getDisplayMetrics().scaledDensity;
        Text_Paint.setTextSize(16 * density);
        Text_Paint.setColor(Color.WHITE);
        Text_Paint.setTextAlign(Paint.Align.CENTER);
        Select_Paint.setTextSize(20 * density);
        Select_Paint.setColor(Color.YELLOW);
        Select_Paint.setFakeBoldText(true);
        Select_Paint.setTextAlign(Paint.Align.CENTER);
        Touch_Slop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void initData(String[] data) {
        Items = data;
        Selected_Index = -1;
        Scroll_Pos = 0;
        // every item gets the width of the longest one plus a margin
        Item_Width = 1;
        for (String item : Items) {
            // Measured with the larger selected paint and padded by one text size, so a
            // highlighted item does not overlap its neighbours.
            Item_Width = Math.max(Item_Width, Select_Paint.measureText(item) + Select_Paint.getTextSize());
        }
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Ascent is negative, so subtracting half of descent+ascent lowers the baseline until the
        // glyphs' middle sits on the view's middle.
        float baseline = getHeight() / 2f - (Text_Paint.descent() + Text_Paint.ascent()) / 2;
        for (int i = 0; i < Items.length; i++) {
            float x = getWidth() / 2f + (i - Scroll_Pos) * Item_Width;
            canvas.drawText(Items[i], x, baseline, i == Selected_Index ? Select_Paint : Text_Paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (Items.length == 0) return super.onTouchEvent(event);
        float x = event.getX();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = lastX = x;
                Dragged = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (Math.abs(x - downX) > Touch_Slop) Dragged = true;
                if (Dragged) {
                    // A finger moving right lowers Scroll_Pos, bringing earlier items to the
                    // centre. With 100px items, a 50px move right shifts back half an item.
                    Scroll_Pos -= (x - lastX) / Item_Width;
                    // Clamped so the first or last item can reach the centre but never scroll past
                    // it.
                    Scroll_Pos = Math.max(0, Math.min(Items.length - 1, Scroll_Pos));
                    invalidate();
                }
                lastX = x;
                break;
            case MotionEvent.ACTION_UP:
                if (Dragged) {
                    // Rounding snaps to the nearest item; a Scroll_Pos of 2.6 selects item 3.
                    Pick_Item(Math.round(Scroll_Pos));
                } else {
                    // Converts the tap's offset from the centre into an index. With Scroll_Pos 2,
                    // a tap 130px right of centre and 100px items: round(2 + 1.3) = 3. Taps beyond
                    // either end are ignored.
                    int index = Math.round(Scroll_Pos + (x - getWidth() / 2f) / Item_Width);
                    if (index >= 0 && index < Items.length) Pick_Item(index);
                }
                break;
        }
        return true;
    }

    //选中项移到中间
    private void Pick_Item(int index) {
        Selected_Index = index;
        Scroll_Pos = index;
        invalidate();
        if (RootActivity != null) {
            RootActivity.Set_Modify_Title(Items[index]);
        }
    }
}
