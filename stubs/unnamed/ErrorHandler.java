package unnamed;

/** Stand-in for media3's MediaLoadData under the R8 name PairRunnable uses (ErrorHandler). */
public final class ErrorHandler {
}
