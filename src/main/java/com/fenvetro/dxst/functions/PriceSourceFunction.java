package com.fenvetro.dxst.functions;

import com.fenvetro.dxst.api.PriceFieldEnum;
import com.fenvetro.dxst.api.TradeDataHolder;
import com.fenvetro.dxst.api.TradeDataItem;

/**
 * A price field of each bar; NaN outside the data. The field is read as in
 * PriceAggregatedSourceFunction, from the bar itself instead of its period.
 */
public class PriceSourceFunction extends PriceAggregatedSourceFunction {
    private final TradeDataHolder data;

    public PriceSourceFunction(TradeDataHolder data, PriceFieldEnum price) {
        super(data, null, price);
        this.data = data;
    }

    @Override
    public double calculateAt(int index) {
        TradeDataItem di = data.getTradeItem(index);
        return di != null ? calculate(di) : Double.NaN;
    }
}
