/*
 * Final exception that passes a cause and an integer code to its parent constructor.
 */
package unnamed;

public final class CodedException extends ExceptionWithCode {
  public CodedException(Exception cause, int code) {
    super(cause, code);
  }
}
