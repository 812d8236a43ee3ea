/*
 * Base for BaseRandom sources that supply a java.util.Random, built with 0.
 */
package unnamed;

import java.util.Random;

public abstract class RandomSource extends BaseRandom {
    public abstract Random random();

    public RandomSource() {
        super(0);
    }
}
