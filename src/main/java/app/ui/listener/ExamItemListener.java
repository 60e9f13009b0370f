package app.ui.listener;

import com.norverio.phosphor.data.model.Item;
import com.norverio.phosphor.ui.activity.ActivityExam;

import app.adapter.ItemAdapter2;

/**
 * Keeps the exam activity for the adapter's item callbacks. A click has no effect.
 */
public class ExamItemListener implements ItemAdapter2.ItemListener {
    public final ActivityExam exam;

    public ExamItemListener(ActivityExam activity) {
        this.exam = activity;
    }

    @Override
    public void onItemClick(Item item) {

    }
}
