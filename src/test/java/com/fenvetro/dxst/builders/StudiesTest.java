/*
 * Checks each study against hand-worked numbers: the study is built through StudyBuilder.build,
 * every line gets one dataChanged with the full length, and the lines are then read with
 * calculateAt. Reads often go one index past the data to check the NaN there. Which line is which
 * is shown only by the values each assert expects.
 */
package com.fenvetro.dxst.builders;

import com.fenvetro.dxst.api.Changes;
import com.fenvetro.dxst.api.IFunction;
import com.fenvetro.dxst.api.PriceFieldEnum;
import com.fenvetro.dxst.api.StudyBuilder;
import com.fenvetro.dxst.api.TradeDataHolder;
import com.fenvetro.dxst.api.TradeDataItem;
import org.junit.Test;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static com.fenvetro.dxst.api.AverageTypeEnum.SIMPLE;
import static com.fenvetro.dxst.api.AverageTypeEnum.SMOOTHED;
import static com.fenvetro.dxst.api.PriceFieldEnum.CLOSE;
import static java.lang.Double.NaN;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

/**
 * Each study built through StudyBuilder.build on a few bars, against values worked out by hand.
 */
public class StudiesTest {
    /**
     * Tolerance for the double asserts. JUnit counts NaN as equal to NaN, so the expected NaN
     * entries are checked too.
     */
    private static final double D = 1e-9;

    /**
     * Bars 12 hours apart from Monday 2026-01-05 UTC: open = close, high = close + 1,
     * low = close - 1, volume = index + 1.
     */
    public static TradeDataHolder bars(double... closes) {
        TradeDataHolder data = new TradeDataHolder();
        for (int i = 0; i < closes.length; i++) {
            // The long literal makes i * 43200000L a long product, so the time cannot overflow
            // int. Volume i + 1 gives volumes 1, 2, 3 and so on.
            data.add(new TradeDataItem(1767571200000L + i * 43200000L, closes[i], closes[i] + 1,
                closes[i] - 1, closes[i], i + 1));
        }
        return data;
    }

    public static double[] values(IFunction f, int count) {
        double[] values = new double[count];
        for (int i = 0; i < count; i++) {
            values[i] = f.calculateAt(i);
        }
        return values;
    }

    /** Builds the study with parameters given as name, value, ..., and hands it the data. */
    private static List<IFunction> build(StudyBuilder study, TradeDataHolder data, Object... params) {
        // Without this notice an EMA caches nothing, since its data length stays 0, and a ZigZag
        // has no points, so the ZigZag reads NaN everywhere.
        List<IFunction> lines = study.build(data, params(params));
        lines.forEach(line -> line.dataChanged(new Changes(data.getDataLength())));
        return lines;
    }

    private static Map<String, Object> params(Object... params) {
        Map<String, Object> map = new HashMap<>();
        for (int i = 0; i < params.length; i += 2) {
            // Names and values alternate, and an odd count throws ArrayIndexOutOfBoundsException.
            // int arguments box to Integer, as validateInteger needs, while 1.5 boxes to a Double
            // and is rejected.
            map.put((String) params[i], params[i + 1]);
        }
        return map;
    }

    private static List<IFunction> average(StudyBuilder study, int length, double... closes) {
        return build(study, bars(closes), "length", length, "price", CLOSE, "displace", 0);
    }

