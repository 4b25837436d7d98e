package com.example.cnplazacom;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

/*
 * Computes the rectangle corner coordinates for each photo slot of the selected template
 * and clears those rectangles on the supplied canvas.
 */
public class ImageCombination extends AppCompatActivity implements View.OnTouchListener {

    /***************************** Initial basic parameter definition **************************************/

    protected int e_point_x[], e_point_y[], s_point_x[], s_point_y[];
    //Number of photos placed into the template
    private int ImageCount = 0;
    /**
     * Template label that selects the layout family. It is matched by exact string equality
     * against the case labels in GenerateCombinationPointData.
     */
    private String Template_Template_Canvas = "6寸";
    /**
     * Only the value "on" changes the four and six image layouts. Every other value behaves like
     * "off".
     */
    private String Template_double_row = "off";


    /********************* Generate coordinate data for each image insertion ****************************/

    protected Canvas GenerateCombinationPointData(Canvas Template_Canvas, Bitmap Temp_Template_bitmap){

        Paint paint_temp = new Paint();

        // The four coordinate arrays are created again on every call with exactly ImageCount
        // entries, so they hold only the slots from the most recent call. Any later reader must
        // index them below ImageCount. Every branch writes index 0, so ImageCount must be at least
        // 1 for the call to complete.
        s_point_x = new int[ImageCount];
        e_point_x = new int[ImageCount];
        s_point_y = new int[ImageCount];
        e_point_y = new int[ImageCount];

        //Get the width and height of the template
        int width = Temp_Template_bitmap.getWidth();
        int height = Temp_Template_bitmap.getHeight();

        // Setting Image are Transparent
        paint_temp.setColor(Color.TRANSPARENT);
        paint_temp.setStyle(Paint.Style.FILL);
        // SRC_IN keeps the source only where the destination already has alpha, and the source
        // colour here is fully transparent. Each drawn rectangle therefore wipes the template
        // pixels to zero alpha instead of painting on top of them, which opens a hole for a photo.
        // Changing the mode or the colour would paint over the template and leave no hole.
        paint_temp.setXfermode( new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));

