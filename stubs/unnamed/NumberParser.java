package unnamed;

/** Stand-in for Kotlin's StringsKt facade base class (R8 name NumberParser): toLongOrNull as parseLong. */
public class NumberParser {
    public static Long parseLong(String text) {
        return NumberParsing.toLongOrNull(text);
    }
}
