/*
 * Writes the spinner's chosen entry into the host fragment's time. The value is read from the
 * array at the selected position, so the array must list values in the same order as the spinner's
 * items.
 */
package app.game.request;

import android.view.View;
import android.widget.AdapterView;

public class TimeSpinnerListener implements AdapterView.OnItemSelectedListener {
    public final RequestGameFragment host;
    public final Integer[] values;

    public TimeSpinnerListener(RequestGameFragment host, Integer[] values) {

        this.host = host;
        this.values = values;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        host.time = values[position];
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }
}
