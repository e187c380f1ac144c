/*
 * Combines two child functions index by index and passes each change notice to both, so nested
 * combinations reach every leaf.
 */
package com.fenvetro.dxst.functions;

import com.fenvetro.dxst.api.Changes;
import com.fenvetro.dxst.api.IFunction;

import java.util.Arrays;
import java.util.Collection;

/**
 * Applies an arithmetic operation to the values of two functions at the same index.
 */
public class ArithmeticFunction implements IFunction {
    private final IFunction left;
    private final IFunction right;
    private final ArithmeticOperation operation;

    public ArithmeticFunction(IFunction left, IFunction right, ArithmeticOperation operation) {
        this.left = left;
        this.right = right;
        this.operation = operation;
    }

    @Override
    public double calculateAt(int index) {
        // A NaN from either child gives NaN under every ArithmeticOperation, DIV_ZERO included.
        return operation.apply(left.calculateAt(index), right.calculateAt(index));
    }

    @Override
    public Collection<IFunction> getChildFunctions() {
        return Arrays.asList(left, right);
    }

    @Override
    public int getOwnPastOffset() {
        return 0;
    }

    @Override
    public int dataChanged(Changes changes) {
        // Math.min evaluates both calls, so both children always hear the notice. A constant
        // child's Integer.MAX_VALUE leaves the other child's index as the result.
        return Math.min(left.dataChanged(changes), right.dataChanged(changes));
    }
}
