/*
 * Tests the price functions over small bar series: shifted and windowed views of the close, the
 * open, high, low, volume or close of the previous day or week, the zigzag line and Wilder's
 * directional index. Series come from StudiesTest.bars, and StudiesTest.values reads the first n
 * outputs of a function. Most functions get one dataChanged covering the whole series before they
 * are read.
 */
package com.fenvetro.dxst.functions;

import com.fenvetro.dxst.api.Changes;
import com.fenvetro.dxst.api.IFunction;
import com.fenvetro.dxst.api.TradeDataHolder;
import com.fenvetro.dxst.api.TradeDataItem;
import com.fenvetro.dxst.functions.hardcoded.ZigZagFunction;
import org.junit.Test;

import java.util.stream.Stream;

import static com.fenvetro.dxst.api.AggregationTypeEnum.DAY;
import static com.fenvetro.dxst.api.AggregationTypeEnum.WEEK;
import static com.fenvetro.dxst.api.AverageTypeEnum.SIMPLE;
import static com.fenvetro.dxst.api.PriceFieldEnum.CLOSE;
import static com.fenvetro.dxst.api.PriceFieldEnum.HIGH;
import static com.fenvetro.dxst.api.PriceFieldEnum.LOW;
import static com.fenvetro.dxst.api.PriceFieldEnum.OPEN;
import static com.fenvetro.dxst.api.PriceFieldEnum.VOLUME;
import static com.fenvetro.dxst.builders.StudiesTest.bars;
import static com.fenvetro.dxst.builders.StudiesTest.values;
import static java.lang.Double.NaN;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertThrows;

public class FunctionsTest {
    private static final double D = 1e-9;

    /**
     * Returns the same function after one change notice for dataLength bars, so a function can be
     * built, fed and read in one expression.
     */
    private static IFunction changed(IFunction f, int dataLength) {
        f.dataChanged(new Changes(dataLength));
        return f;
    }

    @Test
    public void displacementAndWindowRanges() {
        TradeDataHolder data = bars(1, 2, 3, 4, 5);
        IFunction price = new PriceSourceFunction(data, CLOSE);
        // nothing before the first dataChanged
        assertArrayEquals(new double[] {NaN, NaN}, values(new DisplacementFunction(price, 0), 2), D);
        // A displacement of 2 reads the close two bars ahead: index 0 gives bar 2's close 3, and
        // index 3 would need bar 5, which does not exist, so it is NaN.
        assertArrayEquals(new double[] {3, 4, 5, NaN},
            values(changed(new DisplacementFunction(price, 2), 5), 4), D);
        // A negative displacement reads backwards, so the first two indices have no source bar.
        assertArrayEquals(new double[] {NaN, NaN, 1, 2},
            values(changed(new DisplacementFunction(price, -2), 5), 4), D);
        // Only indices 1 and 2 keep the close here; index 3 is already outside the window.
        assertArrayEquals(new double[] {NaN, 2, 3, NaN},
            values(changed(new WindowFunction(price, 1, 3), 5), 4), D);
        // With these arguments only the last of the five bars is dropped.
        assertArrayEquals(new double[] {1, 2, 3, 4, NaN},
            values(changed(new WindowFunction(price, -1, true), 5), 5), D);

        // An empty range, a reversed range and the (0, false) form are all rejected when the
        // function is built.
        assertThrows(IllegalArgumentException.class, () -> new WindowFunction(price, 0, 0));
        assertThrows(IllegalArgumentException.class, () -> new WindowFunction(price, 3, 2));
        assertThrows(IllegalArgumentException.class, () -> new WindowFunction(price, 0, false));
    }

    @Test
    public void aggregatedPriceOfThePreviousPeriod() {
        // two bars a day from Monday: day 0 holds bars 0, 1; week 1 holds bars 0 to 13
        TradeDataHolder data = bars(1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13, 14, 15, 16);
        // The offset -1 selects the day before the one holding bar 3; calculateAt is called with
        // no dataChanged first.
        double[] day = Stream.of(OPEN, HIGH, LOW, VOLUME).mapToDouble(field ->
            new PriceAggregatedSourceFunction(data, DAY, field, -1).calculateAt(3)).toArray();
        // open and close 1 and 2: open 1, high 3, low 0, volume 1 + 2
        assertArrayEquals(new double[] {1, 3, 0, 3}, day, D);
        // bar 13 ends week 1, which has none before it; bar 15 is in week 2, from bar 14
        assertArrayEquals(new double[] {NaN, 14, 14, NaN},
            new double[] {new PriceAggregatedSourceFunction(data, WEEK, CLOSE, -1).calculateAt(13),
                new PriceAggregatedSourceFunction(data, WEEK, CLOSE, -1).calculateAt(15),
                new PriceAggregatedSourceFunction(data, WEEK, CLOSE).calculateAt(13),
                new PriceAggregatedSourceFunction(data, WEEK, CLOSE).calculateAt(16)}, D);
    }

    @Test
    public void zigZagStartsAtTheFirstTurn() {
        // a fall of more than 10% from the highest bar starts a down trend there
        assertArrayEquals(new double[] {10, 9, 8}, values(changed(
            new ZigZagFunction(new PriceSourceFunction(bars(10, 9.5, 8), CLOSE), 0.1), 3), 3), D);
        // no turn of 10%: no line
        assertArrayEquals(new double[] {NaN, NaN, NaN}, values(changed(
            new ZigZagFunction(new PriceSourceFunction(bars(10, 10.5, 9.5), CLOSE), 0.1), 3), 3), D);
    }

    @Test
    public void directionalIndexFollowsWildersRules() {
        // The holder is filled by hand because the bars need separate highs, lows and closes,
        // which bars() does not take.
        TradeDataHolder data = new TradeDataHolder();
        // high, low, close: an outside bar up (up 2 > down 1), a gap over the close 11, an outside
        // bar with up = down, a fall (down 3)
        double[][] bars = {{10, 8, 9}, {12, 7, 11}, {16, 14, 15}, {17, 13, 15}, {16, 10, 12}};
        for (double[] bar : bars) {
            // Each item gets the close as both its second and fifth argument, with the high and
            // low between them and 1 last.
            data.add(new TradeDataItem(0, bar[2], bar[0], bar[1], bar[2], 1));
        }
        // DM+ = 2, 4, 0, 0; DM- = 0, 0, 0, 3; TR = 5, 16 - 11, 4, 6
        assertArrayEquals(new double[] {NaN, 40, 80, 0, 0},
            values(CommonFunctions.constructDirectionalIndex(data, 1, true, SIMPLE), 5), D);
        // With period 1 and simple averaging each value works out as 100 × DM / TR: DM+ gives 2 /
        // 5 = 40 and 4 / 5 = 80, DM- gives 3 / 6 = 50 at the last bar, and the first bar has no
        // bar before it, so it is NaN.
        assertArrayEquals(new double[] {NaN, 0, 0, 0, 50},
            values(CommonFunctions.constructDirectionalIndex(data, 1, false, SIMPLE), 5), D);
    }
}
