package com.fenvetro.dxst.functions;

import com.fenvetro.dxst.api.Changes;
import com.fenvetro.dxst.api.IFunction;

import java.util.Collection;
import java.util.Collections;

/**
 * Mean absolute deviation of the source over the last length indices from their mean.
 */
public class LinearDeviationFunction implements IFunction {
    private final IFunction srcFunc;
    private final int length;
    private final IFunction mean;

    public LinearDeviationFunction(IFunction srcFunc, int length) {
        this.srcFunc = srcFunc;
        this.length = length;
        this.mean = new MovingAverageSimple(srcFunc, length);
    }

    @Override
    public double calculateAt(int index) {
        if (index < length - 1) {
            return Double.NaN;
        }
        // md = (|src[t-length+1] - sma[t]| + ... + |src[t] - sma[t]|) / length
        double sma = mean.calculateAt(index);
        double sum = 0;
        for (int i = index - length + 1; i <= index; i++) {
            sum += Math.abs(srcFunc.calculateAt(i) - sma);
        }
        return sum / length;
    }

    @Override
    public Collection<IFunction> getChildFunctions() {
        return Collections.singleton(srcFunc);
    }

    @Override
    public int getOwnPastOffset() {
        return length - 1;
    }

    @Override
    public int dataChanged(Changes changes) {
        return srcFunc.dataChanged(changes);
    }
}
