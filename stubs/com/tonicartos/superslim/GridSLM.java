package com.tonicartos.superslim;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

/**
 * Stand-in for SuperSLiM's grid section layout (not served): the row layout params that the app
 * names its section layout and its section's first row in; every section here is linear, so the
 * stand-in LayoutManager lays rows out without them.
 */
public class GridSLM {

    public static class LayoutParams extends RecyclerView.LayoutParams {

        public LayoutParams(int width, int height) {
            super(width, height);
        }

        public LayoutParams(ViewGroup.MarginLayoutParams source) {
            super(source);
        }

        public LayoutParams(ViewGroup.LayoutParams source) {
            super(source);
        }

        /** Params for a row, keeping the size and margins of the given ones. */
        public static LayoutParams from(ViewGroup.LayoutParams other) {
            if (other == null) {
                return new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            }
            return other instanceof ViewGroup.MarginLayoutParams
                    ? new LayoutParams((ViewGroup.MarginLayoutParams) other) : new LayoutParams(other);
        }

        public void setSlm(int slm) {
        }

        public void setFirstPosition(int firstPosition) {
        }
    }
}
