package com.norverio.phosphor.ui.activity;

import android.os.Bundle;
import android.text.TextUtils;

import androidx.fragment.app.FragmentTransaction;

import com.norverio.phosphor.R;
import com.norverio.phosphor.data.model.Item;

import app.ui.base.BaseActivity;
import common.app.core.dialog.DialogUtil;
import common.app.core.ui.fragment.game.FunQuestionFragment;

import java.util.List;

/**
 * Hosts one fun-question fragment; it needs both the "question_list" and "data" extras.
 */
public class ActivityFun extends BaseActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_test);
        setToolbarTitle("سرگرمی");
        List questionList = (List) getExtra("question_list");
        Object object = getExtra("data");
        if (questionList != null && object != null) {
            String title = getString(R.string.titleFun);
            // The title falls back to titleFun when the data is not an Item or its title is empty.
            if (object instanceof Item) {
                Item item = (Item) object;
                String itemTitle = item.getTitle();
                if (!TextUtils.isEmpty(itemTitle)) {
                    title = itemTitle;
                }
            }
            setToolbarTitle(title);
            FunQuestionFragment fragment = FunQuestionFragment.newInstance(questionList, object);
            FragmentTransaction fragmentTransaction = k().a();
            fragmentTransaction.a(R.id.fragment_container, fragment);
            fragmentTransaction.a();
        } else {
            // finish() does not end onCreate, so the error is still shown.
            finish();
            showError(getString(R.string.errApp));
        }
    }

    @Override
    public void onBackPressed() {
        // Back asks for confirmation and closes only when the dialog reports true.
        DialogUtil.showConfirm(this, getString(R.string.systemMessage), "خروج ؟", "خروج", "انصراف",
                DialogUtil.DialogType.Normal, object -> {
            boolean exit = (boolean) object;
            if (exit) {
                finish();
            }
        });
    }

}
