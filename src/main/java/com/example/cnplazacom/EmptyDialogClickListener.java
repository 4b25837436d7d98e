/*
 * Dialog click listener that takes no action on a click and only keeps the ImageCombination it was
 * built with.
 */
package com.example.cnplazacom;

import android.content.DialogInterface;

class EmptyDialogClickListener implements DialogInterface.OnClickListener {
    final ImageCombination owner;

    EmptyDialogClickListener(final ImageCombination owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {

    }
}
