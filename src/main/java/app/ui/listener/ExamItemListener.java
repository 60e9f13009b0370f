/*
 * Receives item clicks from ExamAdapter for the ActivityExam it holds; its click handler takes no
 * action on the item.
 */
package app.ui.listener;

import com.norverio.phosphor.data.model.Item;
import com.norverio.phosphor.ui.activity.ActivityExam;

import app.adapter.ExamAdapter;

public class ExamItemListener implements ExamAdapter.ItemListener {
    public final ActivityExam exam;

    public ExamItemListener(ActivityExam activity) {
        this.exam = activity;
    }

    @Override
    public void onItemClick(Item item) {

    }
}
