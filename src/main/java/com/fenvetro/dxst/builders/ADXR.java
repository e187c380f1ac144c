/*
 * Builds a two-output study: the plain ADX line, then ADXR, the average of the current ADX and the
 * ADX from length - 1 bars earlier. constructADXR is public and static, so it can be called
 * without a builder instance.
 */
package com.fenvetro.dxst.builders;

import com.fenvetro.dxst.api.AverageTypeEnum;
import com.fenvetro.dxst.api.IFunction;
import com.fenvetro.dxst.api.StudyBuilder;
import com.fenvetro.dxst.api.TradeDataHolder;
import com.fenvetro.dxst.functions.ArithmeticFunction;
import com.fenvetro.dxst.functions.ArithmeticOperation;
import com.fenvetro.dxst.functions.CommonFunctions;
import com.fenvetro.dxst.functions.DisplacementFunction;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

public class ADXR extends StudyBuilder {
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

        // ADX comes first and ADXR second; each output is its own ADX graph built from the same
        // data and parameters.
        return Arrays.asList(CommonFunctions.constructADX(data, length, averageType),
            constructADXR(data, length, averageType));
    }

    public static IFunction constructADXR(TradeDataHolder data, int length,
        AverageTypeEnum averageType) {
        // negateExact turns the lookback into a negative shift, which the displacement below reads
        // as an earlier bar; for length 14 this is -13, so ADXR[t] = (ADX[t] + ADX[t - 13]) / 2.
        final int displacement = Math.negateExact(length - 1);

        // todayADX = ADX[t]
        IFunction todayADX = CommonFunctions.constructADX(data, length, averageType);

        // periodADX = Shift(ADX[t], length - 1) = ADX[t - length + 1]
        IFunction periodADX = new DisplacementFunction(
            CommonFunctions.constructADX(data, length, averageType), displacement);

        // ADXR[t] = (ADX[t] + ADX[t - length + 1]) / 2
        return new ArithmeticFunction(todayADX, periodADX, ArithmeticOperation.MIDPOINT);
    }
}
