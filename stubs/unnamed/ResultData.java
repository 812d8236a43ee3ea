package unnamed;

/**
 * Stand-in for the message a ResultListener receives (R8 name ResultData): the code names only its
 * type.
 */
public class ResultData {
}
