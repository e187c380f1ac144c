/*
 * Computes a running ratio of accumulated typical price times volume to accumulated volume,
 * starting from the first bar. No parameters are validated or read.
 */
package com.fenvetro.dxst.builders;

import com.fenvetro.dxst.api.IFunction;
import com.fenvetro.dxst.api.PriceFieldEnum;
import com.fenvetro.dxst.api.StudyBuilder;
import com.fenvetro.dxst.api.TradeDataHolder;
import com.fenvetro.dxst.functions.ArithmeticFunction;
import com.fenvetro.dxst.functions.ArithmeticOperation;
import com.fenvetro.dxst.functions.CumulativeSumFunction;
import com.fenvetro.dxst.functions.PriceSourceFunction;
import com.fenvetro.dxst.functions.WindowFunction;

import java.util.Collections;
import java.util.List;
import java.util.Map;

public class VWAP extends StudyBuilder {
    @Override
    protected List<IFunction> constructFunctionsArray(TradeDataHolder data, Map<String, Object> params) {
        IFunction volume = new PriceSourceFunction(data, PriceFieldEnum.VOLUME);
        IFunction typicalPrice = new PriceSourceFunction(data, PriceFieldEnum.TYPICAL);
        IFunction vp = new ArithmeticFunction(typicalPrice, volume, ArithmeticOperation.MULT);
        IFunction totalVP = new CumulativeSumFunction(vp);
        IFunction totalVolume = new CumulativeSumFunction(volume);
        // A window end of 0 relative to the data end resets the cutoff to the new data length on
        // each data change, so indexes past the last bar yield NaN.
        IFunction vwap = new WindowFunction(new ArithmeticFunction(totalVP, totalVolume, ArithmeticOperation.DIV_ZERO), 0, true);

        return Collections.singletonList(vwap);
    }
}
