package unnamed;

/**
 * Stand-in for media3's MediaController under its R8 name DecoratorSourceWrapper; see
 * PlayerController.
 */
public interface DecoratorSourceWrapper extends PlayerState {
}
