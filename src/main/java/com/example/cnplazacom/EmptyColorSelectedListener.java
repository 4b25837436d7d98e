/*
 * Color picker listener that ignores each live color selection and only holds the ImageCombination
 * it was built with.
 */
package com.example.cnplazacom;

import com.flask.colorpicker.OnColorSelectedListener;

class EmptyColorSelectedListener implements OnColorSelectedListener {
    final ImageCombination owner;

    EmptyColorSelectedListener(final ImageCombination owner) {
        this.owner = owner;
    }

    @Override
    public void onColorSelected(int selectedColor) {

    }
}
