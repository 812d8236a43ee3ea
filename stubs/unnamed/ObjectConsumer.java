package unnamed;

/** The second functional interface of BooleanSetterAdapter's merged lambdas. */
public interface ObjectConsumer {
    void accept(Object listener);
}
