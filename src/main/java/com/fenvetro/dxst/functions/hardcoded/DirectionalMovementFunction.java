package com.fenvetro.dxst.functions.hardcoded;

import com.fenvetro.dxst.api.Changes;
import com.fenvetro.dxst.api.IFunction;
import com.fenvetro.dxst.api.TradeDataHolder;
import com.fenvetro.dxst.api.TradeDataItem;

import java.util.Collection;
import java.util.Collections;

/**
 * Directional movement (DM+ or DM-) or true range of each bar against the bar before it; NaN at
 * bar 0 and outside the data.
 */
public class DirectionalMovementFunction implements IFunction {
    public enum Movement {
        PLUS,
        MINUS,
        TRUE_RANGE
    }

    private final TradeDataHolder data;
    private final Movement movement;

    public DirectionalMovementFunction(TradeDataHolder data, Movement movement) {
        this.data = data;
        this.movement = movement;
    }

    @Override
    public double calculateAt(int index) {
        TradeDataItem bar = data.getTradeItem(index);
        TradeDataItem prev = data.getTradeItem(index - 1);
        if (bar == null || prev == null) {
            return Double.NaN;
        }
        //// Compute
        // up = High[t] - High[t-1], down = Low[t-1] - Low[t]
        double up = bar.getHigh() - prev.getHigh();
        double down = prev.getLow() - bar.getLow();
        switch (movement) {
            case PLUS:
                // DM+ = up if up > down and up > 0, else 0
                return up > down && up > 0 ? up : 0;
            case MINUS:
                // DM- = down if down > up and down > 0, else 0
                return down > up && down > 0 ? down : 0;
            default:
                // TR = max(High[t], Close[t-1]) - min(Low[t], Close[t-1])
                return Math.max(bar.getHigh(), prev.getClose())
                    - Math.min(bar.getLow(), prev.getClose());
        }
    }

    @Override
    public Collection<IFunction> getChildFunctions() {
        // This is a leaf: it reads the holder directly.
        return Collections.emptyList();
    }

    @Override
    public int getOwnPastOffset() {
        return 1;
    }

    @Override
    public int dataChanged(Changes changes) {
        return data.getDataLength() - 1;
    }
}
