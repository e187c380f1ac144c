package com.fenvetro.dxst.functions;

import com.fenvetro.dxst.api.Changes;
import com.fenvetro.dxst.api.IFunction;

import java.util.Collection;
import java.util.Collections;

/**
 * Simple moving average: the mean of the source over the last length indices. Subclasses weigh
 * the window's values otherwise, or measure them against this mean.
 */
public class MovingAverageSimple implements IFunction {
    protected final IFunction srcFunc;
    protected final int length;

    public MovingAverageSimple(IFunction srcFunc, int length) {
        this.srcFunc = srcFunc;
        this.length = length;
    }

    @Override
    public double calculateAt(int index) {
        if (index < length - 1) {
            return Double.NaN;
        }
        // ma = (w(1) * src[t-length+1] + ... + w(length) * src[t]) / (w(1) + ... + w(length))
        double sum = 0;
        double weights = 0;
        for (int k = 1; k <= length; k++) {
            sum += weight(k) * srcFunc.calculateAt(index - length + k);
            weights += weight(k);
        }
        return sum / weights;
    }

    /**
     * The weight of the k-th value of the window, the oldest being 1.
     */
    protected double weight(int k) {
        return 1;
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
