/*
 * Builds a triple exponential moving average from three EMA chains of the chosen price, combined
 * as 3 * EMA1 - 3 * EMA2 + EMA3 and shifted by "displace" bars. Each chain starts from its own
 * price source, so no averaging stage is shared between terms.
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

public class TEMA extends StudyBuilder {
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

        // tema = 3 * ema(price) - 3 * ema(ema(price)) + ema(ema(ema(price)))
        IFunction term1 = new ArithmeticFunction(new ConstantFunction(3.0),
            new MovingAverageExponential(new PriceSourceFunction(data, priceField), length),
            ArithmeticOperation.MULT);

        // term2 nests two EMAs; the outer one uses the three-argument constructor with length as
        // the extra argument.
        IFunction term2 = new ArithmeticFunction(new ConstantFunction(3.0),
            new MovingAverageExponential(new MovingAverageExponential(
                new PriceSourceFunction(data, priceField), length), length, length),
                ArithmeticOperation.MULT);

        // term3 nests three EMAs; the extra argument grows with depth, length at the second level
        // and 2 * length at the third, so length 10 passes 10 and 20.
        IFunction term3 = new MovingAverageExponential(new MovingAverageExponential(
            new MovingAverageExponential(new PriceSourceFunction(data, priceField), 
            length), length, length), length, 2 * length);

        // Subtraction runs before addition: (term1 - term2) + term3.
        IFunction tema = new ArithmeticFunction(
            new ArithmeticFunction(term1, term2, ArithmeticOperation.MINUS), term3,
            ArithmeticOperation.PLUS);

        return Arrays.asList(new DisplacementFunction(tema, displace));
    }

    @Override
    public int getExpansionSize(Map<String, Object> params) {
        int displace = (Integer) params.get("displace");
        // Negated displacement, as in the other displaced averages: displace -1 gives 1.
        return -displace;
    }
}
