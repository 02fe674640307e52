// Stand-in for the mobcells ad SDK's gift view (an ad service is not rebuilt): a plain empty view.
package com.mobcells;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

public class CellsView extends View {
    public CellsView(Context context) {
        super(context);
    }

    /** Makes the view px pixels wide and high. */
    public void setSize(int px) {
        setLayoutParams(new ViewGroup.LayoutParams(px, px));
    }
}
