/*
 * Starts a test from an Item passed as data: an id above -1 adds the settings fragment, and a
 * missing Item closes the screen with an error toast. Back and the toolbar home button both go
 * through confirmExit, which closes at once from the settings fragment and asks first while a
 * question fragment is shown.
 */
package com.norverio.phosphor.ui.activity;

import android.os.Bundle;
import android.view.MenuItem;

import androidx.fragment.app.Fragment;

import androidx.fragment.app.FragmentTransaction;

import com.norverio.phosphor.R;
import com.norverio.phosphor.data.model.Item;

import app.ui.base.BaseActivity;
import app.test.fragment.QuestionFragment;
import app.test.fragment.TestSettingFragment;
import app.ui.dialog.DialogUtils;

public class ActivityTest extends BaseActivity {

	public Item item;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_test);
		setupToolbar(null);
		item = (Item) getData();
		if (item != null) {
			// An id of -1 or below adds no fragment and leaves the screen open and empty.
			if (item.getId() > -1) {
				TestSettingFragment fragment = TestSettingFragment.newInstance(item);
				FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
				transaction.add(R.id.fragment_container, fragment);
				transaction.commit();
			}

		} else {
			finish();
			showToast(getString(R.string.errApp));
		}
	}

	public void confirmExit() {
		Fragment current = getCurrentFragment();

		if (current instanceof TestSettingFragment) {
			finish();
		} else if (current instanceof QuestionFragment) {

			// The screen closes only when the dialog reports true; with any other current fragment
			// the exit request does nothing.
			DialogUtils.showDialog(ActivityTest.this, getString(R.string.systemMessage)
					, "خروج از آزمون؟"
					, "خروج"
					, "انصراف", DialogUtils.DialogType.Normal, val -> {
						if ((Boolean) val) {
							finish();
						}
					});
		}
	}

	@Override
	public void onBackPressed() {
		confirmExit();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		final int id = item.getItemId();

		switch (id) {
			case android.R.id.home:
				hideKeyboard();
				confirmExit();
				return true;
		}

		return super.onOptionsItemSelected(item);
	}
}
