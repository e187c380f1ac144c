package com.fenvetro.dxst.functions;

import com.fenvetro.dxst.api.Changes;
import com.fenvetro.dxst.api.IFunction;

import java.util.Collection;
import java.util.Collections;

/**
 * Функция для сдвига другой функции в будущее или прошлое.
 * displacement > 0 - сдвиг в прошлое
 * displacement < 0 - сдвиг в будущее
 * Вообще говоря желательно не пользоваться моментом с сдвигом в будущее, но иногда это возникает как побочный
 * эффект некоторых функций, если вдруг начнут возникать нелепые результаты - это оно.
 */
public class DisplacementFunction implements IFunction {
    private final IFunction srcFunc;
    private final int displacement;
    /**
     * This stays 0 until the first dataChanged, so every index returns NaN before then.
     */
    private int dataLength;

    public DisplacementFunction(IFunction srcFunc, int displacement) {
        this.srcFunc = srcFunc;
        this.displacement = displacement;
    }

    @Override
    public Collection<IFunction> getChildFunctions() {
        return Collections.singleton(srcFunc);
    }

    @Override
    public double calculateAt(int index) {
        // For example, displacement 2 makes index 5 show source index 7. Shifted positions outside
        // [0, dataLength) give NaN.
        if (index + displacement >= 0 && index + displacement < dataLength) {
            return srcFunc.calculateAt(index + displacement);
        } else
            return Double.NaN;
    }

    @Override
    public int getOwnPastOffset() {
        return -displacement;
    }

    @Override
    public int dataChanged(Changes changes) {
        dataLength = changes.getNewDataLength();
        // A negative index from the source is clamped to 0.
        return Math.max(0, srcFunc.dataChanged(changes));
    }
}
