/*
 * Which bar value a price source reads; validatePriceField requires one.
 */
package com.fenvetro.dxst.api;

public enum PriceFieldEnum {
    OPEN,
    HIGH,
    LOW,
    CLOSE,
    MEDIAN,
    TYPICAL,
    OHLC_AVERAGE,
    VOLUME
}
