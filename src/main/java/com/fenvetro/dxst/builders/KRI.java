/*
 * Builds the percentage distance of a price from its simple moving average, plus a zero baseline.
 * constructKRI reads "length" and "price" and chains the subtraction, the division and the scaling
 * by 100 as ArithmeticFunction nodes.
 */
package com.fenvetro.dxst.builders;

import com.fenvetro.dxst.api.IFunction;
import com.fenvetro.dxst.api.PriceFieldEnum;
import com.fenvetro.dxst.api.StudyBuilder;
import com.fenvetro.dxst.api.TradeDataHolder;
import com.fenvetro.dxst.functions.ArithmeticFunction;
import com.fenvetro.dxst.functions.ArithmeticOperation;
import com.fenvetro.dxst.functions.ConstantFunction;
import com.fenvetro.dxst.functions.MovingAverageSimple;
import com.fenvetro.dxst.functions.PriceSourceFunction;
import com.fenvetro.dxst.functions.ZeroFunction;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

public class KRI extends StudyBuilder {
    @Override
    protected void validateParameters(Map<String, Object> params) {
        validateLength(params);
        validatePriceField(params);
    }

    @Override
    protected List<IFunction> constructFunctionsArray(TradeDataHolder data,
        Map<String, Object> params) {
        // The KRI line comes first and the zero line second.
        return Arrays.asList(constructKRI(data, params), new ZeroFunction());
    }

    /**
     * Worked example: a price of 110 against an SMA of 100 gives (110 - 100) / 100 = 0.1, then 10
     * after scaling; a price below its average gives a negative value.
     */
    private IFunction constructKRI(TradeDataHolder data, Map<String, Object> params) {
        int length = (Integer) params.get("length");
        PriceFieldEnum priceField = (PriceFieldEnum) params.get("price");
        //// Compute 
        // smaAverage = SMA[Price, length]
        IFunction smaAverage = new MovingAverageSimple(new PriceSourceFunction(data, priceField), length);
        // A second, identical SMA is used as the divisor, so the subtracted average and the
        // divisor are separate instances, each over its own price source.
        IFunction smaAverage2 = new MovingAverageSimple(new PriceSourceFunction(data, priceField), length);
        // price - smaAverage = Price[t] - smaAverage[t]
        IFunction priceMinusSmaAverage = new ArithmeticFunction(new PriceSourceFunction(data, priceField), 
            smaAverage, ArithmeticOperation.MINUS);
        // (price - smaAverage) / smaAverage
        IFunction priceMinusSmaAverageDivSmaAverage = new ArithmeticFunction(priceMinusSmaAverage, 
            smaAverage2, ArithmeticOperation.DIV);
        // KRI = 100 * ((price - smaAverage) / smaAverage)
        return new ArithmeticFunction(priceMinusSmaAverageDivSmaAverage, new ConstantFunction(100.0), ArithmeticOperation.MULT);
    }
}
