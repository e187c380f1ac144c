package com.fenvetro.dxst.functions;

import com.fenvetro.dxst.api.Changes;
import com.fenvetro.dxst.api.IFunction;

import java.util.Collection;
import java.util.Collections;

/**
 * Возвращает результат source функции в пределах заданного числового диапазона.
 * Если индекс результирующей функции выходит за пределы диапазона, возвращает NaN
 * вместо результата source функции.
 */
public class WindowFunction implements IFunction {
    private final IFunction srcFunction;
    private int beginIndex;
    /**
     * MAX_VALUE means no upper bound. A relative window keeps it until the first dataChanged.
     */
    private int endIndex = Integer.MAX_VALUE;
    private int relativeToDataEnd;
    private boolean isRelativeToDataEnd;

    public WindowFunction(IFunction srcFunction, int beginIndex, int endIndex) {
        // endIndex must be at least 1 and not below beginIndex.
        if (endIndex <= 0) {
            throw new IllegalArgumentException("negative end index " + endIndex);
        }

        if (beginIndex > endIndex) {
            throw new IllegalArgumentException("begin index " + beginIndex + " is greater than end index " + endIndex);
        }

        this.srcFunction = srcFunction;
        this.beginIndex = beginIndex;
        this.endIndex = endIndex;
    }

    /**
     *
     * @param srcFunction Source function
     * @param endIndex Must be greater than 0 if relativeToDataEnd = false, otherwise exception is thrown
     * @param relativeToDataEnd true if endIndex is relative to the data size
     */
    public WindowFunction(IFunction srcFunction, int endIndex, boolean relativeToDataEnd) {
        if (!relativeToDataEnd && endIndex <= 0) {
            throw new IllegalArgumentException("negative end index " + endIndex);
        }

        isRelativeToDataEnd = relativeToDataEnd;
        // Here the argument is an offset added to the data length on each dataChanged. For
        // example, length 100 with offset -1 allows indices 0 to 98.
        if (isRelativeToDataEnd) {
            this.relativeToDataEnd = endIndex;
        } else {
            this.endIndex = endIndex;
        }

        this.srcFunction = srcFunction;
    }

    @Override
    public double calculateAt(int index) {
        // The range is half-open: beginIndex is included, endIndex is not.
        return index >= beginIndex && index < endIndex ? srcFunction.calculateAt(index) : Double.NaN;
    }

    @Override
    public int getOwnPastOffset() {
        return - beginIndex;
    }

    @Override
    public Collection<IFunction> getChildFunctions() {
        return Collections.singleton(srcFunction);
    }

    @Override
    public int dataChanged(Changes changes) {
        if (isRelativeToDataEnd) {
            endIndex = changes.getNewDataLength() + relativeToDataEnd;
        }
        return srcFunction.dataChanged(changes);
    }
}
