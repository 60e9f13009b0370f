/*
 * Shows the test kinds a user can start and gates the start. On each resume a list of five entries
 * (Cross, Final, Fast, Normal, Free) is built with an icon set chosen by the user's cross section
 * and handed to an ItemAdapter. Its click handler decides what happens next. A user flagged
 * dubious is sent to upload a report card or told it is under review. Anyone else opens
 * ActivityTest with the chosen entry if their coins cover that kind.
 */
package app.test.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.norverio.phosphor.R;
import com.norverio.phosphor.base.App;
import com.norverio.phosphor.data.model.Item;
import com.norverio.phosphor.data.model.enums.TestType;
import com.norverio.phosphor.ui.activity.ActivityTest;
import com.norverio.phosphor.ui.activity.ActivityUploadWorkbook;

import app.adapter.ItemAdapter;
import app.ui.base.BaseFragment;
import app.ui.dialog.DialogUtils;

import java.util.ArrayList;
import java.util.List;

public class TestListFragment extends BaseFragment {

    public RecyclerView recyclerView;

    public TestListFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                  Bundle savedInstanceState) {

        setLogTag(TestListFragment.class.getSimpleName());

        View rootView = inflater.inflate(R.layout.fragment_test, container, false);
        recyclerView = rootView.findViewById(R.id.recyclerview);
        // A single-span grid, so the entries stand in one column.
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 1));
        return rootView;
    }

    @Override
    public void onResume() {
        // Apply the adapter
        super.onResume();

        // The list is rebuilt on every resume, so a changed cross section takes effect whenever
        // the screen is returned to.
        List<Item> list = new ArrayList<>();

        int freeTestId;
        // crossSection is shifted by one before the range checks: 0 to 5 become 1 to 6 and pick
        // the first icon set, 6 to 8 the second, 9 to 11 the third; any other value leaves the
        // list empty.
        int cross = App.currentUser.getCrossSection() + 1;

        if (cross >= 1 && cross <= 6) {

            list.add(new Item(TestType.TestCross.getValue(), getString(R.string.testCorssTitle),
                    getString(R.string.testCorssDes), R.drawable.pg_test_cross1));

            list.add(new Item(TestType.TestFinal.getValue(), getString(R.string.testFinalTitle),
                    getString(R.string.testFinalDes), R.drawable.pg_test_final1));

            list.add(new Item(TestType.TestFast.getValue(), getString(R.string.testFastTitle),
                    getString(R.string.testFastDes), R.drawable.pg_test_fast1));

            list.add(new Item(TestType.TestNormal.getValue(), getString(R.string.testNormalTitle),
                    getString(R.string.testNormalDes), R.drawable.pg_test_normal1));

            freeTestId = TestType.TestFree.getValue();
            Item item = new Item(freeTestId, getString(R.string.testFreeTitle),
                    getString(R.string.testFreeDes), R.drawable.pg_test_free1);
            list.add(item);

        } else if (cross >= 7 && cross <= 9) {

            list.add(new Item(TestType.TestCross.getValue(), getString(R.string.testCorssTitle),
                    getString(R.string.testCorssDes), R.drawable.pg_test_cross2));

            list.add(new Item(TestType.TestFinal.getValue(), getString(R.string.testFinalTitle),
                    getString(R.string.testFinalDes), R.drawable.pg_test_final2));

            list.add(new Item(TestType.TestFast.getValue(), getString(R.string.testFastTitle),
                    getString(R.string.testFastDes), R.drawable.pg_test_fast2));

            list.add(new Item(TestType.TestNormal.getValue(), getString(R.string.testNormalTitle),
                    getString(R.string.testNormalDes), R.drawable.pg_test_normal2));

            freeTestId = TestType.TestFree.getValue();
            Item item = new Item(freeTestId, getString(R.string.testFreeTitle),
                    getString(R.string.testFreeDes), R.drawable.pg_test_free2);
            list.add(item);

        } else if (cross >= 10 && cross <= 12) {

            list.add(new Item(TestType.TestCross.getValue(), getString(R.string.testCorssTitle),
                    getString(R.string.testCorssDes), R.drawable.pg_test_cross3));

            list.add(new Item(TestType.TestFinal.getValue(), getString(R.string.testFinalTitle),
                    getString(R.string.testFinalDes), R.drawable.pg_test_final3));

            list.add(new Item(TestType.TestFast.getValue(), getString(R.string.testFastTitle),
                    getString(R.string.testFastDes), R.drawable.pg_test_fast3));

            list.add(new Item(TestType.TestNormal.getValue(), getString(R.string.testNormalTitle),
                    getString(R.string.testNormalDes), R.drawable.pg_test_normal3));

            freeTestId = TestType.TestFree.getValue();
            Item item = new Item(freeTestId, getString(R.string.testFreeTitle),
                    getString(R.string.testFreeDes), R.drawable.pg_test_free3);
            list.add(item);
        }

        // The handler reads App.currentUser at tap time, so dubious status and coins are checked
        // as they are then, not as when the list was built.
        RecyclerView.Adapter adapter = new ItemAdapter(list, (item, pos) -> {

            String message = "";

            // A dubious user never reaches a test from this screen.
            if (App.currentUser.isDubious()) {

                // Without a sent report card a dialog offers the upload; a confirming response
                // opens ActivityUploadWorkbook with the tapped item, and the return skips the
                // message below.
                if (!App.currentUser.isSentReportCard()) {

                    DialogUtils.showDialog(getActivity(),
                            getString(R.string.systemMessage),
                            "\u0628\u0631\u0627\u06cc \u0627\u062f\u0627\u0645\u0647 \u0631\u0648\u0646\u062f \u0622\u0632\u0645\u0648\u0646 \u062f\u0627\u062f\u0646\u060c \u0644\u0637\u0641\u0627 \u06a9\u0627\u0631\u0646\u0627\u0645\u0647 \u062e\u0648\u062f \u0631\u0627 \u0628\u0627\u0631\u06af\u0632\u0627\u0631\u06cc \u06a9\u0646\u06cc\u062f.",
                            "\u0628\u0627\u0631\u06af\u0632\u0627\u0631\u06cc \u06a9\u0627\u0631\u0646\u0627\u0645\u0647",
                            "\u0627\u0646\u0635\u0631\u0627\u0641",
                            DialogUtils.DialogType.Normal, response -> {

                                // The dialog hands back its answer as an Object; the cast expects
                                // a boolean.
                                boolean uploadConfirmed = (boolean) response;

                                if (uploadConfirmed)
                                    openScreenWithData(ActivityUploadWorkbook.class, item);
                            });

                    return;


                } else
                    message = "\u06a9\u0627\u0631\u0646\u0627\u0645\u0647 \u0634\u0645\u0627 \u062f\u0631\u062d\u0627\u0644 \u0628\u0631\u0631\u0633\u06cc \u0645\u06cc\u0628\u0627\u0634\u062f.\n" +
                            "\u0628\u0639\u062f \u0627\u0632 \u062a\u0627\u06cc\u06cc\u062f \u0635\u062d\u062a \u06a9\u0627\u0631\u0646\u0627\u0645\u0647 \u0645\u06cc\u062a\u0648\u0627\u0646\u06cc\u062f \u0628\u0647 \u0627\u06cc\u0646 \u0628\u062e\u0634 \u0645\u0631\u0627\u062c\u0639\u0647 \u06a9\u0646\u06cc\u062f.";

                // Reached only when the report card was already sent, with the under-review text
                // assigned just above.
                showSimpleMessage(message);

            } else {

                // Cross and Final need no coins, so isReady stays true for them.
                boolean isReady = true;

                boolean showTimer = item.getId() == TestType.TestNormal.getValue() ||
                        item.getId() == TestType.TestFast.getValue();

                if (showTimer) {

                    // Timed kinds need at least 2 coins and Free at least 1. Example: a balance of
                    // 1 opens Free but gets the not-enough-coin message for Fast or Normal.
                    // Nothing is deducted here.
                    isReady = App.currentUser.getCoin() >= 2;

                } else if (item.getId() == TestType.TestFree.getValue()) {

                    isReady = App.currentUser.getCoin() >= 1;
                }

                if (isReady)
                    openScreenWithData(ActivityTest.class, item);
                else
                    showSimpleMessage(getString(R.string.not_enough_coin));
            }
        });

        recyclerView.setAdapter(adapter);
        adapter.notifyDataSetChanged();
    }
}
