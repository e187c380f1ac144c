package com.fenvetro.dxst.functions;

import com.fenvetro.dxst.api.AverageTypeEnum;
import com.fenvetro.dxst.api.IFunction;
import com.fenvetro.dxst.api.PriceFieldEnum;
import com.fenvetro.dxst.api.TradeDataHolder;
import com.fenvetro.dxst.functions.hardcoded.DirectionalMovementFunction;
import com.fenvetro.dxst.functions.hardcoded.DirectionalMovementFunction.Movement;

/**
 * Function chains that several studies build. Every call builds a chain of its own.
 */
public final class CommonFunctions {
    private CommonFunctions() {
    }

    public static IFunction constructAverage(AverageTypeEnum type, IFunction src, int length) {
        return constructAverage(type, src, length, 0);
    }

    /**
     * The offset, the index that the source counts from, goes to the exponential and smoothed
     * averages only.
     */
    public static IFunction constructAverage(AverageTypeEnum type, IFunction src, int length,
        int offset) {
        switch (type) {
            case EXPONENTIAL:
                return new MovingAverageExponential(src, length, offset);
            case SMOOTHED:
                return new MovingAverageSmoothed(src, length, offset);
            case WEIGHTED:
                return new MovingAverageWeighted(src, length);
            default:
                return new MovingAverageSimple(src, length);
        }
    }

    public static IFunction constructHighLowCloseSum(TradeDataHolder data) {
        // pr = High[t] + Low[t] + Close[t]
        return new ArithmeticFunction(new ArithmeticFunction(
            new PriceSourceFunction(data, PriceFieldEnum.HIGH),
            new PriceSourceFunction(data, PriceFieldEnum.LOW), ArithmeticOperation.PLUS),
            new PriceSourceFunction(data, PriceFieldEnum.CLOSE), ArithmeticOperation.PLUS);
    }

    /**
     * DI+ when plus is true, else DI-.
     */
    public static IFunction constructDirectionalIndex(TradeDataHolder data, int length,
        boolean plus, AverageTypeEnum type) {
        //// Compute
        // dm = Average[DM+ or DM-, length], counted from bar 1
        IFunction dm = constructAverage(type,
            new DirectionalMovementFunction(data, plus ? Movement.PLUS : Movement.MINUS), length, 1);

        // tr = Average[TR, length], counted from bar 1
        IFunction tr = constructAverage(type,
            new DirectionalMovementFunction(data, Movement.TRUE_RANGE), length, 1);

        // di = 100 * dm / tr, 0 where tr is 0
        return new ArithmeticFunction(new ArithmeticFunction(dm, tr, ArithmeticOperation.DIV_ZERO),
            new ConstantFunction(100.0), ArithmeticOperation.MULT);
    }

    public static IFunction constructADX(TradeDataHolder data, int length, AverageTypeEnum type) {
        //// Compute
        // diDiff = |DI+ - DI-|
        IFunction diDiff = new ArithmeticFunction(
            constructDirectionalIndex(data, length, true, type),
            constructDirectionalIndex(data, length, false, type), ArithmeticOperation.ABS_DIFF);

        // diSum = DI+ + DI-
        IFunction diSum = new ArithmeticFunction(
            constructDirectionalIndex(data, length, true, type),
            constructDirectionalIndex(data, length, false, type), ArithmeticOperation.PLUS);

        // dx = 100 * diDiff / diSum, 0 where diSum is 0
        IFunction dx = new ArithmeticFunction(
            new ArithmeticFunction(diDiff, diSum, ArithmeticOperation.DIV_ZERO),
            new ConstantFunction(100.0), ArithmeticOperation.MULT);

        // adx = Average[dx, length], counted from bar length, where dx starts
        return constructAverage(type, dx, length, length);
    }
}
