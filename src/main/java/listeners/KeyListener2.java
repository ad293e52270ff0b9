package listeners;

/**
 * The listener MolarMassKeyboard hands its keys to. The keyboard reaches the calculator through
 * the MolarMassKeyCallback it is given.
 */
public interface KeyListener2 {
}
