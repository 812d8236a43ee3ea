package unnamed;

/** Stand-in for kotlin.random.Random, the base of RandomSource; the int is the R8 merged-class id. */
public abstract class BaseRandom {
    public BaseRandom(int classId) {
    }
}
