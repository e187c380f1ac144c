/*
 * Feeds the chosen price field into a zigzag calculation with a deviation threshold scaled from an
 * integer parameter, and cuts the output off at the data end. Only the price field and the
 * deviation are validated.
 */
package com.fenvetro.dxst.builders;

import com.fenvetro.dxst.api.IFunction;
import com.fenvetro.dxst.api.PriceFieldEnum;
import com.fenvetro.dxst.api.StudyBuilder;
import com.fenvetro.dxst.api.TradeDataHolder;
import com.fenvetro.dxst.functions.PriceSourceFunction;
import com.fenvetro.dxst.functions.WindowFunction;
import com.fenvetro.dxst.functions.hardcoded.ZigZagFunction;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

public class ZigZag extends StudyBuilder {

    public static final String DEVIATION_PARAMETER = "deviation";

    @Override
    protected void validateParameters(Map<String, Object> params) {
        validatePriceField(params);
        validateInteger(params, DEVIATION_PARAMETER);
    }

    @Override
    protected List<IFunction> constructFunctionsArray(TradeDataHolder data, Map<String, Object> params) {
        PriceFieldEnum priceField = (PriceFieldEnum) params.get("price");
        PriceSourceFunction priceSource = new PriceSourceFunction(data, priceField);
        int deviation = (Integer) params.get(DEVIATION_PARAMETER);
        // The integer deviation is divided by 10000, so 250 becomes 0.025. The window ends at the
        // current data length, giving NaN beyond it.
        IFunction zigzag = new WindowFunction(new ZigZagFunction(priceSource, deviation / 10000.0), 0, true);
        return Arrays.asList(zigzag);
    }
}
