package com.fenvetro.dxst.api;

import java.time.DayOfWeek;
import java.time.Instant;
import java.time.LocalDate;
import java.time.ZoneOffset;
import java.util.ArrayList;
import java.util.List;

/**
 * The bars of trade data, in time order.
 */
public class TradeDataHolder {
    private final List<TradeDataItem> items = new ArrayList<>();

    public void add(TradeDataItem item) {
        items.add(item);
    }

    public int getDataLength() {
        return items.size();
    }

    /**
     * @return the bar at index, or null outside the data
     */
    public TradeDataItem getTradeItem(int index) {
        return index >= 0 && index < items.size() ? items.get(index) : null;
    }

    /**
     * Aggregates the bars of the period of the given type that holds bar index, stepped displace
     * periods that have bars (-1 the previous one, +1 the next one).
     *
     * @return one bar for the whole period, or null when index is outside the data or there is no
     * such period
     */
    public TradeDataItem getAggregatedTradeItem(int index, AggregationTypeEnum type, int displace) {
        if (getTradeItem(index) == null) {
            return null;
        }
        int first = periodBound(index, type, -1);
        int last = periodBound(index, type, 1);
        int step = Integer.signum(displace);
        for (int i = 0; i != displace; i += step) {
            int next = (step < 0 ? first : last) + step;
            if (getTradeItem(next) == null) {
                return null;
            }
            first = periodBound(next, type, -1);
            last = periodBound(next, type, 1);
        }

        double high = Double.NEGATIVE_INFINITY;
        double low = Double.POSITIVE_INFINITY;
        double volume = 0;
        for (int i = first; i <= last; i++) {
            high = Math.max(high, items.get(i).getHigh());
            low = Math.min(low, items.get(i).getLow());
            volume += items.get(i).getVolume();
        }
        TradeDataItem firstItem = items.get(first);
        return new TradeDataItem(firstItem.getTime(), firstItem.getOpen(), high, low,
            items.get(last).getClose(), volume);
    }

    /**
     * The last index, walking from index in direction step, whose bar is in the same period.
     */
    private int periodBound(int index, AggregationTypeEnum type, int step) {
        LocalDate period = periodStart(index, type);
        while (getTradeItem(index + step) != null
            && periodStart(index + step, type).equals(period)) {
            index += step;
        }
        return index;
    }

    private LocalDate periodStart(int index, AggregationTypeEnum type) {
        LocalDate day = Instant.ofEpochMilli(items.get(index).getTime()).atZone(ZoneOffset.UTC)
            .toLocalDate();
        switch (type) {
            case WEEK:
                return day.with(DayOfWeek.MONDAY);
            case MONTH:
                return day.withDayOfMonth(1);
            default:
                return day;
        }
    }
}
