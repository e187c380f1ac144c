/*
 * Builds one exponential moving average of the chosen price field over "length" bars, optionally
 * shifted by "displace" bars.
 */
package com.fenvetro.dxst.builders;

import com.fenvetro.dxst.api.IFunction;
import com.fenvetro.dxst.api.PriceFieldEnum;
import com.fenvetro.dxst.api.StudyBuilder;
import com.fenvetro.dxst.api.TradeDataHolder;
import com.fenvetro.dxst.functions.DisplacementFunction;
import com.fenvetro.dxst.functions.MovingAverageExponential;
import com.fenvetro.dxst.functions.PriceSourceFunction;

import java.util.Collections;
import java.util.List;
import java.util.Map;

public class EMA extends StudyBuilder {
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

        IFunction priceFunc = new PriceSourceFunction(data, priceField);
        IFunction emaFunc = new MovingAverageExponential(priceFunc, length);

        // With displace 0 the average is returned unwrapped, skipping the DisplacementFunction
        // layer; any other value, positive or negative, is wrapped.
        return Collections.singletonList(
            displace == 0 ? emaFunc : new DisplacementFunction(emaFunc, displace));
    }

    @Override
    public int getExpansionSize(Map<String, Object> params) {
        int displace = (Integer) params.get("displace");
        // Reports the negated displacement, so displace -2 gives 2 and displace 4 gives -4; SMA,
        // SMMA, DEMA and TEMA use the same rule.
        return -displace;
    }
}