        // Switching on a String compares it with equals, and a null value throws
        // NullPointerException. A template value that matches none of the three labels, including
        // the initial "6寸", falls to the last default layout.
        switch (Template_Template_Canvas){
            case "7寸":
                switch (ImageCount){
                    case 2:
                        // Slots are computed in index order because later slots take their start
                        // from earlier end values, for example s_point_y[1] from e_point_y[0].
                        // Reordering the loop would read ends that are still zero.
                        for(int i=0;i<=ImageCount-1;i++){
                            if(i==0){
                                s_point_x[i]=130;
                                e_point_x[i]=width-130;
                                s_point_y[i]=130;
                                e_point_y[i]=height/2-65;
                                Template_Canvas.drawRect(s_point_x[i],s_point_y[i], e_point_x[i], e_point_y[i], paint_temp);
                            }
                            else {
                                s_point_x[i]=130;
                                e_point_x[i]=width-130;
                                // The second slot starts 130 below the first, so with the first
                                // ending at height/2-65 the two slots are separated by a 130 pixel
                                // band centred on the midline. With height 2700 the slots are
                                // 130..1285 and 1415..2570.
                                s_point_y[i]=e_point_y[i-1]+130;
                                e_point_y[i]=height-130;
                                Template_Canvas.drawRect(s_point_x[i],s_point_y[i], e_point_x[i], e_point_y[i], paint_temp);
                            }
                        }
                        break;
                    case 3:
                        for(int i=0;i<=ImageCount-1;i++){
                            if(i==0){
                                s_point_x[i]=130;
                                e_point_x[i]=width-130;
                                s_point_y[i]=130;
                                e_point_y[i]=height/2-65;
                                Template_Canvas.drawRect(s_point_x[i],s_point_y[i], e_point_x[i], e_point_y[i], paint_temp);
                            }
                            if(i==1){
                                s_point_x[i]=130;
                                e_point_x[i]=width/2-65;
                                // The lower row is split in two under a full width top slot. The
                                // left half ends at width/2-65.
                                s_point_y[i]=130+e_point_y[i-1];
                                e_point_y[i]=height-130;
                                Template_Canvas.drawRect(s_point_x[i],s_point_y[i], e_point_x[i], e_point_y[i], paint_temp);
                            }
                            if(i==2){
                                // The gap to the left slot here is only 65, not the 130 used in
                                // the four image layouts. With width 1800, slot 1 spans 130..835
                                // and slot 2 spans 900..1670.
                                s_point_x[i]=e_point_x[i-1]+65;
                                e_point_x[i]=width-130;
                                s_point_y[i]=130+e_point_y[0];
                                e_point_y[i]=height-130;
                                Template_Canvas.drawRect(s_point_x[i],s_point_y[i], e_point_x[i], e_point_y[i], paint_temp);
                            }
                        }
                        break;
                    case 4:
                        // Only the exact string "on" selects the shortened double row layout. Any
                        // other value, including "off", uses the full height grid in the else
                        // branch.
                        if(Template_double_row.equals("on")){
                            for(int i=0;i<=ImageCount-1;i++){
                                if(i==0){
                                    s_point_x[i]=130;
                                    e_point_x[i]=width/2-65;
                                    s_point_y[i]=130;
                                    // The top row ends 390 pixels above the usual half height
                                    // line. With height 2700 that gives 130..830.
                                    e_point_y[i]=height/2-65-390;
                                    Template_Canvas.drawRect(s_point_x[i],s_point_y[i], e_point_x[i], e_point_y[i], paint_temp);
                                }
                                if(i==1){
                                    // The right column starts 130 past the left column's end,
                                    // which makes it begin at width/2+65. With width 1800 the
                                    // columns are 130..835 and 965..1670.
                                    s_point_x[i]=130+e_point_x[0];
                                    e_point_x[i]=width-130;
                                    s_point_y[i]=130;
                                    e_point_y[i]=height/2-65-390;
                                    Template_Canvas.drawRect(s_point_x[i],s_point_y[i], e_point_x[i], e_point_y[i], paint_temp);
                                }
                                if(i==2){
                                    s_point_x[i]=130;
                                    e_point_x[i]=width/2-65;
                                    s_point_y[i]=130+e_point_y[0];
                                    // The double cast truncates toward zero. 130*6.7 is 871, so
                                    // with height 2700 the lower row spans 960..1829. The bottom
                                    // 871 pixels of the template stay uncleared.
                                    e_point_y[i]=(int)(height-130*6.7);
                                    Template_Canvas.drawRect(s_point_x[i],s_point_y[i], e_point_x[i], e_point_y[i], paint_temp);
                                }
                                if(i==3){
                                    // i-1 is slot 2 here, which has the same x range as slot 0, so
                                    // this matches the right column of the top row.
                                    s_point_x[i]=130+e_point_x[i-1];
                                    e_point_x[i]=width-130;
                                    s_point_y[i]=130+e_point_y[0];
                                    e_point_y[i]=(int)(height-130*6.7);
                                    Template_Canvas.drawRect(s_point_x[i],s_point_y[i], e_point_x[i], e_point_y[i], paint_temp);
                                }
                            }
                        }
                        else {
                            for(int i=0;i<=ImageCount-1;i++){
                                if(i==0){
                                    s_point_x[i]=130;
                                    e_point_x[i]=width/2-65;
                                    s_point_y[i]=130;
                                    e_point_y[i]=height/2-65;
                                    Template_Canvas.drawRect(s_point_x[i],s_point_y[i], e_point_x[i], e_point_y[i], paint_temp);
                                }
                                if(i==1){
                                    s_point_x[i]=130+e_point_x[0];
                                    e_point_x[i]=width-130;
                                    s_point_y[i]=130;
                                    e_point_y[i]=height/2-65;
                                    Template_Canvas.drawRect(s_point_x[i],s_point_y[i], e_point_x[i], e_point_y[i], paint_temp);
                                }
                                if(i==2){
                                    s_point_x[i]=130;
                                    e_point_x[i]=width/2-65;
                                    s_point_y[i]=130+e_point_y[0];
                                    e_point_y[i]=height-130;
                                    Template_Canvas.drawRect(s_point_x[i],s_point_y[i], e_point_x[i], e_point_y[i], paint_temp);
                                }
                                if(i==3){
                                    s_point_x[i]=130+e_point_x[i-1];
                                    e_point_x[i]=width-130;
                                    s_point_y[i]=130+e_point_y[0];
                                    e_point_y[i]=height-130;
                                    Template_Canvas.drawRect(s_point_x[i],s_point_y[i], e_point_x[i], e_point_y[i], paint_temp);
                                }
                            }
                        }
                        break;
                    case 5:
                        for(int i=0;i<=ImageCount-1;i++){
                            if(i==0){
                                s_point_x[i]=130;
                                e_point_x[i]=width/2-65;
                                s_point_y[i]=130;
                                e_point_y[i]=height/2-65;
                                Template_Canvas.drawRect(s_point_x[i],s_point_y[i], e_point_x[i], e_point_y[i], paint_temp);
                            }
                            if(i==1){
                                s_point_x[i]=130+e_point_x[0];
                                e_point_x[i]=width-130;
                                s_point_y[i]=130;
                                e_point_y[i]=height/2-65;
                                Template_Canvas.drawRect(s_point_x[i],s_point_y[i], e_point_x[i], e_point_y[i], paint_temp);
                            }
                            if(i==2){
                                s_point_x[i]=130;
                                // The bottom row is split in thirds. With width 1800, slot 2 is
                                // 130..535, slot 3 is 665..1070 and slot 4 is 1200..1670. The last
                                // slot is wider because it runs to the margin rather than to a
                                // third mark.
                                e_point_x[i]=width/3-65;
                                s_point_y[i]=130+e_point_y[0];
                                // Leaves the bottom 18 percent plus a 130 margin uncleared. With
                                // height 2700 that is int(2214.0)-130 = 2084.
                                e_point_y[i]=(int)(height-height*0.18)-130;
                                Template_Canvas.drawRect(s_point_x[i],s_point_y[i], e_point_x[i], e_point_y[i], paint_temp);
                            }
                            if(i==3){
                                s_point_x[i]=130+e_point_x[i-1];
                                // Adds a third of the width to the previous end. This places the
                                // end at about 2*width/3-130 rather than at a fixed third mark.
                                e_point_x[i]=width/3-65+ e_point_x[i-1];
                                s_point_y[i]=130+e_point_y[0];
                                e_point_y[i]=(int)(height-height*0.18)-130;
                                Template_Canvas.drawRect(s_point_x[i],s_point_y[i], e_point_x[i], e_point_y[i], paint_temp);
                            }
                            if(i==4){
                                s_point_x[i]=130+e_point_x[i-1];
                                e_point_x[i]=width-130;
                                s_point_y[i]=130+e_point_y[0];
                                e_point_y[i]=(int)(height-height*0.18)-130;
                                Template_Canvas.drawRect(s_point_x[i],s_point_y[i], e_point_x[i], e_point_y[i], paint_temp);
                            }
                        }
                        break;
                    case 6:
                        if(Template_double_row.equals("on")){
                            for(int i=0;i<=ImageCount-1;i++){
                                if(i==0){
                                    s_point_x[i]=130;
                                    e_point_x[i]=width/2-65;
                                    s_point_y[i]=130;
                                    // The three rows share 85 percent of the height. With height
                                    // 2700, row 0 ends at int(2295/3.0-130) = 635.
                                    e_point_y[i]=(int)((height-height*0.15)/3.0-130);
                                    Template_Canvas.drawRect(s_point_x[i],s_point_y[i], e_point_x[i], e_point_y[i], paint_temp);
                                }
                                if(i==1){
                                    s_point_x[i]=e_point_x[0]+130;
                                    e_point_x[i]=width-130;
                                    s_point_y[i]=130;
                                    e_point_y[i]=(int)((height-height*0.15)/3.0-130);
                                    Template_Canvas.drawRect(s_point_x[i],s_point_y[i], e_point_x[i], e_point_y[i], paint_temp);
                                }
                                if(i==2){
                                    s_point_x[i]=130;
                                    e_point_x[i]=width/2-65;
                                    s_point_y[i]=e_point_y[0]+130;
                                    // With height 2700, the middle row ends at int(2700-810-780) =
                                    // 1110. It starts at 765.
                                    e_point_y[i]=(int)(height-height*0.3-780);
                                    Template_Canvas.drawRect(s_point_x[i],s_point_y[i], e_point_x[i], e_point_y[i], paint_temp);
                                }
                                if(i==3){
                                    s_point_x[i]=130+e_point_x[i-1];
                                    e_point_x[i]=width-130;
                                    s_point_y[i]=130+e_point_y[0];
                                    e_point_y[i]=(int)(height-height*0.3-780);
                                    Template_Canvas.drawRect(s_point_x[i],s_point_y[i], e_point_x[i], e_point_y[i], paint_temp);
                                }
                                if(i==4){
                                    s_point_x[i]=130;
                                    e_point_x[i]=width/2-65;
                                    // The third row is placed under the middle row, so it reads
                                    // e_point_y[2], the middle row's end, not slot 0's.
                                    s_point_y[i]=130+e_point_y[2];
                                    // 130*7.3 is 949, so with height 2700 the bottom row spans
                                    // 1240..1751.
                                    e_point_y[i]=(int)(height-130*7.3);
                                    Template_Canvas.drawRect(s_point_x[i],s_point_y[i], e_point_x[i], e_point_y[i], paint_temp);
                                }
                                if(i==5){
                                    s_point_x[i]=130+e_point_x[i-1];
                                    e_point_x[i]=width-130;
                                    s_point_y[i]=130+e_point_y[2];
                                    e_point_y[i]=(int)(height-130*7.3);
                                    Template_Canvas.drawRect(s_point_x[i],s_point_y[i], e_point_x[i], e_point_y[i], paint_temp);
                                }
                            }
                        }
                        else {
                            for(int i=0;i<=ImageCount-1;i++){
                                if(i==0){
                                    s_point_x[i]=130;
                                    e_point_x[i]=width/2-65;
                                    // Without double row the top margin is doubled to 260, while
                                    // the row end uses the same formula as the double row branch.
                                    s_point_y[i]=260;
                                    e_point_y[i]=(int)((height-height*0.15)/3.0-130);
                                    Template_Canvas.drawRect(s_point_x[i],s_point_y[i], e_point_x[i], e_point_y[i], paint_temp);
                                }
                                if(i==1){
                                    s_point_x[i]=130+e_point_x[0];
                                    e_point_x[i]=width-130;
                                    s_point_y[i]=260;
                                    e_point_y[i]=(int)((height-height*0.15)/3.0-130);
                                    Template_Canvas.drawRect(s_point_x[i],s_point_y[i], e_point_x[i], e_point_y[i], paint_temp);
                                }
                                if(i==2){
                                    s_point_x[i]=130;
                                    e_point_x[i]=width/2-65;
                                    s_point_y[i]=130+e_point_y[0];
                                    // With height 2700 the middle row ends at 1890. The bottom row
                                    // then spans 2020..2440, because it ends 260 above the bottom.
                                    e_point_y[i]=(int)(height-height*0.3);
                                    Template_Canvas.drawRect(s_point_x[i],s_point_y[i], e_point_x[i], e_point_y[i], paint_temp);
                                }
                                if(i==3){
                                    s_point_x[i]=130+e_point_x[i-1];
                                    e_point_x[i]=width-130;
                                    s_point_y[i]=130+e_point_y[0];
                                    e_point_y[i]=(int)(height-height*0.3);
                                    Template_Canvas.drawRect(s_point_x[i],s_point_y[i], e_point_x[i], e_point_y[i], paint_temp);
                                }
                                if(i==4){
                                    s_point_x[i]=130;
                                    e_point_x[i]=width/2-65;
                                    s_point_y[i]=130+e_point_y[2];
                                    e_point_y[i]=height-260;
                                    Template_Canvas.drawRect(s_point_x[i],s_point_y[i], e_point_x[i], e_point_y[i], paint_temp);
                                }
                                if(i==5){
                                    s_point_x[i]=130+e_point_x[i-1];
                                    e_point_x[i]=width-130;
                                    s_point_y[i]=130+e_point_y[2];
                                    e_point_y[i]=height-260;
                                    Template_Canvas.drawRect(s_point_x[i],s_point_y[i], e_point_x[i], e_point_y[i], paint_temp);
                                }
                            }
                        }
                        break;
                    default:
                        // The default branch lays out a single slot regardless of ImageCount.
                        // Entries above index 0 stay zero.
                        s_point_x[0]=130;
                        e_point_x[0]=width-130;
                        s_point_y[0]=130;
                        // With height 2700 the single slot ends at int(2295.0)-130 = 2165.
                        e_point_y[0]=(int)(height-0.15*height)-130;
                        Template_Canvas.drawRect(s_point_x[0],s_point_y[0], e_point_x[0], e_point_y[0], paint_temp);
                        break;
                }
                break;
            case "6寸加长":
                switch (ImageCount){
                    case 2:
                        for(int i=0;i<=ImageCount-1;i++){
                            if(i==0){
                                s_point_x[i]=130;
                                e_point_x[i]=width-130;
                                s_point_y[i]=130;
                                // This template keeps its slots inside the top 70 percent of the
                                // height. With height 3000, the first row ends at 1050 and the
                                // second spans 1180..2100.
                                e_point_y[i]=(int)((height-height*0.3)/2.0);
                                Template_Canvas.drawRect(s_point_x[i],s_point_y[i], e_point_x[i], e_point_y[i], paint_temp);
                            }
                            else {
                                s_point_x[i]=130;
                                e_point_x[i]=width-130;
                                s_point_y[i]=e_point_y[i-1]+130;
                                e_point_y[i]=(int)(height-height*0.3);
                                Template_Canvas.drawRect(s_point_x[i],s_point_y[i], e_point_x[i], e_point_y[i], paint_temp);
                            }
                        }
                        break;
                    case 3:
                        for(int i=0;i<=ImageCount-1;i++){
                            if(i==0){
                                s_point_x[i]=130;
                                e_point_x[i]=width-130;
                                s_point_y[i]=130;
                                e_point_y[i]=(int)((height-height*0.3)/2.0);
                                Template_Canvas.drawRect(s_point_x[i],s_point_y[i], e_point_x[i], e_point_y[i], paint_temp);
                            }
                            if(i==1){
                                s_point_x[i]=130;
                                e_point_x[i]=width/2-65;
                                s_point_y[i]=e_point_y[i-1]+130;
                                e_point_y[i]=(int)(height-height*0.3);
                                Template_Canvas.drawRect(s_point_x[i],s_point_y[i], e_point_x[i], e_point_y[i], paint_temp);
                            }
                            if(i==2){
                                // As in the other three image layouts, the gap between the two
                                // lower slots is 65.
                                s_point_x[i]=65+e_point_x[i-1];
                                e_point_x[i]=width-130;
                                s_point_y[i]=e_point_y[0]+130;
                                e_point_y[i]=(int)(height-height*0.3);
                                Template_Canvas.drawRect(s_point_x[i],s_point_y[i], e_point_x[i], e_point_y[i], paint_temp);
                            }
                        }
                        break;
                    case 4:
                        for(int i=0;i<=ImageCount-1;i++){
                            if(i==0){
                                s_point_x[i]=130;
                                e_point_x[i]=width/2-65;
                                s_point_y[i]=130;
                                e_point_y[i]=(int)((height-height*0.3)/2.0);
                                Template_Canvas.drawRect(s_point_x[i],s_point_y[i], e_point_x[i], e_point_y[i], paint_temp);
                            }
                            if(i==1){
                                s_point_x[i]=e_point_x[0]+130;
                                e_point_x[i]=width-130;
                                s_point_y[i]=130;
                                e_point_y[i]=(int)((height-height*0.3)/2.0);
                                Template_Canvas.drawRect(s_point_x[i],s_point_y[i], e_point_x[i], e_point_y[i], paint_temp);
                            }
                            if(i==2){
                                s_point_x[i]=130;
                                e_point_x[i]=width/2-65;
                                s_point_y[i]=e_point_y[0]+130;
                                e_point_y[i]=(int)(height-height*0.3);
                                Template_Canvas.drawRect(s_point_x[i],s_point_y[i], e_point_x[i], e_point_y[i], paint_temp);
                            }
                            if(i==3){
                                s_point_x[i]=e_point_x[i-1]+130;
                                e_point_x[i]=width-130;
                                s_point_y[i]=e_point_y[0]+130;
                                e_point_y[i]=(int)(height-height*0.3);
                                Template_Canvas.drawRect(s_point_x[i],s_point_y[i], e_point_x[i], e_point_y[i], paint_temp);
                            }
                        }
                        break;
                    case 5:
                        for(int i=0;i<=ImageCount-1;i++){
                            if(i==0){
                                s_point_x[i]=130;
                                e_point_x[i]=width/2-65;
                                s_point_y[i]=130;
                                e_point_y[i]=(int)((height-height*0.3)/2.0);
                                Template_Canvas.drawRect(s_point_x[i],s_point_y[i], e_point_x[i], e_point_y[i], paint_temp);
                            }
                            if(i==1){
                                s_point_x[i]=e_point_x[0]+130;
                                e_point_x[i]=width-130;
                                s_point_y[i]=130;
                                e_point_y[i]=(int)((height-height*0.3)/2.0);
                                Template_Canvas.drawRect(s_point_x[i],s_point_y[i], e_point_x[i], e_point_y[i], paint_temp);
                            }
                            if(i==2){
                                s_point_x[i]=130;
                                e_point_x[i]=width/2-65;
                                s_point_y[i]=e_point_y[0]+130;
                                e_point_y[i]=(int)(height-height*0.3);
                                Template_Canvas.drawRect(s_point_x[i],s_point_y[i], e_point_x[i], e_point_y[i], paint_temp);
                            }
                            if(i==3){
                                s_point_x[i]=e_point_x[i-1]+130;
                                e_point_x[i]=width-130;
                                s_point_y[i]=e_point_y[0]+130;
                                e_point_y[i]=(int)(height-height*0.3);
                                Template_Canvas.drawRect(s_point_x[i],s_point_y[i], e_point_x[i], e_point_y[i], paint_temp);
                            }
                            if(i==4){
                                s_point_x[i]=130;
                                e_point_x[i]=width-130;
                                // The fifth slot sits under the two rows with only a 65 gap. It
                                // fills the full width down to the bottom margin, using the area
                                // the other layouts leave empty.
                                s_point_y[i]=65+e_point_y[i-1];
                                e_point_y[i]=height-130;
                                Template_Canvas.drawRect(s_point_x[i],s_point_y[i], e_point_x[i], e_point_y[i], paint_temp);
                            }
                        }
                        break;
                    case 6:
                        for(int i=0;i<=ImageCount-1;i++){
                            if(i==0){
                                s_point_x[i]=130;
                                e_point_x[i]=width/2-65;
                                s_point_y[i]=130;
                                e_point_y[i]=(int)((height-height*0.3)/2.0);
                                Template_Canvas.drawRect(s_point_x[i],s_point_y[i], e_point_x[i], e_point_y[i], paint_temp);
                            }
                            if(i==1){
                                s_point_x[i]=e_point_x[0]+130;
                                e_point_x[i]=width-130;
                                s_point_y[i]=130;
                                e_point_y[i]=(int)((height-height*0.3)/2.0);
                                Template_Canvas.drawRect(s_point_x[i],s_point_y[i], e_point_x[i], e_point_y[i], paint_temp);
                            }
                            if(i==2){
                                s_point_x[i]=130;
                                e_point_x[i]=width/2-65;
                                s_point_y[i]=e_point_y[0]+130;
                                e_point_y[i]=(int)(height-height*0.3);
                                Template_Canvas.drawRect(s_point_x[i],s_point_y[i], e_point_x[i], e_point_y[i], paint_temp);
                            }
                            if(i==3){
                                s_point_x[i]=e_point_x[i-1]+130;
                                e_point_x[i]=width-130;
                                s_point_y[i]=e_point_y[0]+130;
                                e_point_y[i]=(int)(height-height*0.3);
                                Template_Canvas.drawRect(s_point_x[i],s_point_y[i], e_point_x[i], e_point_y[i], paint_temp);
                            }
                            if(i==4){
                                s_point_x[i]=130;
                                e_point_x[i]=width/2-65;
                                // The third row starts below e_point_y[2], the second row's end.
                                // It runs to the bottom margin inside the 30 percent band the
                                // upper rows leave free.
                                s_point_y[i]=e_point_y[2]+130;
                                e_point_y[i]=height-130;
                                Template_Canvas.drawRect(s_point_x[i],s_point_y[i], e_point_x[i], e_point_y[i], paint_temp);
                            }
                            if(i==5){
                                s_point_x[i]=e_point_x[i-1]+130;
                                e_point_x[i]=width-130;
                                s_point_y[i]=e_point_y[2]+130;
                                e_point_y[i]=height-130;
                                Template_Canvas.drawRect(s_point_x[i],s_point_y[i], e_point_x[i], e_point_y[i], paint_temp);
                            }
                        }
                        break;
                    default:
                        s_point_x[0]=130;
                        e_point_x[0]=width-130;
                        s_point_y[0]=130;
                        // The single slot here ends at 70 percent of the height with no extra
                        // margin, unlike the "正方形" default, which also subtracts 130.
                        e_point_y[0]=(int)(height-0.3*height);
                        Template_Canvas.drawRect(s_point_x[0],s_point_y[0], e_point_x[0], e_point_y[0], paint_temp);
                        break;
                }
                break;
            case "正方形":
                switch (ImageCount){
                    case 2:
                        for(int i=0;i<=ImageCount-1;i++){
                            if(i==0){
                                s_point_x[i]=130;
                                // Slots in this template occupy only the left 70 percent of the
                                // width, minus the 130 margin. With width 2000 the right edge is
                                // 1270.
                                e_point_x[i]=(int)(width-width*0.3)-130;
                                s_point_y[i]=130;
                                e_point_y[i]=height/2-65;
                                Template_Canvas.drawRect(s_point_x[i],s_point_y[i], e_point_x[i], e_point_y[i], paint_temp);
                            }
                            else {
                                s_point_x[i]=130;
                                e_point_x[i]=(int)(width-width*0.3)-130;
                                s_point_y[i]=e_point_y[i-1]+130;
                                e_point_y[i]=height-130;
                                Template_Canvas.drawRect(s_point_x[i],s_point_y[i], e_point_x[i], e_point_y[i], paint_temp);
                            }
                        }
                        break;
                    case 3:
                        for(int i=0;i<=ImageCount-1;i++){
                            if(i==0){
                                s_point_x[i]=130;
                                e_point_x[i]=(int)(width-width*0.3)-130;
                                s_point_y[i]=130;
                                e_point_y[i]=height/2-65;
                                Template_Canvas.drawRect(s_point_x[i],s_point_y[i], e_point_x[i], e_point_y[i], paint_temp);
                            }
                            if(i==1){
                                s_point_x[i]=130;
                                // The lower left slot ends at half of the 70 percent span, less
                                // 65. With width 2000 that is 635, so the lower right slot spans
                                // 700..1270.
                                e_point_x[i]=(int)((width-width*0.3)/2.0-65);
                                s_point_y[i]=e_point_y[i-1]+130;
                                e_point_y[i]=height-130;
                                Template_Canvas.drawRect(s_point_x[i],s_point_y[i], e_point_x[i], e_point_y[i], paint_temp);
                            }
                            if(i==2){
                                s_point_x[i]=65+e_point_x[i-1];
                                e_point_x[i]=(int)(width-width*0.3)-130;
                                s_point_y[i]=e_point_y[0]+130;
                                e_point_y[i]=height-130;
                                Template_Canvas.drawRect(s_point_x[i],s_point_y[i], e_point_x[i], e_point_y[i], paint_temp);
                            }
                        }
                        break;
                    case 4:
                        for(int i=0;i<=ImageCount-1;i++){
                            if(i==0){
                                s_point_x[i]=130;
                                e_point_x[i]=width/2-65;
                                s_point_y[i]=130;
                                // The rows end 390 above the midline and 780 above the bottom.
                                // With height 2400 the rows are 130..810 and 940..1620.
                                e_point_y[i]=height/2-390;
                                Template_Canvas.drawRect(s_point_x[i],s_point_y[i], e_point_x[i], e_point_y[i], paint_temp);
                            }
                            if(i==1){
                                s_point_x[i]=e_point_x[0]+130;
                                e_point_x[i]=width-130;
                                s_point_y[i]=130;
                                e_point_y[i]=height/2-390;
                                Template_Canvas.drawRect(s_point_x[i],s_point_y[i], e_point_x[i], e_point_y[i], paint_temp);
                            }
                            if(i==2){
                                s_point_x[i]=130;
                                e_point_x[i]=width/2-65;
                                s_point_y[i]=e_point_y[0]+130;
                                e_point_y[i]=height-780;
                                Template_Canvas.drawRect(s_point_x[i],s_point_y[i], e_point_x[i], e_point_y[i], paint_temp);
                            }
                            if(i==3){
                                s_point_x[i]=e_point_x[i-1]+130;
                                e_point_x[i]=width-130;
                                s_point_y[i]=e_point_y[0]+130;
                                e_point_y[i]=height-780;
                                Template_Canvas.drawRect(s_point_x[i],s_point_y[i], e_point_x[i], e_point_y[i], paint_temp);
                            }
                        }
                        break;
                    case 5:
                        for(int i=0;i<=ImageCount-1;i++){
                            if(i==0){
                                s_point_x[i]=130;
                                e_point_x[i]=width/2-65;
                                s_point_y[i]=130;
                                // With height 2400 the top row spans 130..680. The lower row of
                                // thirds starts at 810.
                                e_point_y[i]=height/2-520;
                                Template_Canvas.drawRect(s_point_x[i],s_point_y[i], e_point_x[i], e_point_y[i], paint_temp);
                            }
                            if(i==1){
                                s_point_x[i]=e_point_x[0]+130;
                                e_point_x[i]=width-130;
                                s_point_y[i]=130;
                                e_point_y[i]=height/2-520;
                                Template_Canvas.drawRect(s_point_x[i],s_point_y[i], e_point_x[i], e_point_y[i], paint_temp);
                            }
                            if(i==2){
                                s_point_x[i]=130;
                                e_point_x[i]=width/3-65;
                                s_point_y[i]=e_point_y[0]+130;
                                e_point_y[i]=(int)(height-height*0.18)-130;
                                Template_Canvas.drawRect(s_point_x[i],s_point_y[i], e_point_x[i], e_point_y[i], paint_temp);
                            }
                            if(i==3){
                                s_point_x[i]=e_point_x[i-1]+130;
                                e_point_x[i]=width/3-65+ e_point_x[i-1];
                                s_point_y[i]=e_point_y[0]+130;
                                e_point_y[i]=(int)(height-height*0.18)-130;
                                Template_Canvas.drawRect(s_point_x[i],s_point_y[i], e_point_x[i], e_point_y[i], paint_temp);
                            }
                            if(i==4){
                                s_point_x[i]=e_point_x[i-1]+130;
                                e_point_x[i]=width-130;
                                s_point_y[i]=e_point_y[0]+130;
                                e_point_y[i]=(int)(height-height*0.18)-130;
                                Template_Canvas.drawRect(s_point_x[i],s_point_y[i], e_point_x[i], e_point_y[i], paint_temp);
                            }
                        }
                        break;
                    case 6:
                        for(int i=0;i<=ImageCount-1;i++){
                            if(i==0){
                                s_point_x[i]=130;
                                e_point_x[i]=width/2-65;
                                s_point_y[i]=130;
                                // With height 2400, height/3-130 is 670, so the rows are 130..670
                                // and 800..1340. The third row ends 390 above the bottom, spanning
                                // 1470..2010.
                                e_point_y[i]=height/3-130;
                                Template_Canvas.drawRect(s_point_x[i],s_point_y[i], e_point_x[i], e_point_y[i], paint_temp);
                            }
                            if(i==1){
                                s_point_x[i]=e_point_x[0]+130;
                                e_point_x[i]=width-130;
                                s_point_y[i]=130;
                                e_point_y[i]=height/3-130;
                                Template_Canvas.drawRect(s_point_x[i],s_point_y[i], e_point_x[i], e_point_y[i], paint_temp);
                            }
                            if(i==2){
                                s_point_x[i]=130;
                                e_point_x[i]=width/2-65;
                                s_point_y[i]=e_point_y[0]+130;
                                // Adds the first row's end to a third of the height, so this end
                                // depends on slot 0 having been computed first.
                                e_point_y[i]=height/3-130+ e_point_y[0];
                                Template_Canvas.drawRect(s_point_x[i],s_point_y[i], e_point_x[i], e_point_y[i], paint_temp);
                            }
                            if(i==3){
                                s_point_x[i]=e_point_x[i-1]+130;
                                e_point_x[i]=width-130;
                                s_point_y[i]=e_point_y[0]+130;
                                e_point_y[i]=height/3-130+ e_point_y[0];
                                Template_Canvas.drawRect(s_point_x[i],s_point_y[i], e_point_x[i], e_point_y[i], paint_temp);
                            }
                            if(i==4){
                                s_point_x[i]=130;
                                e_point_x[i]=width/2-65;
                                s_point_y[i]=e_point_y[2]+130;
                                e_point_y[i]=height-390;
                                Template_Canvas.drawRect(s_point_x[i],s_point_y[i], e_point_x[i], e_point_y[i], paint_temp);
                            }
                            if(i==5){
                                s_point_x[i]=e_point_x[i-1]+130;
                                e_point_x[i]=width-130;
                                s_point_y[i]=e_point_y[2]+130;
                                e_point_y[i]=height-390;
                                Template_Canvas.drawRect(s_point_x[i],s_point_y[i], e_point_x[i], e_point_y[i], paint_temp);
                            }
                        }
                        break;
                    default:
                        s_point_x[0]=130;
                        e_point_x[0]=width-130;
                        s_point_y[0]=130;
                        // The single slot ends 130 above the 70 percent line.
                        e_point_y[0]=(int)(height-0.3*height)-130;
                        Template_Canvas.drawRect(s_point_x[0],s_point_y[0], e_point_x[0], e_point_y[0], paint_temp);
                        break;
                }
                break;
            default:
                switch (ImageCount){
                    case 2:
                        for(int i=0;i<=ImageCount-1;i++){
                            if(i==0){
                                s_point_x[i]=130;
                                e_point_x[i]=width-130;
                                s_point_y[i]=130;
                                e_point_y[i]=height/2-65;
                                Template_Canvas.drawRect(s_point_x[i],s_point_y[i], e_point_x[i], e_point_y[i], paint_temp);
                            }
                            else {
                                s_point_x[i]=130;
                                e_point_x[i]=width-130;
                                s_point_y[i]=e_point_y[i-1]+130;
                                e_point_y[i]=height-130;
                                Template_Canvas.drawRect(s_point_x[i],s_point_y[i], e_point_x[i], e_point_y[i], paint_temp);
                            }
                        }
                        break;
                    case 3:
                        for(int i=0;i<=ImageCount-1;i++){
                            if(i==0){
                                s_point_x[i]=130;
                                e_point_x[i]=width-130;
                                s_point_y[i]=130;
                                e_point_y[i]=height/2-65;
                                Template_Canvas.drawRect(s_point_x[i],s_point_y[i], e_point_x[i], e_point_y[i], paint_temp);
                            }
                            if(i==1){
                                s_point_x[i]=130;
                                e_point_x[i]=width/2-65;
                                s_point_y[i]=e_point_y[i-1]+130;
                                e_point_y[i]=height-130;
                                Template_Canvas.drawRect(s_point_x[i],s_point_y[i], e_point_x[i], e_point_y[i], paint_temp);
                            }
                            if(i==2){
                                s_point_x[i]=65+e_point_x[i-1];
                                e_point_x[i]=width-130;
                                s_point_y[i]=e_point_y[0]+130;
                                e_point_y[i]=height-130;
                                Template_Canvas.drawRect(s_point_x[i],s_point_y[i], e_point_x[i], e_point_y[i], paint_temp);
                            }
                        }
                        break;
                    case 4:
                        if(Template_double_row.equals("on")){
                            for(int i=0;i<=ImageCount-1;i++){
                                if(i==0){
                                    s_point_x[i]=130;
                                    e_point_x[i]=width/2-65;
                                    s_point_y[i]=130;
                                    // Same shortened top row as the double row four image layout
                                    // above. The lower row's end uses 6.6 instead of 6.7.
                                    e_point_y[i]=height/2-65-390;
                                    Template_Canvas.drawRect(s_point_x[i],s_point_y[i], e_point_x[i], e_point_y[i], paint_temp);
                                }
                                if(i==1){
                                    s_point_x[i]=e_point_x[0]+130;
                                    e_point_x[i]=width-130;
                                    s_point_y[i]=130;
                                    e_point_y[i]=height/2-65-390;
                                    Template_Canvas.drawRect(s_point_x[i],s_point_y[i], e_point_x[i], e_point_y[i], paint_temp);
                                }
                                if(i==2){
                                    s_point_x[i]=130;
                                    e_point_x[i]=width/2-65;
                                    s_point_y[i]=e_point_y[0]+130;
                                    // 130*6.6 is 858, so with height 2700 the lower row ends at
                                    // 1842.
                                    e_point_y[i]=(int)(height-130*6.6);
                                    Template_Canvas.drawRect(s_point_x[i],s_point_y[i], e_point_x[i], e_point_y[i], paint_temp);
                                }
                                if(i==3){
                                    s_point_x[i]=e_point_x[i-1]+130;
                                    e_point_x[i]=width-130;
                                    s_point_y[i]=e_point_y[0]+130;
                                    e_point_y[i]=(int)(height-130*6.6);
                                    Template_Canvas.drawRect(s_point_x[i],s_point_y[i], e_point_x[i], e_point_y[i], paint_temp);
                                }
                            }
                        }
                        else {
                            for(int i=0;i<=ImageCount-1;i++){
                                if(i==0){
                                    s_point_x[i]=130;
                                    e_point_x[i]=width/2-65;
                                    s_point_y[i]=130;
                                    e_point_y[i]=height/2-65;
                                    Template_Canvas.drawRect(s_point_x[i],s_point_y[i], e_point_x[i], e_point_y[i], paint_temp);
                                }
                                if(i==1){
                                    s_point_x[i]=e_point_x[0]+130;
                                    e_point_x[i]=width-130;
                                    s_point_y[i]=130;
                                    e_point_y[i]=height/2-65;
                                    Template_Canvas.drawRect(s_point_x[i],s_point_y[i], e_point_x[i], e_point_y[i], paint_temp);
                                }
                                if(i==2){
                                    s_point_x[i]=130;
                                    e_point_x[i]=width/2-65;
                                    s_point_y[i]=e_point_y[0]+130;
                                    e_point_y[i]=height-130;
                                    Template_Canvas.drawRect(s_point_x[i],s_point_y[i], e_point_x[i], e_point_y[i], paint_temp);
                                }
                                if(i==3){
                                    s_point_x[i]=e_point_x[i-1]+130;
                                    e_point_x[i]=width-130;
                                    s_point_y[i]=e_point_y[0]+130;
                                    e_point_y[i]=height-130;
                                    Template_Canvas.drawRect(s_point_x[i],s_point_y[i], e_point_x[i], e_point_y[i], paint_temp);
                                }
                            }
                        }
                        break;
                    case 5:
                        for(int i=0;i<=ImageCount-1;i++){
                            if(i==0){
                                s_point_x[i]=130;
                                e_point_x[i]=width/2-65;
                                s_point_y[i]=130;
                                e_point_y[i]=height/2-65;
                                Template_Canvas.drawRect(s_point_x[i],s_point_y[i], e_point_x[i], e_point_y[i], paint_temp);
                            }
                            if(i==1){
                                s_point_x[i]=e_point_x[0]+130;
                                e_point_x[i]=width-130;
                                s_point_y[i]=130;
                                e_point_y[i]=height/2-65;
                                Template_Canvas.drawRect(s_point_x[i],s_point_y[i], e_point_x[i], e_point_y[i], paint_temp);
                            }
                            if(i==2){
                                s_point_x[i]=130;
                                e_point_x[i]=width/3-65;
                                s_point_y[i]=e_point_y[0]+130;
                                e_point_y[i]=(int)(height-height*0.18)-130;
                                Template_Canvas.drawRect(s_point_x[i],s_point_y[i], e_point_x[i], e_point_y[i], paint_temp);
                            }
                            if(i==3){
                                s_point_x[i]=e_point_x[i-1]+130;
                                e_point_x[i]=width/3-65+ e_point_x[i-1];
                                s_point_y[i]=e_point_y[0]+130;
                                e_point_y[i]=(int)(height-height*0.18)-130;
                                Template_Canvas.drawRect(s_point_x[i],s_point_y[i], e_point_x[i], e_point_y[i], paint_temp);
                            }
                            if(i==4){
                                s_point_x[i]=e_point_x[i-1]+130;
                                e_point_x[i]=width-130;
                                s_point_y[i]=e_point_y[0]+130;
                                e_point_y[i]=(int)(height-height*0.18)-130;
                                Template_Canvas.drawRect(s_point_x[i],s_point_y[i], e_point_x[i], e_point_y[i], paint_temp);
                            }
                        }
                        break;
                    case 6:
                        if(Template_double_row.equals("on")){
                            for(int i=0;i<=ImageCount-1;i++){
                                if(i==0){
                                    s_point_x[i]=130;
                                    e_point_x[i]=width/2-65;
                                    s_point_y[i]=130;
                                    e_point_y[i]=(int)((height-height*0.15)/3.0-130);
                                    Template_Canvas.drawRect(s_point_x[i],s_point_y[i], e_point_x[i], e_point_y[i], paint_temp);
                                }
                                if(i==1){
                                    s_point_x[i]=e_point_x[0]+130;
                                    e_point_x[i]=width-130;
                                    s_point_y[i]=130;
                                    e_point_y[i]=(int)((height-height*0.15)/3.0-130);
                                    Template_Canvas.drawRect(s_point_x[i],s_point_y[i], e_point_x[i], e_point_y[i], paint_temp);
                                }
                                if(i==2){
                                    s_point_x[i]=130;
                                    e_point_x[i]=width/2-65;
                                    s_point_y[i]=e_point_y[0]+130;
                                    // 130*5.6 is 728, so with height 2700 the middle row ends at
                                    // int(2700-810-728) = 1162.
                                    e_point_y[i]=(int)(height-height*0.3-130*5.6);
                                    Template_Canvas.drawRect(s_point_x[i],s_point_y[i], e_point_x[i], e_point_y[i], paint_temp);
                                }
                                if(i==3){
                                    s_point_x[i]=e_point_x[i-1]+130;
                                    e_point_x[i]=width-130;
                                    s_point_y[i]=e_point_y[0]+130;
                                    e_point_y[i]=(int)(height-height*0.3-130*5.6);
                                    Template_Canvas.drawRect(s_point_x[i],s_point_y[i], e_point_x[i], e_point_y[i], paint_temp);
                                }
                                if(i==4){
                                    s_point_x[i]=130;
                                    e_point_x[i]=width/2-65;
                                    s_point_y[i]=e_point_y[2]+130;
                                    e_point_y[i]=(int)(height-130*7.3);
                                    Template_Canvas.drawRect(s_point_x[i],s_point_y[i], e_point_x[i], e_point_y[i], paint_temp);
                                }
                                if(i==5){
                                    s_point_x[i]=e_point_x[i-1]+130;
                                    e_point_x[i]=width-130;
                                    s_point_y[i]=e_point_y[2]+130;
                                    e_point_y[i]=(int)(height-130*7.3);
                                    Template_Canvas.drawRect(s_point_x[i],s_point_y[i], e_point_x[i], e_point_y[i], paint_temp);
                                }
                            }
                        }
                        else {
                            for(int i=0;i<=ImageCount-1;i++){
                                if(i==0){
                                    s_point_x[i]=130;
                                    e_point_x[i]=width/2-65;
                                    s_point_y[i]=260;
                                    e_point_y[i]=(int)((height-height*0.15)/3.0-130);
                                    Template_Canvas.drawRect(s_point_x[i],s_point_y[i], e_point_x[i], e_point_y[i], paint_temp);
                                }
                                if(i==1){
                                    s_point_x[i]=e_point_x[0]+130;
                                    e_point_x[i]=width-130;
                                    s_point_y[i]=260;
                                    e_point_y[i]=(int)((height-height*0.15)/3.0-130);
                                    Template_Canvas.drawRect(s_point_x[i],s_point_y[i], e_point_x[i], e_point_y[i], paint_temp);
                                }
                                if(i==2){
                                    s_point_x[i]=130;
                                    e_point_x[i]=width/2-65;
                                    s_point_y[i]=e_point_y[0]+130;
                                    e_point_y[i]=(int)(height-height*0.3);
                                    Template_Canvas.drawRect(s_point_x[i],s_point_y[i], e_point_x[i], e_point_y[i], paint_temp);
                                }
                                if(i==3){
                                    s_point_x[i]=e_point_x[i-1]+130;
                                    e_point_x[i]=width-130;
                                    s_point_y[i]=e_point_y[0]+130;
                                    e_point_y[i]=(int)(height-height*0.3);
                                    Template_Canvas.drawRect(s_point_x[i],s_point_y[i], e_point_x[i], e_point_y[i], paint_temp);
                                }
                                if(i==4){
                                    s_point_x[i]=130;
                                    e_point_x[i]=width/2-65;
                                    s_point_y[i]=e_point_y[2]+130;
                                    e_point_y[i]=height-260;
                                    Template_Canvas.drawRect(s_point_x[i],s_point_y[i], e_point_x[i], e_point_y[i], paint_temp);
                                }
                                if(i==5){
                                    s_point_x[i]=e_point_x[i-1]+130;
                                    e_point_x[i]=width-130;
                                    s_point_y[i]=e_point_y[2]+130;
                                    e_point_y[i]=height-260;
                                    Template_Canvas.drawRect(s_point_x[i],s_point_y[i], e_point_x[i], e_point_y[i], paint_temp);
                                }
                            }
                        }
                        break;
                    default:
                        s_point_x[0]=130;
                        e_point_x[0]=width-130;
                        s_point_y[0]=130;
                        // The single slot's bottom is a fixed 650 above the template's bottom edge
                        // rather than a fraction of the height.
                        e_point_y[0]=height-650;
                        Template_Canvas.drawRect(s_point_x[0],s_point_y[0], e_point_x[0], e_point_y[0], paint_temp);
                        break;
                }
                break;
        }
        // The same canvas object that was passed in is returned, with the cleared rectangles
        // already applied.
        return Template_Canvas;
    }
}
