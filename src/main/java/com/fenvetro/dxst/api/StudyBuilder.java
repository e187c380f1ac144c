package com.fenvetro.dxst.api;

import java.util.List;
import java.util.Map;

/**
 * Base of every study: build validates the parameters, then composes the study's lines over the
 * data. A missing or wrong parameter throws IllegalArgumentException naming it and its value.
 */
public abstract class StudyBuilder {
    public List<IFunction> build(TradeDataHolder data, Map<String, Object> params) {
        validateParameters(params);
        return constructFunctionsArray(data, params);
    }

    protected abstract List<IFunction> constructFunctionsArray(TradeDataHolder data,
        Map<String, Object> params);

    protected void validateParameters(Map<String, Object> params) {
    }

    /**
     * How many indices past the data end the lines reach.
     */
    public int getExpansionSize(Map<String, Object> params) {
        return 0;
    }

    protected void validateLength(Map<String, Object> params) {
        Object length = params.get("length");
        require(length instanceof Integer && (Integer) length >= 1, "length", length);
    }

    protected void validatePriceField(Map<String, Object> params) {
        require(params.get("price") instanceof PriceFieldEnum, "price", params.get("price"));
    }

    protected void validateAverageField(Map<String, Object> params) {
        require(params.get("average") instanceof AverageTypeEnum, "average", params.get("average"));
    }

    protected void validateDisplace(Map<String, Object> params) {
        validateInteger(params, "displace");
    }

    protected void validateInteger(Map<String, Object> params, String name) {
        require(params.get(name) instanceof Integer, name, params.get(name));
    }

    private static void require(boolean valid, String name, Object value) {
        if (!valid) {
            throw new IllegalArgumentException("invalid parameter " + name + ": " + value);
        }
    }
}
