/*
 * Declares an empty public class with no fields or methods.
 */
package fennoro.valronex.com.fennoro;

public class DataBindingInfo {
}
