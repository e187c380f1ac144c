/*
 * Builds MACD as three outputs: the difference between a fast and a slow average of the close, a
 * signal average of that difference over "macdLength", and the difference minus its signal. Each
 * output gets its own MACD value graph, so constructMACDValue runs four times per build. The
 * average type applies to the fast, slow and signal averages alike.
 */
package com.fenvetro.dxst.builders;

import com.fenvetro.dxst.api.AverageTypeEnum;
import com.fenvetro.dxst.api.IFunction;
import com.fenvetro.dxst.api.PriceFieldEnum;
import com.fenvetro.dxst.api.StudyBuilder;
import com.fenvetro.dxst.api.TradeDataHolder;
import com.fenvetro.dxst.functions.ArithmeticFunction;
import com.fenvetro.dxst.functions.ArithmeticOperation;
import com.fenvetro.dxst.functions.CommonFunctions;
import com.fenvetro.dxst.functions.PriceSourceFunction;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

public class MACD extends StudyBuilder {
    public static final String FAST_LENGTH_PARAMETER = "fastLength";

    public static final String SLOW_LENGTH_PARAMETER = "slowLength";

    public static final String MACD_LENGTH_PARAMETER = "macdLength";

    /**
     * Always averages the close; a different price can only be supplied through getMACDValue.
     */
    private static IFunction constructMACDValue(TradeDataHolder data,
        Map<String, Object> params) {
        int fastLength = (Integer) params.get(FAST_LENGTH_PARAMETER);
        int slowLength = (Integer) params.get(SLOW_LENGTH_PARAMETER);
        AverageTypeEnum averageType = (AverageTypeEnum) params.get("average");

        PriceSourceFunction price = new PriceSourceFunction(data, PriceFieldEnum.CLOSE);

        return getMACDValue(fastLength, slowLength, averageType, price);
    }

    /**
     * Public entry that takes any price function, so the fast-minus-slow step can be reused; with
     * fast 12 and slow 26 the result at t is avg12[t] - avg26[t].
     */
    public static IFunction getMACDValue(int fastLength, int slowLength,
        AverageTypeEnum averageType,
        IFunction price) {
        IFunction averageFast = CommonFunctions.constructAverage(averageType, price, fastLength);
        IFunction averageSlow = CommonFunctions.constructAverage(averageType, price, slowLength);

        return new ArithmeticFunction(averageFast, averageSlow, ArithmeticOperation.MINUS);
    }

    private static IFunction constructMACDAverage(IFunction macd,
        Map<String, Object> params) {
        int fastLength = (Integer) params.get(FAST_LENGTH_PARAMETER);
        int slowLength = (Integer) params.get(SLOW_LENGTH_PARAMETER);
        int macdLength = (Integer) params.get(MACD_LENGTH_PARAMETER);
        AverageTypeEnum averageType = (AverageTypeEnum) params.get("average");

        // The fourth argument is the longer of the two lengths, so fast 12 and slow 26 give 26
        // whichever order the lengths are supplied in.
        return CommonFunctions.constructAverage(averageType, macd, macdLength,
            Math.max(slowLength, fastLength));
    }

    private static ArithmeticFunction constructMACDDiff(IFunction macd,
        IFunction macdAverage) {
        return new ArithmeticFunction(macd, macdAverage, ArithmeticOperation.MINUS);
    }

    @Override
    protected void validateParameters(Map<String, Object> params) {
        // No "length" key is checked here; the study reads only the three named lengths and
        // "average".
        validateInteger(params, FAST_LENGTH_PARAMETER);
        validateInteger(params, SLOW_LENGTH_PARAMETER);
        validateInteger(params, MACD_LENGTH_PARAMETER);
        validateAverageField(params);
    }

    @Override
    protected List<IFunction> constructFunctionsArray(TradeDataHolder data,
        Map<String, Object> params) {
        // One value graph is for display, one feeds the signal output, and a pair (a value plus
        // its own signal) feeds the difference; no MACD value or signal instance is passed to two
        // parents.
        IFunction valueForAvg1 = constructMACDValue(data, params);
        IFunction valueForAvg2 = constructMACDValue(data, params);
        IFunction valueForDiff = constructMACDValue(data, params);
        IFunction valueShow = constructMACDValue(data, params);
        IFunction avg = constructMACDAverage(valueForAvg1, params);
        IFunction avgForDiff = constructMACDAverage(valueForAvg2, params);
        IFunction diff = constructMACDDiff(valueForDiff, avgForDiff);

        return Arrays.asList(valueShow, avg, diff);
    }
}
