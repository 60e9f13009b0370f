package app.ui.dialog;

import android.util.Log;

import d.e.a.c_2;
import d.e.a.d_2;

public class TapTargetListener implements d_2.b_2 {
    /**
     * Only this callback acts; the other two overloads do nothing.
     */
    @Override
    public void a(c_2 target, boolean isOutside) {
        Log.d("TapTargetViewHelper", "Clicked on " + target.w);
    }

        @Override
        public void a(c_2 target) {
        }

        @Override
        public void a() {
        }
    }
