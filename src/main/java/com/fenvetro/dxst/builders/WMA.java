/*
 * Applies a weighted moving average of the given length to the chosen price field, shifts the
 * result by displace bars and returns that chain as the only output function. Length, price field
 * and displace are each checked by inherited validators.
 */
package com.fenvetro.dxst.builders;

import com.fenvetro.dxst.api.IFunction;
import com.fenvetro.dxst.api.PriceFieldEnum;
import com.fenvetro.dxst.api.StudyBuilder;
import com.fenvetro.dxst.api.TradeDataHolder;
import com.fenvetro.dxst.functions.DisplacementFunction;
import com.fenvetro.dxst.functions.MovingAverageWeighted;
import com.fenvetro.dxst.functions.PriceSourceFunction;

import java.util.Collections;
import java.util.List;
import java.util.Map;

public class WMA extends StudyBuilder {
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

        IFunction priceFunc = new PriceSourceFunction(data, priceField);
        IFunction wmaFunc = new MovingAverageWeighted(priceFunc, length);
        IFunction displacedWmaFunc = new DisplacementFunction(wmaFunc, displace);

        return Collections.singletonList(displacedWmaFunc);
    }

    @Override
    public int getExpansionSize(Map<String, Object> params) {
        int displace = (Integer) params.get("displace");
        // A negative displace such as -2 yields 2. This matches the two indexes past the data end
        // at which the displacement can still read source values, since index - 2 stays below the
        // data length.
        return -displace;
    }
}
