/*
 * Pairs a thumbnail drawable id with its full frame drawable id; both are fixed at construction.
 */
package com.pro.dragonworld.villagephotoframe.Model;

public class FrameModel {
    private final int thumbId;
    private final int frmId;

    public FrameModel(int thumbId, int frmId) {
        this.thumbId = thumbId;
        this.frmId = frmId;
    }

    public int getThumbId() {
        return thumbId;
    }

    public int getFrmId() {
        return frmId;
    }
}
