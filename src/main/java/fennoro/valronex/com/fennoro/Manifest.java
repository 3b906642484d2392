/*
 * Holds two permission name strings in a nested class, each prefixed with the app package name.
 */
package fennoro.valronex.com.fennoro;

public final class Manifest {
  public static final class permission {
    public static final String MIPUSH_RECEIVE = "fennoro.valronex.com.fennoro.permission.MIPUSH_RECEIVE";

    public static final String RECEIVE_MSG = "fennoro.valronex.com.fennoro.permission.RECEIVE_MSG";
  }
}
