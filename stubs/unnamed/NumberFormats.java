package unnamed;

import java.math.BigDecimal;

/** Stand-in for the number check inside kotlin.text toBigDecimalOrNull. */
public final class NumberFormats {
    private NumberFormats() {
    }

    /** True when text is a decimal number BigDecimal accepts. */
    public static boolean isValidNumber(String text) {
        try {
            new BigDecimal(text);
            return true;
        } catch (NumberFormatException e) {
            return false;
        }
    }
}
