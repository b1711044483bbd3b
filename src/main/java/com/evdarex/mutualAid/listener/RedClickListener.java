/*
 * Click callback that receives both the clicked view and an AlertDialog.
 */
package com.evdarex.mutualAid.listener;

import android.app.AlertDialog;
import android.view.View;

public interface RedClickListener {
    void onClick(View v, AlertDialog dialog);
}
