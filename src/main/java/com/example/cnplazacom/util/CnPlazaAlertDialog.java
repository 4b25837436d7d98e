/*
 * A Dialog subclass with no behaviour of its own: its constructor and onCreate only defer to
 * Dialog's.
 */
package com.example.cnplazacom.util;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;

public class CnPlazaAlertDialog  extends Dialog {
    public CnPlazaAlertDialog(Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