    @Test
    public void movingAverages() {
        // SMA3 first exists at index 2 = length - 1: (1 + 2 + 3) / 3 = 2.
        assertArrayEquals(new double[] {NaN, NaN, 2, 3, 4},
            values(average(new SMA(), 3, 1, 2, 3, 4, 5).get(0), 5), D);
        // alpha = 2 / (3 + 1) = 0.5: 4, 4 + 0.5 * (8 - 4), 6 + 0.5 * (10 - 6)
        assertArrayEquals(new double[] {NaN, NaN, 4, 6, 8},
            values(average(new EMA(), 3, 2, 4, 6, 8, 10).get(0), 5), D);
        // alpha = 1 / 2: 3, 3 + 0.5 * (6 - 3), 4.5 + 0.5 * (8 - 4.5)
        assertArrayEquals(new double[] {NaN, 3, 4.5, 6.25},
            values(average(new SMMA(), 2, 2, 4, 6, 8).get(0), 4), D);
        // (1 * 1 + 2 * 2 + 3 * 3) / 6, (1 * 2 + 2 * 3 + 3 * 6) / 6
        assertArrayEquals(new double[] {NaN, NaN, 14 / 6.0, 26 / 6.0},
            values(average(new WMA(), 3, 1, 2, 3, 6).get(0), 4), D);
        // length 3 gives two SMAs of 2: SMA2 = 3, 5, 8
        assertArrayEquals(new double[] {NaN, NaN, 4, 6.5},
            values(average(new TMA(), 3, 2, 4, 6, 10).get(0), 4), D);
    }

    @Test
    public void multipleExponentialAveragesFollowALinearPrice() {
        // On a straight line DEMA and TEMA give the price itself once their nested EMAs start.
        assertArrayEquals(new double[] {NaN, NaN, NaN, 12, 15},
            values(average(new DEMA(), 2, 3, 6, 9, 12, 15).get(0), 5), D);
        assertArrayEquals(new double[] {NaN, NaN, NaN, NaN, NaN, 18, 21},
            values(average(new TEMA(), 2, 3, 6, 9, 12, 15, 18, 21).get(0), 7), D);
    }

    @Test
    public void directionalStudies() {
        // DM+ = 2, 0, 3, 0; DM- = 0, 1, 0, 1; TR = 3, 2, 4, 2 from bar 1
        TradeDataHolder data = bars(10, 12, 11, 14, 13);
        List<IFunction> dmi = build(new DMI(), data, "length", 2, "average", SIMPLE);
        // DI- = 100 * 0.5 / 2.5, 100 * 0.5 / 3; DI+ = 100 * 1 / 2.5, 100 * 1.5 / 3
        assertArrayEquals(new double[] {20, 40, NaN}, new double[] {dmi.get(0).calculateAt(2),
            dmi.get(1).calculateAt(2), dmi.get(2).calculateAt(2)}, D);
        // DX = 100 * 20 / 60, 100 * (50 - 50 / 3) / (50 + 50 / 3); ADX = their mean
        assertEquals(125 / 3.0, dmi.get(2).calculateAt(3), D);
        // Index 5 is past the five bars. Directional movement is NaN there, and the NaN passes
        // through every average and arithmetic step.
        assertEquals(NaN, dmi.get(0).calculateAt(5), D);

        // Smoothed: DX = 100 / 3, 700 / 9, 300 / 13 at 2, 3, 4; ADX starts at 3 with their mean
        List<IFunction> adx = build(new ADX(), data, "length", 2, "average", SMOOTHED);
        // ADX at 4 = 500/9 + (300/13 - 500/9) / 2 = 4600/117, since alpha = 1 / length = 1/2.
        assertArrayEquals(new double[] {NaN, NaN, NaN, 500 / 9.0, 4600 / 117.0},
            values(adx.get(0), 5), D);
        List<IFunction> adxr = build(new ADXR(), data, "length", 2, "average", SMOOTHED);
        assertEquals(4600 / 117.0, adxr.get(0).calculateAt(4), D);
        assertArrayEquals(new double[] {NaN, (500 / 9.0 + 4600 / 117.0) / 2},
            new double[] {adxr.get(1).calculateAt(3), adxr.get(1).calculateAt(4)}, D);
    }

