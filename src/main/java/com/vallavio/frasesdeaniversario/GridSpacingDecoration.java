/*
 * Pads every grid cell by the same pixel amount on all four sides, fixed when the decoration is
 * built.
 */
package com.vallavio.frasesdeaniversario;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/** Leaves a one-dp gap around each cell of the photo grid. */
class GridSpacingDecoration extends RecyclerView.ItemDecoration {
    private final int space;

    GridSpacingDecoration(Context context) {
        // One dp rounded to whole pixels: 3 px at xxhdpi, where density is 3.0, so neighbouring
        // cells sit 6 px apart.
        space = Math.round(context.getResources().getDisplayMetrics().density);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.set(space, space, space, space);
    }
}
