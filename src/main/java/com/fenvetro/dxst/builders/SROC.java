/*
 * Builds a smoothed rate of change: the percentage change of an EMA of the chosen price against
 * the same EMA "shiftLength" bars earlier, plus a zero baseline. "length" sets the EMA period and
 * "shiftLength" the lookback, so the two are independent. One price source feeds two separate EMA
 * instances, one read at the current bar and one through the displacement.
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
import com.fenvetro.dxst.functions.ZeroFunction;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

public class SROC extends StudyBuilder {
    public static final String SHIFT_LENGTH_PARAMETER = "shiftLength";

    @Override
    protected void validateParameters(Map<String, Object> params) {
        validateLength(params);
        validatePriceField(params);
        // shiftLength is checked only as an integer; it is negated for the displacement, so a
        // positive value looks back.
        validateInteger(params, SHIFT_LENGTH_PARAMETER);
    }

    @Override
    protected List<IFunction> constructFunctionsArray(TradeDataHolder data,
        Map<String, Object> params) {
        int length = (Integer) params.get("length");
        int shiftLength = (Integer) params.get(SHIFT_LENGTH_PARAMETER);
        PriceFieldEnum priceField = (PriceFieldEnum) params.get("price");

        //// Compute
        // price = Price[t]
        PriceSourceFunction price = new PriceSourceFunction(data, priceField);

        // emaPrice = EMA(price)
        MovingAverageExponential emaPrice = new MovingAverageExponential(price, length);
        MovingAverageExponential emaPriceForDelay = new MovingAverageExponential(price, length);

        // emaPriceDelayed = emaPrice[t - shiftLength]
        DisplacementFunction emaPriceDelayed = new DisplacementFunction(emaPriceForDelay, -shiftLength);

        // srocFract = (emaPrice[t] - emaPrice[t - shiftLength]) / emaPrice[t - shiftLength]
        ArithmeticFunction srocFract = 
            new ArithmeticFunction(emaPrice, emaPriceDelayed, ArithmeticOperation.DIFF_DIV_RIGHT);

        // sroc = 100 * srocFract
        IFunction sroc = new ArithmeticFunction(srocFract, 
            new ConstantFunction(100.0), ArithmeticOperation.MULT);  

        IFunction zero = new ZeroFunction();

        // Example: with shiftLength 5, an EMA of 52 now and 50 five bars ago gives (52 - 50) / 50
        // = 0.04, so sroc = 4; the zero line is the second output.
        return Arrays.asList(sroc, zero);
    }
}
