package unnamed;

/**
 * Stand-in for Jackson-core's JsonGenerator (R8 name JsonGenerator): the code names only its type.
 */
public abstract class JsonGenerator {
}
