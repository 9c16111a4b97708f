/*
 * Abstract Application base; a concrete subclass supplies getComponent for ComponentHolder.
 */
package com.tencent.qqwearservice.app;

import android.app.Application;

public abstract class WearApplication extends Application implements ComponentHolder {

}
