package unnamed;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One permission that an app asks for: its shown name, the value the answer carries, whether the
 * page offers it (selected) and its state (1 required, above 1 granted, 0 or below not granted).
 */
public class AuthorizedForm {
	public String name;
	public String value;
	public int status;
	public boolean selected;

	public AuthorizedForm(JSONObject json) throws JSONException {
		name = json.getString("name");
		value = json.optString("value", name);
		status = json.optInt("status");
		selected = json.optBoolean("selected", true);
	}
}
