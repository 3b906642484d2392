/*
 * Holds one public int constant, _all, set to zero.
 */
package fennoro.valronex.com.fennoro;

public class BR {
  public static final int _all = 0;
}
