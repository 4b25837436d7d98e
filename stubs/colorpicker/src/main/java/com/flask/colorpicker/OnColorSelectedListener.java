// Small stand-in for the colour picker library: told when a colour is touched on the wheel.
package com.flask.colorpicker;

public interface OnColorSelectedListener {
    void onColorSelected(int selectedColor);
}
