/*
 * A TapTargetSequence listener that logs each target's id as the sequence steps through it and
 * does nothing when the sequence is canceled or finishes.
 */
package app.ui.dialog;

import android.util.Log;

import com.getkeepsafe.taptargetview.TapTarget;
import com.getkeepsafe.taptargetview.TapTargetSequence;

public class TapTargetListener implements TapTargetSequence.Listener {
    @Override
    public void onSequenceStep(TapTarget target, boolean isOutside) {
        Log.d("TapTargetViewHelper", "Clicked on " + target.id());
    }

        @Override
        public void onSequenceCanceled(TapTarget target) {
        }

        @Override
        public void onSequenceFinish() {
        }
    }
