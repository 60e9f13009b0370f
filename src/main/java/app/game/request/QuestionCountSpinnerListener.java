/*
 * Writes the spinner's chosen entry into the host fragment's question count. The value is taken
 * from the array at the selected position, so the array's order must match the spinner's items.
 */
package app.game.request;

import android.view.View;
import android.widget.AdapterView;

public class QuestionCountSpinnerListener implements AdapterView.OnItemSelectedListener {
    public final RequestGameFragment host;
    public final Integer[] values;

    public QuestionCountSpinnerListener(RequestGameFragment host, Integer[] values) {

        this.host = host;
        this.values = values;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        host.questionCount = values[position];
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }
}
