// Stand-in for the messaging framework's base screen, the one the app's own screens build on.
package mqq.app;

public class BaseActivity extends AppActivity {
}
