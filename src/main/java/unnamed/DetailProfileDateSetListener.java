package unnamed;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

import com.tencent.qqlite.activity.DetailProfileActivity;

/** The birthday picked in the profile is set. */
public class DetailProfileDateSetListener implements DatePickerDialog.OnDateSetListener {
    private final DetailProfileActivity activity;

    public DetailProfileDateSetListener(DetailProfileActivity activity) {
        this.activity = activity;
    }

    public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
        activity.onBirthdaySet(year, month, dayOfMonth);
    }
}
