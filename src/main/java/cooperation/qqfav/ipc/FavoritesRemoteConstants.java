/*
 * Holds the result codes, type codes and string identifiers as constants in one interface, so
 * classes that implement or reference it share the same values.
 */
package cooperation.qqfav.ipc;

public interface FavoritesRemoteConstants
{
  public static final int RESULT_BUSY = 4;
  public static final int RESULT_CANCELLED = 2;
  public static final int RESULT_FAILED = 1;
  /**
   * The -1 sits outside the non-negative range of the other result codes.
   */
  public static final int RESULT_NONE = -1;
  public static final int RESULT_SUCCESS = 0;
  public static final int RESULT_TIMEOUT = 3;
  public static final String REMOTE_COMMAND_ACTION = "com.tencent.qqfav.favoritesremotecommand";
  /**
   * Formed by appending ".id" to the command action string.
   */
  public static final String REMOTE_COMMAND_ID_EXTRA = "com.tencent.qqfav.favoritesremotecommand.id";
  public static final int TYPE_DEFAULT = 0;
  public static final int TYPE_NONE = -1;
  public static final int TYPE_OTHER = 1;
  public static final String PACKAGE_NAME = "com.tencent.qqfav";
}
