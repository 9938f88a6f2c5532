// Stand-in for Blankj utilcode NumberUtils under its obfuscated name c.g.a.c.o2 (h = format with a fixed number
// of fraction digits, half-up, no grouping), served by no Java registry.
package c.g.a.c;

import java.math.BigDecimal;
import java.math.RoundingMode;

public final class o2 {

    private o2() {
    }

    public static String h(double value, int fractionDigits) {
        return new BigDecimal(String.valueOf(value)).setScale(fractionDigits, RoundingMode.HALF_UP).toPlainString();
    }
}
