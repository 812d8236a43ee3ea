package unnamed;

/** Stand-in for the R8 name ObjectConsumer: the second functional interface of BooleanSetterAdapter's merged lambdas. */
public interface ObjectConsumer {
    void accept(Object listener);
}
