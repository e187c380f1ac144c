package com.fenvetro.dxst.functions;

import com.fenvetro.dxst.api.Changes;
import com.fenvetro.dxst.api.IFunction;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

/**
 * Exponential moving average of the source counted from index offset on: it starts at
 * offset + length - 1 with the simple mean of the first length values. The values inside the
 * data are kept until dataChanged reports a change at or before them.
 */
public class MovingAverageExponential implements IFunction {
    private final IFunction srcFunc;
    private final int length;
    private final int offset;
    private final double alpha;
    private final IFunction seed;
    /**
     * values[k] is the average at offset + length - 1 + k.
     */
    private final List<Double> values = new ArrayList<>();
    private int dataLength;

    public MovingAverageExponential(IFunction srcFunc, int length) {
        this(srcFunc, length, 0);
    }

    public MovingAverageExponential(IFunction srcFunc, int length, int offset) {
        this(srcFunc, length, offset, 2.0 / (length + 1));
    }

    protected MovingAverageExponential(IFunction srcFunc, int length, int offset, double alpha) {
        this.srcFunc = srcFunc;
        this.length = length;
        this.offset = offset;
        this.alpha = alpha;
        this.seed = new MovingAverageSimple(srcFunc, length);
    }

    @Override
    public double calculateAt(int index) {
        int first = getOwnPastOffset();
        if (index < first) {
            return Double.NaN;
        }
        if (index < first + values.size()) {
            return values.get(index - first);
        }
        //// Compute
        // ema[first] = SMA[src, length][first]
        // ema[t] = ema[t-1] + alpha * (src[t] - ema[t-1])
        double ema = values.isEmpty() ? Double.NaN : values.get(values.size() - 1);
        for (int i = first + values.size(); i <= index; i++) {
            ema = i == first ? seed.calculateAt(i) : ema + alpha * (srcFunc.calculateAt(i) - ema);
            if (i < dataLength) {
                values.add(ema);
            }
        }
        return ema;
    }

    @Override
    public Collection<IFunction> getChildFunctions() {
        return Collections.singleton(srcFunc);
    }

    @Override
    public int getOwnPastOffset() {
        return offset + length - 1;
    }

    @Override
    public int dataChanged(Changes changes) {
        dataLength = changes.getNewDataLength();
        int changed = srcFunc.dataChanged(changes);
        // Keep only the values before the changed index.
        int kept = Math.max(0, Math.min(values.size(), changed - getOwnPastOffset()));
        values.subList(kept, values.size()).clear();
        return changed;
    }
}
