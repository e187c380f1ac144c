package com.fenvetro.dxst.functions;

import com.fenvetro.dxst.api.IFunction;

/**
 * Mean absolute deviation of the source over the last length indices from their mean.
 */
public class LinearDeviationFunction extends MovingAverageSimple {
    public LinearDeviationFunction(IFunction srcFunc, int length) {
        super(srcFunc, length);
    }

    @Override
    public double calculateAt(int index) {
        if (index < length - 1) {
            return Double.NaN;
        }
        // md = (|src[t-length+1] - sma[t]| + ... + |src[t] - sma[t]|) / length
        double sma = super.calculateAt(index);
        double sum = 0;
        for (int i = index - length + 1; i <= index; i++) {
            sum += Math.abs(srcFunc.calculateAt(i) - sma);
        }
        return sum / length;
    }
}
