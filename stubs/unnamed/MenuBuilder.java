package unnamed;

/**
 * Stand-in for AppCompat's view.menu.MenuBuilder as the menu hover callbacks name it (R8 name
 * MenuBuilder): only its type.
 */
public class MenuBuilder {
}
