/*
 * Audio tab that reuses LearnContentFragment's layout and loads the audio contents of the
 * activity's group on each start.
 */
package app.learn.view;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.norverio.phosphor.data.model.enums.ContentType;

public class LearnAudioFragment extends LearnContentFragment {
    @Override
    public void onStart() {
        super.onStart();

        // Runs after super.onStart, so the fragment is registered for replies before its request
        // is sent.
        loadContents(ContentType.audio.getValue());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        return super.onCreateView(inflater, container, savedInstanceState);
    }
}
