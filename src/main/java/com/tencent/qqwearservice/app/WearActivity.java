/*
 * Empty Activity subclass that adds no behaviour of its own.
 */
package com.tencent.qqwearservice.app;

import android.app.Activity;

public class WearActivity extends Activity {
}
