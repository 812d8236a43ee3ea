package unnamed;

/** Stand-in for media3's ExtractorOutput under its R8 name oz: track(id, type) as v. */
public interface oz {
    gk1 v(int id, int type);
}
