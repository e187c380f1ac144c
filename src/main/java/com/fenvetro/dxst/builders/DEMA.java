/*
 * Builds a double exponential moving average: twice the EMA of the chosen price minus the EMA of
 * that EMA, shifted by "displace" bars. Each term gets its own price source and EMA chain, so no
 * averaging stage is shared.
 */
package com.fenvetro.dxst.builders;

import com.fenvetro.dxst.api.IFunction;
import com.fenvetro.dxst.api.PriceFieldEnum;
import com.fenvetro.dxst.api.StudyBuilder;
import com.fenvetro.dxst.api.TradeDataHolder;
import com.fenvetro.dxst.functions.ArithmeticFunction;
import com.fenvetro.dxst.functions.ArithmeticOperation;
import com.fenvetro.dxst.functions.ConstantFunction;
import com.fenvetro.dxst.functions.DisplacementFunction;
import com.fenvetro.dxst.functions.MovingAverageExponential;
import com.fenvetro.dxst.functions.PriceSourceFunction;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

public class DEMA extends StudyBuilder {
    @Override
    protected void validateParameters(Map<String, Object> params) {
        validateLength(params);
        validatePriceField(params);
        validateDisplace(params);
    }

    @Override
    protected List<IFunction> constructFunctionsArray(TradeDataHolder data,
        Map<String, Object> params) {
        int length = (Integer) params.get("length");
        int displace = (Integer) params.get("displace");
        PriceFieldEnum priceField = (PriceFieldEnum) params.get("price");

        // term1 = 2 * EMA[price, length].
        IFunction term1 = new ArithmeticFunction(new ConstantFunction(2.0),
            new MovingAverageExponential(new PriceSourceFunction(data, priceField), length),
            ArithmeticOperation.MULT);

        // term2 = EMA[EMA[price, length], length]; the outer average uses the three-argument
        // constructor with length as its extra argument, as TEMA does for its second level.
        IFunction term2 = new MovingAverageExponential(new MovingAverageExponential(
            new PriceSourceFunction(data, priceField), length), length, length);

        IFunction dema = new ArithmeticFunction(term1, term2, ArithmeticOperation.MINUS);

        // The result is always wrapped, even when displace is 0, unlike EMA, which returns the
        // bare average in that case.
        return Arrays.asList(new DisplacementFunction(dema, displace));
    }

    @Override
    public int getExpansionSize(Map<String, Object> params) {
        int displace = (Integer) params.get("displace");
        // The expansion size is the negated displacement: displace -3 gives 3, displace 5 gives
        // -5.
        return -displace;
    }
}
