package com.fenvetro.dxst.api;

/**
 * What changed in the trade data: its new length.
 */
public class Changes {
    private final int newDataLength;

    public Changes(int newDataLength) {
        this.newDataLength = newDataLength;
    }

    public int getNewDataLength() {
        return newDataLength;
    }
}
