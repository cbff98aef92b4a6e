package com.tonicartos.superslim;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

/**
 * Stand-in for SuperSLiM's grid section layout (not served): its id and the row layout params
 * that name a row's section layout and the position of its section's first row.
 */
public class GridSLM {
    public static final int ID = 2;

    public static class LayoutParams extends RecyclerView.LayoutParams {
        private int slm = LinearSLM.ID;
        private int firstPosition;

        public LayoutParams(int width, int height) {
            super(width, height);
        }

        public LayoutParams(ViewGroup.MarginLayoutParams source) {
            super(source);
        }

        public LayoutParams(ViewGroup.LayoutParams source) {
            super(source);
        }

        /** Params for a row, keeping the size and margins (and section fields) of the given ones. */
        public static LayoutParams from(ViewGroup.LayoutParams other) {
            if (other == null) {
                return new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            }
            LayoutParams lp = other instanceof ViewGroup.MarginLayoutParams
                    ? new LayoutParams((ViewGroup.MarginLayoutParams) other) : new LayoutParams(other);
            if (other instanceof LayoutParams) {
                lp.slm = ((LayoutParams) other).slm;
                lp.firstPosition = ((LayoutParams) other).firstPosition;
            }
            return lp;
        }

        public void setSlm(int slm) {
            this.slm = slm;
        }

        public void setFirstPosition(int firstPosition) {
            this.firstPosition = firstPosition;
        }
    }
}
