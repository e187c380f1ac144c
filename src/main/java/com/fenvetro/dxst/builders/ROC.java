/*
 * Builds the rate of change of the chosen price over "length" bars, as a percentage, together with
 * a zero baseline. The same price source feeds both the current value and the value displaced back
 * by length bars.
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
import com.fenvetro.dxst.functions.PriceSourceFunction;
import com.fenvetro.dxst.functions.ZeroFunction;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

public class ROC extends StudyBuilder {
    @Override
    protected void validateParameters(Map<String, Object> params) {
        validateLength(params);
        validatePriceField(params);
    }

    @Override
    protected List<IFunction> constructFunctionsArray(TradeDataHolder data,
        Map<String, Object> params) {

        // length is negated for the displacement, so a positive length looks back in time.
        int length = (Integer) params.get("length");
        PriceFieldEnum priceField = (PriceFieldEnum) params.get("price");

        //// Compute
        // p = Price[t]
        PriceSourceFunction price = new PriceSourceFunction(data, priceField);

        // pDelayed = price[t - length]
        DisplacementFunction pDelayed = new DisplacementFunction(price, -length);

        // rocFract = (p[t] - p[t - length]) / p[t - length]
        ArithmeticFunction rocFract = new ArithmeticFunction(price,
            pDelayed, ArithmeticOperation.DIFF_DIV_RIGHT);

        // roc = 100 * rocFract
        IFunction roc = new ArithmeticFunction(rocFract,
            new ConstantFunction(100.0), ArithmeticOperation.MULT);

        IFunction zero = new ZeroFunction();

        // Example: with length 10, a price of 105 now and 100 ten bars ago gives (105 - 100) / 100
        // = 0.05, so roc = 5; the zero line follows as the second output.
        return Arrays.asList(roc, zero);
    }
}
