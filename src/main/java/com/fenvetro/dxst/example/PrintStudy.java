/*
 * Parameters are parsed and validated before any bar is read, so a bad parameter ends the run with
 * its message and exit code 1. Bars are then appended one per CSV row, and each append is followed
 * by a dataChanged to every line. The lines are read only after the last bar.
 */
package com.fenvetro.dxst.example;

import com.fenvetro.dxst.api.AverageTypeEnum;
import com.fenvetro.dxst.api.Changes;
import com.fenvetro.dxst.api.IFunction;
import com.fenvetro.dxst.api.PriceFieldEnum;
import com.fenvetro.dxst.api.StudyBuilder;
import com.fenvetro.dxst.api.TradeDataHolder;
import com.fenvetro.dxst.api.TradeDataItem;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Instant;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Example caller: builds a study on bars from a CSV file, appends the bars one at a time as a
 * live chart does, and prints the study's lines, one tab-separated row per index.
 * Arguments: the CSV path, the study's class name in builders/, then its parameters as
 * name=value.
 */
public class PrintStudy {
    public static void main(String[] args) throws Exception {
        // The class must sit in the builders package under that exact name and have an accessible
        // no-argument constructor.
        StudyBuilder builder = (StudyBuilder) Class.forName("com.fenvetro.dxst.builders." + args[1])
            .getDeclaredConstructor().newInstance();
        TradeDataHolder data = new TradeDataHolder();
        Map<String, Object> params = new HashMap<>();
        List<IFunction> lines;
        try {
            for (int i = 2; i < args.length; i++) {
                // The limit of 2 keeps any further '=' in the value. An argument without '=' has
                // no pair[1] and throws ArrayIndexOutOfBoundsException.
                String[] pair = args[i].split("=", 2);
                params.put(pair[0], parse(pair[0], pair[1]));
            }
            lines = builder.build(data, params);
        } catch (IllegalArgumentException e) {
            System.err.println(e.getMessage());
            System.exit(1);
            // This is never reached after exit, but it lets the compiler see lines as assigned
            // below.
            return;
        }

        List<String> rows = Files.readAllLines(Paths.get(args[0]));
        // Row 0 is a header. Each later row holds the time as an ISO-8601 instant, then open,
        // high, low, close and volume.
        for (String row : rows.subList(1, rows.size())) {
            String[] f = row.split(",");
            data.add(new TradeDataItem(Instant.parse(f[0]).toEpochMilli(), Double.parseDouble(f[1]),
                Double.parseDouble(f[2]), Double.parseDouble(f[3]), Double.parseDouble(f[4]),
                Double.parseDouble(f[5])));
            Changes changes = new Changes(data.getDataLength());
            for (IFunction line : lines) {
                line.dataChanged(changes);
            }
        }

        // A negative expansion counts as 0, so the output never stops before the data end.
        int end = data.getDataLength() + Math.max(0, builder.getExpansionSize(params));
        for (int index = 0; index < end; index++) {
            StringBuilder out = new StringBuilder().append(index);
            for (IFunction line : lines) {
                out.append('\t').append(line.calculateAt(index));
            }
            System.out.println(out);
        }
    }

    /**
     * Only price and average are enums, matched by exact constant name; every other parameter
     * parses as an Integer.
     */
    private static Object parse(String name, String value) {
        switch (name) {
            case "price":
                return PriceFieldEnum.valueOf(value);
            case "average":
                return AverageTypeEnum.valueOf(value);
            default:
                return Integer.valueOf(value);
        }
    }
}
