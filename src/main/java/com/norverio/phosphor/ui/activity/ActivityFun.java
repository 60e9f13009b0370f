/*
 * Hosts a QuestionFragment for a game's questions, launched through start with the question list
 * and a data object as extras. When either extra is missing, the screen closes with an error
 * toast. Back asks for confirmation before leaving.
 */
package com.norverio.phosphor.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.fragment.app.FragmentTransaction;

import com.norverio.phosphor.R;
import com.norverio.phosphor.data.model.Item;
import com.norverio.phosphor.data.model.test.Question;

import app.ui.base.BaseActivity;
import app.ui.dialog.DialogUtils;
import app.game.request.QuestionFragment;

import java.util.ArrayList;
import java.util.List;

public class ActivityFun extends BaseActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_test);
        // This fixed title shows first. Once both extras are present it is replaced by the default
        // fun title, or by the Item's own title when that is not empty.
        setupToolbar("سرگرمی");
        List questionList = (List) getExtra("question_list");
        Object object = getExtra("data");
        if (questionList != null && object != null) {
            String title = getString(R.string.titleFun);
            // Only an Item supplies a title. Any other non-null data object keeps the default
            // title but is still handed to the fragment.
            if (object instanceof Item) {
                Item item = (Item) object;
                String itemTitle = item.getTitle();
                if (!TextUtils.isEmpty(itemTitle)) {
                    title = itemTitle;
                }
            }
            setupToolbar(title);
            QuestionFragment fragment = QuestionFragment.newInstance(questionList, object);
            FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
            fragmentTransaction.add(R.id.fragment_container, fragment);
            fragmentTransaction.commit();
        } else {
            finish();
            showToast(getString(R.string.errApp));
        }
    }

    /**
     * Opens the questions of a game; item (a fun mode, its object the game) tells the question
     * screen where the answers go.
     */
    public static void start(Context context, List<Question> questions, Item item) {
        Intent intent = new Intent(context, ActivityFun.class);
        // The questions are copied into an ArrayList so the list goes into the Intent as a
        // Serializable extra.
        intent.putExtra("question_list", new ArrayList<>(questions));
        intent.putExtra("data", item);
        context.startActivity(intent);
    }

    @Override
    public void onBackPressed() {
        // The callback receives a boolean as Object. Only true finishes the screen, so back never
        // closes it without the dialog.
        DialogUtils.showDialog(this, getString(R.string.systemMessage), "خروج ؟", "خروج", "انصراف",
                DialogUtils.DialogType.Normal, object -> {
            boolean exit = (boolean) object;
            if (exit) {
                finish();
            }
        });
    }

}
