/*
 * Immutable bar: every field is final and set once by the constructor.
 * TradeDataHolder.getAggregatedTradeItem builds one per period from the first bar's time and open,
 * the last bar's close, the extreme high and low, and the summed volume.
 */
package com.fenvetro.dxst.api;

/**
 * One bar of trade data; time is in epoch milliseconds, UTC.
 */
public class TradeDataItem {
    private final long time;
    private final double open;
    private final double high;
    private final double low;
    private final double close;
    private final double volume;

    /**
     * The arguments go in the order time, open, high, low, close, volume.
     */
    public TradeDataItem(long time, double open, double high, double low, double close, double volume) {
        this.time = time;
        this.open = open;
        this.high = high;
        this.low = low;
        this.close = close;
        this.volume = volume;
    }

    public long getTime() {
        return time;
    }

    public double getOpen() {
        return open;
    }

    public double getHigh() {
        return high;
    }

    public double getLow() {
        return low;
    }

    public double getClose() {
        return close;
    }

    public double getVolume() {
        return volume;
    }
}
