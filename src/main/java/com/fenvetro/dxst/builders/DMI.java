/*
 * Builds the directional movement study from three CommonFunctions results that share the same
 * length and average type: the negative directional index, the positive directional index and ADX.
 * The boolean passed to constructDirectionalIndex selects the direction, true for plus and false
 * for minus.
 */
package com.fenvetro.dxst.builders;

import com.fenvetro.dxst.api.AverageTypeEnum;
import com.fenvetro.dxst.api.IFunction;
import com.fenvetro.dxst.api.StudyBuilder;
import com.fenvetro.dxst.api.TradeDataHolder;
import com.fenvetro.dxst.functions.CommonFunctions;
import com.fenvetro.dxst.functions.WindowFunction;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

public class DMI extends StudyBuilder {
    @Override
    protected void validateParameters(Map<String, Object> params) {
        validateLength(params);
        validateAverageField(params);
    }

    @Override
    protected List<IFunction> constructFunctionsArray(TradeDataHolder data,
        Map<String, Object> params) {

        int length = (Integer) params.get("length");
        AverageTypeEnum averageType = (AverageTypeEnum) params.get("average");

        IFunction diPlus = CommonFunctions.constructDirectionalIndex(data, length, true,
            averageType);
        IFunction diMinus = CommonFunctions.constructDirectionalIndex(data, length, false,
            averageType);
        IFunction adx = CommonFunctions.constructADX(data, length, averageType);

        // Outputs are ordered DI-, DI+, ADX; only the two index lines are wrapped in
        // WindowFunction.
        return Arrays.asList(new WindowFunction(diMinus, 0, true),
            new WindowFunction(diPlus, 0, true),
            adx);
    }
}