    @Test
    public void oscillators() {
        // pr = 3 * close = 6, 12, 27: (27 - 15) / (0.015 * (9 + 3 + 12) / 3) = 100; flat gives 0
        List<IFunction> cci = build(new CCI(), bars(2, 4, 9, 9, 9), "length", 3, "overbought", 100,
            "oversold", -100);
        // At 2 the mean is 15 and the deviation is (9 + 3 + 12) / 3 = 8, so 12 / (0.015 * 8) =
        // 100. At 4 the window is 27, 27, 27, with deviation 0.
        assertArrayEquals(new double[] {NaN, 100, 0}, new double[] {cci.get(0).calculateAt(1),
            cci.get(0).calculateAt(2), cci.get(0).calculateAt(4)}, D);
        assertArrayEquals(new double[] {100, 0, -100}, new double[] {cci.get(1).calculateAt(0),
            cci.get(2).calculateAt(0), cci.get(3).calculateAt(0)}, D);

        // 100 * (3 - 4.5) / 4.5
        List<IFunction> kri = build(new KRI(), bars(4, 6, 3), "length", 2, "price", CLOSE);
        // At 1, SMA2 = 5, so 100 * (6 - 5) / 5 = 20. Index 0 has no full window.
        assertArrayEquals(new double[] {NaN, 20, -100 / 3.0}, values(kri.get(0), 3), D);

        // 100 * (6 - 4) / 4, 100 * (8 - 5) / 5
        List<IFunction> roc = build(new ROC(), bars(4, 5, 6, 8), "length", 2, "price", CLOSE);
        assertArrayEquals(new double[] {NaN, NaN, 50, 60}, values(roc.get(0), 4), D);
        assertEquals(0, roc.get(1).calculateAt(2), D);

        // EMA2 = 4.5, 7.5, 10.5: 100 * 3 / 4.5, 100 * 3 / 7.5
        List<IFunction> sroc = build(new SROC(), bars(3, 6, 9, 12), "length", 2, "price", CLOSE,
            "shiftLength", 1);
        // With shiftLength 1, each EMA value is compared with the one before it, so the first
        // value is at 2. There, alpha = 2/3 gives 4.5 + 2/3 * (9 - 4.5) = 7.5.
        assertArrayEquals(new double[] {NaN, NaN, 200 / 3.0, 40}, values(sroc.get(0), 4), D);
    }

    @Test
    public void macd() {
        // SMA2 - SMA3 = 3 - 7/3, 6 - 14/3, 12 - 28/3; its SMA2 = 1, 2
        List<IFunction> macd = build(new MACD(), bars(1, 2, 4, 8, 16), "fastLength", 2,
            "slowLength", 3, "macdLength", 2, "average", SIMPLE);
        assertArrayEquals(new double[] {NaN, NaN, 2 / 3.0, 4 / 3.0, 8 / 3.0}, values(macd.get(0), 5), D);
        assertArrayEquals(new double[] {NaN, NaN, NaN, 1, 2}, values(macd.get(1), 5), D);
        assertEquals(2 / 3.0, macd.get(2).calculateAt(4), D);
    }

    /**
     * Index 3 is one past the three bars and reads NaN. The typical price equals close because
     * bars() puts high and low 1 on either side of it.
     */
    @Test
    public void vwap() {
        // typical price = close; (10 * 1 + 20 * 2) / 3, (10 + 40 + 30 * 3) / 6
        assertArrayEquals(new double[] {10, 50 / 3.0, 140 / 6.0, NaN},
            values(build(new VWAP(), bars(10, 20, 30)).get(0), 4), D);
    }

    @Test
    public void zigZag() {
        // 10% turns: pivots at 0 (10), 2 (12), 4 (9), then the last extreme at 6 (12)
        List<IFunction> zigzag = build(new ZigZag(), bars(10, 10.5, 12, 11, 9, 9.5, 12, 11.5),
            "price", CLOSE, "deviation", 1000);
        // Bar 1 (10.5) stays within 10% of 10, so the up trend starts at bar 2 from pivot 0. 11 at
        // bar 3 stays above 12 * 0.9 = 10.8, but 9 at bar 4 falls below it and turns the trend.
        // Bar 3 = 12 + (9 - 12) / 2 = 10.5.
        assertArrayEquals(new double[] {10, 11, 12, 10.5, 9, 10.5, 12, NaN, NaN},
            values(zigzag.get(0), 9), D);
    }

