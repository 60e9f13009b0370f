/*
 * Screen for choosing book groups for a test. It requests the book list, with the endpoint chosen
 * by test type, and fills the list when the reply arrives through the event bus in onReply. The
 * submit button sends the checked groups to be checked as a test, and the reply replaces this
 * fragment with QuestionFragment. The add button accepts exactly one checked group with a start
 * page, then opens ActivityAddQuestion after a confirmation dialog. getCheckedGroups is shared by
 * both buttons and returns null for an invalid selection. The item id decides the titles, the
 * endpoint and the validation rules.
 */
package app.test.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapter.ContentGroupListAdapter;
import app.adapter.TestGroupAdapter;
import app.api.ApiEndpoint;
import app.api.RequestSender;
import app.ui.base.BaseFragment;
import app.ui.dialog.DialogUtils;

import b.y.Utils;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.norverio.phosphor.R;
import com.norverio.phosphor.base.App;
import com.norverio.phosphor.data.model.Item;
import com.norverio.phosphor.data.model.SendEventBus;
import com.norverio.phosphor.data.model.TapTargetModel;
import com.norverio.phosphor.data.model.content.ContentGroup;
import com.norverio.phosphor.data.model.enums.TestType;
import com.norverio.phosphor.data.model.test.Test;
import com.norverio.phosphor.ui.activity.ActivityAddQuestion;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class TestSettingFragment extends BaseFragment {

    public static final String TAG = TestSettingFragment.class.getSimpleName();

    public FloatingActionButton fabAdd;
    public View btnSubmit;
    public RecyclerView recyclerView;
    public ContentGroupListAdapter adapter;
    /**
     * Default empty item, replaced by the argument data when present.
     */
    public Item _item;


    public TestSettingFragment() {
        _item = new Item();
    }

    /**
     * data must be Serializable, or the cast throws ClassCastException.
     */
    public static TestSettingFragment newInstance(Object data) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("data", (Serializable) data);
        TestSettingFragment fragment = new TestSettingFragment();
        fragment.setArguments(bundle);
        return fragment;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setLogTag(TAG);
        return inflater.inflate(R.layout.fragment_test_setting, container, false);
    }


    @Override
    public void onViewCreated(View v, Bundle savedInstanceState) {

        fabAdd = v.findViewById(R.id.fabAdd);
        btnSubmit = v.findViewById(R.id.btnSubmit);
        View layoutNoItem = v.findViewById(R.id.layoutNoItem);
        recyclerView = v.findViewById(R.id.recyclerview);
        // A one-span grid lays items out as a single column.
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 1));

        if (getArgData() != null) {
            _item = (Item) getArgData();
            // The cross test type uses a fixed title. Item 393 hides submit, so only adding a
            // question remains.
            if (_item.getId() == TestType.TestCross.getValue()) {
                getActivity().setTitle("انتخاب دروس آزمون");
            } else if (isSpecialItem()) {
                setActionBarTitle("انتخاب درس " + _item.getTitle());
                btnSubmit.setVisibility(View.GONE);
            } else {
                setActionBarTitle("انتخاب دروس " + _item.getTitle());
            }
        }

        // The feature introduction is shown only once
        if (!loadPreference(TestSettingFragment.class.toString()).equals(TestSettingFragment.class.toString())) {
            // Saved before the guide is shown, so it is not shown again even if the guide is left
            // early.
            savePreference(TestSettingFragment.class.toString());

            List<TapTargetModel> list = new ArrayList<>();
            list.add(new TapTargetModel(1, fabAdd, 0, "طراحی سوال", getString(R.string.addQuestionDesc)));

            // No submit target is shown for item 393, because that button is hidden.
            if (!isSpecialItem()){
                list.add(new TapTargetModel(1, btnSubmit, 0, "شروع آزمون", "کتاب مورد نظر را انتخاب و صفحات آن را مشخص نمایید تا بتوانید خود را محک بزنید"));
            }

            Utils.showGuide(getActivity(), list);
        }

        btnSubmit.setOnClickListener(view -> {

            Test test = new Test();
            List<ContentGroup> selectedGroups = getCheckedGroups();
            // null means a message has already been shown or an error was logged.
            if (selectedGroups == null)
                return;

            if (selectedGroups.size() == 0) {
                showToast("درسی انتخاب نشده است");
            } else {
                // The item id is sent as the test type.
                test.setType(_item.getId());
                test.setContentGroups(selectedGroups);


                // The reply comes back in onReply under GetCheckTest.
                RequestSender.sendRequest(getActivity(), ApiEndpoint.GetCheckTest, test);
            }

        });

        fabAdd.setOnClickListener(view -> {
            final List<ContentGroup> selectedGroups = getCheckedGroups();
            if (selectedGroups == null)
                return;

            if (selectedGroups.size() == 0) {
                showToast("درسی انتخاب نشده است");
                return;
            }
            String err = "";
            // getCheckedGroups turns an empty start page into "0", so page 0 here means the user
            // gave no start page.
            if (selectedGroups.size() > 1) {
                err = "لطفا فقط یک درس را انتخاب نمایید";
            } else {
                for (int i = 0; i < selectedGroups.size(); i++) {
                    if (selectedGroups.get(i).isCheck()) {
                        int page = Integer.parseInt(selectedGroups.get(i).getPageStart());
                        if (page == 0) {
                            err = "لطفا مشخص کنید سوالی که برای درس \n" + selectedGroups.get(i).getTitle() + "\nطرح میکنید از کدام صفحه میباشد.";
                            break;
                        }
                    }
                }
            }
            if (err.length() != 0) {
                showSimpleMessage(err);
                return;
            }

            // The selected groups are final so the dialog callback can use them later.
            DialogUtils.showDialog(getActivity(), getString(R.string.systemMessage),
                getString(R.string.addQuestionDesc),
                getString(R.string.add_question),
                "انصراف", DialogUtils.DialogType.Normal, result -> {
                // Only a true result opens the add-question screen.
                if ((Boolean) result) {
                    // The only selected group and the item are passed as extras.
                    openScreenWithExtras(ActivityAddQuestion.class, selectedGroups.get(0), _item);
                }
            });


        });

        // Normal and fast tests use a separate book endpoint.
        ApiEndpoint endpoint;
        if (isNormalOrFastTest())
            endpoint = ApiEndpoint.GetAllBooksTest;
        else
            endpoint = ApiEndpoint.GetAllBooks;
        // Registered before asking, so a quick answer does not arrive before onStart registers.
        App.register(this);
        RequestSender.sendRequest(getActivity(), endpoint, null);

    }

    @Override
    public void onStart() {
        super.onStart();
        App.register(this);
    }

    @Override
    public void onStop() {
        // Unregistered on stop, so replies while stopped are not delivered.
        App.unregisterIfRegistered(this);
        super.onStop();
    }

    /**
     * The books arrive in the list (the empty layout shows when there are none); a checked test
     * replaces this screen with its questions.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReply(SendEventBus reply) {
        // Replies with no body, or arriving after the view is gone, are ignored.
        if (reply.getBody() == null || getView() == null)
            return;
        if (ApiEndpoint.GetAllBooks.name().equals(reply.getAction()) || ApiEndpoint.GetAllBooksTest.name().equals(reply.getAction())) {
            List<ContentGroup> groups = new Gson().fromJson(reply.getBody(), new TypeToken<List<ContentGroup>>() {}.getType());
            // A fresh adapter replaces any earlier one, so earlier checks are lost on a new reply.
            adapter = new TestGroupAdapter(groups);
            recyclerView.setAdapter(adapter);
            // The empty layout shows only when the list has no groups.
            getView().findViewById(R.id.layoutNoItem).setVisibility(groups.isEmpty() ? View.VISIBLE : View.GONE);
        } else if (ApiEndpoint.GetCheckTest.name().equals(reply.getAction())) {
            Test test = new Gson().fromJson(reply.getBody(), Test.class);
            getActivity().getSupportFragmentManager().beginTransaction()
                    .replace(R.id.fragment_container, QuestionFragment.newInstance(test, _item)).commit();
        }
    }

    // Returns the checked groups, or null when the selection is not valid
    public final List<ContentGroup> getCheckedGroups() {
        // Any exception is logged and yields null, including when no book reply has set the
        // adapter yet. Null or empty page fields of checked groups are replaced in place with "0".
        try {
            List<ContentGroup> list = new ArrayList<>();
            List<Integer> selectedWithHistory = new ArrayList<>();
            for (int i = 0; i < adapter.contentGroups.size(); i++) {
                if (adapter.contentGroups.get(i).isCheck()) {
                    if (adapter.contentGroups.get(i).getPageStart() == null)
                        adapter.contentGroups.get(i).setPageStart("0");
                    if (adapter.contentGroups.get(i).getPageEnd() == null)
                        adapter.contentGroups.get(i).setPageEnd("0");

                    if (adapter.contentGroups.get(i).getPageStart().length() == 0)
                        adapter.contentGroups.get(i).setPageStart("0");
                    if (adapter.contentGroups.get(i).getPageEnd().length() == 0)
                        adapter.contentGroups.get(i).setPageEnd("0");
                    // Only the size of selectedWithHistory is used: it counts selected groups that
                    // have user test history.
                    if (adapter.contentGroups.get(i).getUserTestHistory().size() > 0)
                        selectedWithHistory.add(1);
                    list.add(adapter.contentGroups.get(i));
                }
            }

            // For normal and fast tests, at least one checked group must have user test history.
            // Otherwise a message is shown and null is returned.
            if (isNormalOrFastTest() && list.size() > 0 && selectedWithHistory.size() == 0) {
                showSimpleMessage("صفحات مورد نظر خود را انتخاب کنید!");
                return null;
            }

            return list;
        } catch (Exception exception) {
            logInfo(exception.getMessage());
            return null;
        }
    }

    /**
     * -1 when there is no item, which matches no id compared below.
     */
    public final int getItemId() {
        if (_item != null) {
            return _item.getId();
        } else {
            return -1;
        }
    }

    public final boolean isSpecialItem() {
        return getItemId() == 393;
    }

    public final boolean isNormalOrFastTest() {
        return getItemId() == TestType.TestNormal.getValue() || getItemId() == TestType.TestFast.getValue();
    }


    public final void setActionBarTitle(String title) {
        FragmentActivity act = getActivity();
        // The activity's title serves as the action bar title.
        act.setTitle(title);
    }

}
