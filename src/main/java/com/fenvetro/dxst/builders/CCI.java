/*
 * Builds the commodity channel index with three horizontal reference lines. A combined price feeds
 * both a simple moving average and a linear deviation over the same length. The price's distance
 * from its average is divided by that deviation and by the 0.015 constant. The overbought and
 * oversold integers become constant lines, with a zero line between them.
 */
package com.fenvetro.dxst.builders;

import com.fenvetro.dxst.api.IFunction;
import com.fenvetro.dxst.api.StudyBuilder;
import com.fenvetro.dxst.api.TradeDataHolder;
import com.fenvetro.dxst.functions.ArithmeticFunction;
import com.fenvetro.dxst.functions.ArithmeticOperation;
import com.fenvetro.dxst.functions.CommonFunctions;
import com.fenvetro.dxst.functions.ConstantFunction;
import com.fenvetro.dxst.functions.LinearDeviationFunction;
import com.fenvetro.dxst.functions.MovingAverageSimple;
import com.fenvetro.dxst.functions.ZeroFunction;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

public class CCI extends StudyBuilder {
    public static final String OVERSOLD_PARAMETER = "oversold";

    private static final String OVERBOUGHT_PARAMETER = "overbought";

    @Override
    protected void validateParameters(Map<String, Object> params) {
        validateLength(params);
        // Both level parameters are read back as Integer in constructFunctionsArray, so each must
        // be stored under its key as an Integer.
        validateInteger(params, OVERBOUGHT_PARAMETER);
        validateInteger(params, OVERSOLD_PARAMETER);
    }

    @Override
    protected List<IFunction> constructFunctionsArray(TradeDataHolder data,
        Map<String, Object> params) {
        int length = (Integer) params.get("length");
        int overbought = (Integer) params.get(OVERBOUGHT_PARAMETER);
        int oversold = (Integer) params.get(OVERSOLD_PARAMETER);

        //// Compute
        // pr = price combined from high, low and close
        IFunction price = CommonFunctions.constructHighLowCloseSum(data);

        // tp = SMA[pr, length]
        IFunction avg = new MovingAverageSimple(price, length);

        // md = LinDev[pr, length]
        IFunction linDev = new LinearDeviationFunction(price, length);

        // The constant is applied after the deviation division, so the code computes ((pr - tp) /
        // md) / 0.015, which equals the formula below; the md step uses DIV_ZERO, while the
        // constant step uses plain DIV.
        IFunction constant = new ConstantFunction(0.015);

        // cci = (pr-tp) / (0.015 * md)
        IFunction cci = new ArithmeticFunction(new ArithmeticFunction(
            new ArithmeticFunction(price, avg, ArithmeticOperation.MINUS), linDev,
            ArithmeticOperation.DIV_ZERO), constant, ArithmeticOperation.DIV);

        IFunction zero = new ZeroFunction();

        IFunction overboughtF = new ConstantFunction(overbought);

        IFunction oversoldF = new ConstantFunction(oversold);

        // Output order is index, overbought line, zero line, oversold line.
        return Arrays.asList(cci, overboughtF, zero, oversoldF);
    }
}
