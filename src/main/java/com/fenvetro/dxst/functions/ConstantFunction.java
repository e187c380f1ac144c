/*
 * Leaf function that gives one fixed value at every index, including negative indices and those
 * past the data.
 */
package com.fenvetro.dxst.functions;

import com.fenvetro.dxst.api.Changes;
import com.fenvetro.dxst.api.IFunction;

import java.util.Collection;
import java.util.Collections;

/**
 * The same value at every index.
 */
public class ConstantFunction implements IFunction {
    private final double value;

    public ConstantFunction(double value) {
        this.value = value;
    }

    @Override
    public double calculateAt(int index) {
        return value;
    }

    @Override
    public Collection<IFunction> getChildFunctions() {
        return Collections.emptyList();
    }

    @Override
    public int getOwnPastOffset() {
        return 0;
    }

    /**
     * Integer.MAX_VALUE means no index changed, so ArithmeticFunction's Math.min keeps the other
     * child's index, e.g. min(5, MAX_VALUE) = 5.
     */
    @Override
    public int dataChanged(Changes changes) {
        // No value ever changes.
        return Integer.MAX_VALUE;
    }
}
