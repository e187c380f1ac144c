package com.fenvetro.dxst.functions;

import com.fenvetro.dxst.api.IFunction;

/**
 * Weighted moving average: weights 1 to length over the last length indices, the newest
 * weighing length, divided by length * (length + 1) / 2.
 */
public class MovingAverageWeighted extends MovingAverageSimple {
    public MovingAverageWeighted(IFunction srcFunc, int length) {
        super(srcFunc, length);
    }

    @Override
    protected double weight(int k) {
        return k;
    }
}
