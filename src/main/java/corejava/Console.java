/*
 * Declares an empty public class with no fields or methods.
 */
package corejava;

public class Console {
}
