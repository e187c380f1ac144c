/*
 * Builds a single-output study: reads "length" and "average" from the parameter map and returns
 * one ADX function built by CommonFunctions over the trade data.
 */
package com.fenvetro.dxst.builders;

import com.fenvetro.dxst.api.AverageTypeEnum;
import com.fenvetro.dxst.api.IFunction;
import com.fenvetro.dxst.api.StudyBuilder;
import com.fenvetro.dxst.api.TradeDataHolder;
import com.fenvetro.dxst.functions.CommonFunctions;

import java.util.Collections;
import java.util.List;
import java.util.Map;

public class ADX extends StudyBuilder {
    @Override
    protected void validateParameters(Map<String, Object> params) {
        validateLength(params);
        validateAverageField(params);
    }

    @Override
    protected List<IFunction> constructFunctionsArray(TradeDataHolder data,
        Map<String, Object> params) {
        // The casts assume the map holds an Integer and an AverageTypeEnum under these keys; a
        // missing "length" fails with a NullPointerException when it is unboxed.
        int length = (Integer) params.get("length");
        AverageTypeEnum averageType = (AverageTypeEnum) params.get("average");
        return Collections.singletonList(CommonFunctions.constructADX(data, length, averageType));
    }
}