    @Test
    public void rejectedParameters() {
        // the message each wrong parameter ends in, the study, its parameters
        Object[][] wrong = {
            {"length: 0", new SMA(), "length", 0, "price", CLOSE, "displace", 0},
            {"price: CLOSE", new SMA(), "length", 2, "price", "CLOSE", "displace", 0},
            {"displace: 1.5", new SMA(), "length", 2, "price", CLOSE, "displace", 1.5},
            {"average: OPEN", new ADX(), "length", 2, "average", PriceFieldEnum.OPEN},
            {"oversold: null", new CCI(), "length", 2, "overbought", 100},
            {"deviation: null", new ZigZag(), "price", CLOSE},
        };
        for (Object[] row : wrong) {
            try {
                ((StudyBuilder) row[1]).build(new TradeDataHolder(),
                    params(Arrays.copyOfRange(row, 2, row.length)));
                // fail throws AssertionError, which the IllegalArgumentException catch does not
                // take, so an accepted row fails the test.
                fail("accepted " + Arrays.toString(row));
            } catch (IllegalArgumentException e) {
                // endsWith skips the common message prefix. A String "CLOSE" and a Double 1.5 fail
                // the instanceof checks, and a missing parameter prints as null.
                assertTrue(e.getMessage(), e.getMessage().endsWith((String) row[0]));
            }
        }
    }

    @Test
    public void displacedStudyExpandsPastTheData() {
        StudyBuilder sma = new SMA();
        // The map holds only displace, and displace -2 asks for 2 indices past the data.
        assertEquals(2, sma.getExpansionSize(params("displace", -2)));
        // Index 3 shows SMA2 at 1, (1 + 2) / 2 = 1.5, because displace -2 moves each value 2
        // indices later.
        List<IFunction> line = build(sma, bars(1, 2, 3, 4, 5), "length", 2, "price", CLOSE,
            "displace", -2);
        // index 6 shows SMA2 at 4, index 7 would show index 5, past the data
        assertArrayEquals(new double[] {NaN, NaN, NaN, 1.5, 2.5, 3.5, 4.5, NaN},
            values(line.get(0), 8), D);
    }

    @Test
    public void appendingBarsGivesTheValuesOfAFreshBuild() {
        TradeDataHolder full = bars(10, 10.5, 12, 11, 9, 9.5, 12, 11.5, 13);
        TradeDataHolder live = new TradeDataHolder();
        // Both lines are built on the empty holder, so build's notice reports length 0 before any
        // bar.
        List<IFunction> ema = build(new EMA(), live, "length", 3, "price", CLOSE, "displace", 0);
        List<IFunction> zigzag = build(new ZigZag(), live, "price", CLOSE, "deviation", 1000);
        // one bar, then two at a time
        for (int i = 0; i < full.getDataLength(); i++) {
            live.add(full.getTradeItem(i));
            // Notices come at lengths 1, 3, 5, 7 and 9. The last equals the full length, so the
            // live lines end up notified of every bar.
            if (i % 2 == 0) {
                ema.get(0).dataChanged(new Changes(i + 1));
                zigzag.get(0).dataChanged(new Changes(i + 1));
                // read as a chart does, one past the data included
                values(ema.get(0), i + 2);
                values(zigzag.get(0), i + 2);
            }
        }
        int n = full.getDataLength() + 1;
        assertArrayEquals(values(build(new EMA(), full, "length", 3, "price", CLOSE, "displace", 0)
            .get(0), n), values(ema.get(0), n), D);
        // With 13 at bar 8, the last extreme moves from 6 to 8. The points become 0, 2, 4, 8, and
        // bar 6 reads 9 + (13 - 9) * 2 / 4 = 11.
        assertArrayEquals(values(build(new ZigZag(), full, "price", CLOSE, "deviation", 1000)
            .get(0), n), values(zigzag.get(0), n), D);
        // the last leg now runs from 9 at bar 4 to the new high, 13 at bar 8
        assertEquals(11, zigzag.get(0).calculateAt(6), D);
    }
}
