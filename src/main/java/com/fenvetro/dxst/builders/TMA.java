/*
 * Smooths a chosen price field twice with a simple moving average of about half the requested
 * length, then shifts the result by displace bars and returns that chain as the single output
 * function. Length, price field and displace are each checked by the inherited validators.
 */
package com.fenvetro.dxst.builders;

import com.fenvetro.dxst.api.IFunction;
import com.fenvetro.dxst.api.PriceFieldEnum;
import com.fenvetro.dxst.api.StudyBuilder;
import com.fenvetro.dxst.api.TradeDataHolder;
import com.fenvetro.dxst.functions.DisplacementFunction;
import com.fenvetro.dxst.functions.MovingAverageSimple;
import com.fenvetro.dxst.functions.PriceSourceFunction;

import java.util.Collections;
import java.util.List;
import java.util.Map;

public class TMA extends StudyBuilder {
    @Override
    protected void validateParameters(Map<String, Object> params) {
        validateLength(params);
        validatePriceField(params);
        validateDisplace(params);
    }

    @Override
    protected List<IFunction> constructFunctionsArray(TradeDataHolder data, Map<String, Object> params) {
        int length = (Integer) params.get("length");
        int displace = (Integer) params.get("displace");
        PriceFieldEnum priceField =  (PriceFieldEnum) params.get("price");

        // Halves length, rounding half up: length 10 gives 5.5 and then 6, while length 9 gives 5.
        // Both smoothing passes use this value.
        int effectiveLength = (int) Math.round((length + 1) / 2.0);
        IFunction priceFunc = new PriceSourceFunction(data, priceField);
        IFunction smaFunc = new MovingAverageSimple(priceFunc, effectiveLength);
        IFunction tmaFunc = new MovingAverageSimple(smaFunc, effectiveLength);
        IFunction displacedTmaFunc = new DisplacementFunction(tmaFunc, displace);

        return Collections.singletonList(displacedTmaFunc);
    }

    @Override
    public int getExpansionSize(Map<String, Object> params) {
        int displace = (Integer) params.get("displace");
        // Displace 3 gives -3, and displace -2 gives 2.
        return -displace;
    }
}
