package unnamed;

import android.os.AsyncTask;

import com.tencent.qphone.base.util.BaseApplication;
import com.tencent.theme.SkinEngine;

/** The skin in use is not one of the themes any more: the built-in look comes back (on the main thread, which the screens redraw on). */
public class ResetDefaultThemeTask extends AsyncTask<String, Void, Void> {

	protected Void doInBackground(String... params) {
		return null;
	}

	protected void onPostExecute(Void result) {
		SkinEngine.getInstances().setSkinRootPath(BaseApplication.getContext(), null);
	}
}
