/*
 * Builds one smoothed moving average of the chosen price field over "length" bars, shifted by
 * "displace" bars through a DisplacementFunction that is always present.
 */
package com.fenvetro.dxst.builders;

import com.fenvetro.dxst.api.IFunction;
import com.fenvetro.dxst.api.PriceFieldEnum;
import com.fenvetro.dxst.api.StudyBuilder;
import com.fenvetro.dxst.api.TradeDataHolder;
import com.fenvetro.dxst.functions.DisplacementFunction;
import com.fenvetro.dxst.functions.MovingAverageSmoothed;
import com.fenvetro.dxst.functions.PriceSourceFunction;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

public class SMMA extends StudyBuilder {
    @Override
    protected void validateParameters(Map<String, Object> params) {
        validateLength(params);
        validatePriceField(params);
        validateDisplace(params);
    }

    @Override
    protected List<IFunction> constructFunctionsArray(TradeDataHolder data,
        Map<String, Object> params) {
        // Each cast assumes its key is present with the matching type: Integer for length and
        // displace, and PriceFieldEnum for price.
        int length = (Integer) params.get("length");
        int displace = (Integer) params.get("displace");
        PriceFieldEnum priceField = (PriceFieldEnum) params.get("price");

        PriceSourceFunction priceFunc = new PriceSourceFunction(data, priceField);
        // smmaFunc is typed as MovingAverageSmoothed rather than IFunction, but it is used only as
        // the input of the displacement.
        MovingAverageSmoothed smmaFunc = new MovingAverageSmoothed(priceFunc, length);
        IFunction displacedSmmaFunc = new DisplacementFunction(smmaFunc, displace);

        return Arrays.asList(displacedSmmaFunc);
    }

    @Override
    public int getExpansionSize(Map<String, Object> params) {
        int displace = (Integer) params.get("displace");
        // The expansion size is the displacement with its sign flipped: displace -4 gives 4, and
        // displace 2 gives -2.
        return -displace;
    }
}
