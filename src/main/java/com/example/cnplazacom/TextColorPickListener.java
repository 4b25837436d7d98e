/*
 * Handles the color picker's confirm button: it stores the picked color as the owner's template
 * text color, and when the selected view kind is text, it applies the color to the current view or
 * asks the user to tap one first.
 */
package com.example.cnplazacom;

import android.content.DialogInterface;
import android.widget.TextView;

import com.example.cnplazacom.util.SmartToastUtils;
import com.flask.colorpicker.builder.ColorPickerClickListener;

class TextColorPickListener implements ColorPickerClickListener {
    final ImageCombination owner;

    TextColorPickListener(final ImageCombination owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int selectedColor, Integer[] allColors) {
        // The color is stored before any check, so it is kept even when nothing is recolored.
        owner.Template_Text_Color =selectedColor;
        if (ImageCombination.Template_setting_CurrentView_attrib.equals("text")) {
            // Only text views are recolored, and with no view chosen a toast is shown instead.
            if(ImageCombination.Template_setting_CurrentView!=null) {
                ((TextView) ImageCombination.Template_setting_CurrentView).setTextColor(selectedColor);
            }else {
               SmartToastUtils.showShort("请先点一下要调整的文字或图片。");
            }
        }
    }
}
