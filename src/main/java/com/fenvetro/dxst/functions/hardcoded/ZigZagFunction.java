package com.fenvetro.dxst.functions.hardcoded;

import com.fenvetro.dxst.api.Changes;
import com.fenvetro.dxst.api.IFunction;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

/**
 * ZigZag: straight lines joining the pivots, the bars where the source turned by more than the
 * deviation (a fraction, 0.05 for 5%), and ending at the last extreme. NaN before the first pivot
 * and after the last extreme. The pivots are found again from bar 0 on each dataChanged.
 */
public class ZigZagFunction implements IFunction {
    private final IFunction srcFunc;
    private final double deviation;
    /**
     * Indices of the pivots, then of the last extreme; empty while no trend has started.
     */
    private final List<Integer> points = new ArrayList<>();

    public ZigZagFunction(IFunction srcFunc, double deviation) {
        this.srcFunc = srcFunc;
        this.deviation = deviation;
    }

    @Override
    public double calculateAt(int index) {
        int k = Collections.binarySearch(points, index);
        if (k >= 0) {
            return srcFunc.calculateAt(index);
        }
        // Between points[k - 1] and points[k], k being the insertion point
        k = -k - 1;
        if (k == 0 || k == points.size()) {
            return Double.NaN;
        }
        int from = points.get(k - 1);
        int to = points.get(k);
        double fromPrice = srcFunc.calculateAt(from);
        // zz = p[from] + (p[to] - p[from]) * (t - from) / (to - from)
        return fromPrice + (srcFunc.calculateAt(to) - fromPrice) * (index - from) / (to - from);
    }

    @Override
    public Collection<IFunction> getChildFunctions() {
        return Collections.singleton(srcFunc);
    }

    @Override
    public int getOwnPastOffset() {
        return 0;
    }

    @Override
    public int dataChanged(Changes changes) {
        int changed = srcFunc.dataChanged(changes);
        points.clear();
        // trend: 1 up, -1 down, 0 not started; highest and lowest only count until it starts
        int trend = 0;
        int highest = 0;
        int lowest = 0;
        int extreme = 0;
        for (int i = 0; i < changes.getNewDataLength(); i++) {
            double p = srcFunc.calculateAt(i);
            if (trend == 0) {
                if (p > srcFunc.calculateAt(lowest) * (1 + deviation)) {
                    points.add(lowest);
                    trend = 1;
                    extreme = i;
                } else if (p < srcFunc.calculateAt(highest) * (1 - deviation)) {
                    points.add(highest);
                    trend = -1;
                    extreme = i;
                } else {
                    highest = p >= srcFunc.calculateAt(highest) ? i : highest;
                    lowest = p <= srcFunc.calculateAt(lowest) ? i : lowest;
                }
            } else if (trend * (p - srcFunc.calculateAt(extreme)) >= 0) {
                // a new high in an up trend, a new low in a down trend
                extreme = i;
            } else if (trend * (p - srcFunc.calculateAt(extreme) * (1 - trend * deviation)) < 0) {
                // p < extreme * (1 - d) in an up trend, p > extreme * (1 + d) in a down trend
                points.add(extreme);
                trend = -trend;
                extreme = i;
            }
        }
        if (trend != 0) {
            points.add(extreme);
        }
        return changed;
    }
}
