/*
 * Kinds of moving average; CommonFunctions.constructAverage builds one class for each.
 */
package com.fenvetro.dxst.api;

public enum AverageTypeEnum {
    SIMPLE,
    EXPONENTIAL,
    SMOOTHED,
    WEIGHTED
}
