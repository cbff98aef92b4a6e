package com.tonicartos.superslim;

/**
 * Stand-in for SuperSLiM's linear section layout (not served): its id, which rows name in
 * GridSLM.LayoutParams.setSlm.
 */
public class LinearSLM {
    public static final int ID = 1;
}
