/*
 * Reads one price field from aggregated trade items, with an optional bar offset, and acts as a
 * leaf source in the function tree. calculateAt fetches the aggregated item for an index and hands
 * it to calculate, which derives the requested field. A missing item yields NaN.
 */
package com.fenvetro.dxst.functions;

import com.fenvetro.dxst.api.AggregationTypeEnum;
import com.fenvetro.dxst.api.Changes;
import com.fenvetro.dxst.api.IFunction;
import com.fenvetro.dxst.api.PriceFieldEnum;
import com.fenvetro.dxst.api.TradeDataHolder;
import com.fenvetro.dxst.api.TradeDataItem;

import java.util.Collection;
import java.util.Collections;

/**
 * Функция - источник цены из агрегированных торговых данных со смещением displace.
 */

public class PriceAggregatedSourceFunction implements IFunction {
    private final PriceFieldEnum price;
    private final TradeDataHolder data;
    private final AggregationTypeEnum type;
    /**
     * This offset is passed with every item lookup and is reported negated as the own past offset.
     * The three-argument constructor uses 0.
     */
    private final int displace;

    public PriceAggregatedSourceFunction(TradeDataHolder dataItems, AggregationTypeEnum aggregationType, PriceFieldEnum priceField, int displace) {
        this.data = dataItems;
        this.type = aggregationType;
        this.price = priceField;
        this.displace = displace;
    }

    public PriceAggregatedSourceFunction(TradeDataHolder dataItems, AggregationTypeEnum aggregationType, PriceFieldEnum priceField) {
        this(dataItems, aggregationType, priceField, 0);
    }

    @Override
    public double calculateAt(int index) {
        // A null item becomes NaN instead of a failure.
        TradeDataItem di = data.getAggregatedTradeItem(index, type, displace);
        if (di != null) {
            return calculate(di);
        } else
            return Double.NaN;
    }

    double calculate(TradeDataItem di) {
        double ret;

        switch (price) {
            case OPEN:
                ret = di.getOpen();
                break;
            case CLOSE:
                ret = di.getClose();
                break;
            case HIGH:
                ret = di.getHigh();
                break;
            case LOW:
                ret = di.getLow();
                break;
            case MEDIAN:
                // Derived fields average raw ones: high 12, low 8 and close 10 give a median of 10
                // and a typical price of (12+8+10)/3 = 10.
                ret = (di.getHigh() + di.getLow()) / 2.0;
                break;
            case TYPICAL:
                ret = (di.getHigh() + di.getLow() + di.getClose()) / 3.0;
                break;
            case OHLC_AVERAGE:
                ret = (di.getOpen() + di.getHigh() + di.getLow() + di.getClose()) / 4.0;
                break;
            case VOLUME:
                ret = di.getVolume();
                break;
            default:
                // Any field without a case here gives NaN.
                ret = Double.NaN;
                break;
        }

        return ret;
    }

    @Override
    public Collection<IFunction> getChildFunctions() {
        return Collections.emptyList();
    }

    @Override
    public int getOwnPastOffset() {
        return -displace;
    }

    @Override
    public int dataChanged(Changes changes) {
        // Ignores the changes and reports the last index of the holder's data, so empty data gives
        // -1.
        return data.getDataLength() - 1;
    }
}
