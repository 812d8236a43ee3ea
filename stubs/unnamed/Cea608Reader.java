package unnamed;

/** Stand-in for media3's H262Reader (R8 name Cea608Reader): the code only tests for it. */
public final class Cea608Reader {
}
