package com.fenvetro.dxst.functions;

import com.fenvetro.dxst.api.IFunction;

/**
 * Smoothed moving average (Wilder's): the exponential average with alpha = 1 / length.
 */
public class MovingAverageSmoothed extends MovingAverageExponential {
    public MovingAverageSmoothed(IFunction srcFunc, int length) {
        this(srcFunc, length, 0);
    }

    public MovingAverageSmoothed(IFunction srcFunc, int length, int offset) {
        super(srcFunc, length, offset, 1.0 / length);
    }
}
