package com.fenvetro.dxst.api;

/**
 * Periods that bars are aggregated into, by their UTC time; weeks are ISO weeks, from Monday.
 */
public enum AggregationTypeEnum {
    DAY,
    WEEK,
    MONTH
}
