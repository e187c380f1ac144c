/*
 * Running sum recomputed from index 0 on each call, with no cache, so reading index t calls the
 * source t + 1 times. dataChanged just returns the source's first changed index.
 */
package com.fenvetro.dxst.functions;

import com.fenvetro.dxst.api.Changes;
import com.fenvetro.dxst.api.IFunction;

import java.util.Collection;
import java.util.Collections;

/**
 * Sum of the source from index 0 up to and including each index.
 */
public class CumulativeSumFunction implements IFunction {
    private final IFunction srcFunc;

    public CumulativeSumFunction(IFunction srcFunc) {
        this.srcFunc = srcFunc;
    }

    @Override
    public double calculateAt(int index) {
        // sum = src[0] + ... + src[t]
        double sum = index < 0 ? Double.NaN : 0;
        // Below index 0 the loop never runs and NaN is returned. A NaN source value anywhere
        // before t makes the sum at t NaN, so a source NaN at index 0 gives NaN everywhere.
        for (int i = 0; i <= index; i++) {
            sum += srcFunc.calculateAt(i);
        }
        return sum;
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
        return srcFunc.dataChanged(changes);
    }
}
