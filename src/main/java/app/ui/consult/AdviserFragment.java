/*
 * Runs the consult-request screen. It has a submit button that sends a create-consult request, a
 * subtitle showing the user's free request count, and a timer line showing the state of the latest
 * request. Requests go out through RequestSender, and their replies come back as SendEventBus
 * events to onReply. MessageFcm push events come to onEvent. Both handlers are subscribed only
 * between onStart and onStop, through App.register and App.unregisterIfRegistered. The latest
 * request is queried again on start, on becoming visible, after a create reply and after certain
 * push notifications, so the button and timer track the server's state.
 */
package app.ui.consult;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import b.y.Utils;

import com.norverio.phosphor.R;
import com.norverio.phosphor.base.App;
import com.norverio.phosphor.data.model.TapTargetModel;
import com.norverio.phosphor.data.model.user.MessageFcm;
import com.norverio.phosphor.data.model.SendEventBus;
import com.norverio.phosphor.data.model.UserConsult;
import com.norverio.phosphor.data.model.enums.UserConsultStatus;
import com.norverio.phosphor.data.model.user.User;
import com.norverio.phosphor.ui.activity.ActivityChat;

import com.google.gson.Gson;
import com.norverio.phosphor.ui.activity.ActivityMain;

import app.api.ApiEndpoint;
import app.api.RequestSender;
import app.adapter.ConsultAdapter;
import app.ui.base.BaseFragment;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.ArrayList;
import java.util.List;

public class AdviserFragment extends BaseFragment {
    public TextView tvTimer;
    public TextView tvSubtitle;
    public Button btnSubmit;
    /**
     * Not started anywhere in this class. onEvent cancels it and resets the button and timer only
     * when some other code has set it.
     */
    public CountDownTimer countDownTimer;

    @Override
    public View onCreateView(LayoutInflater _inflater, ViewGroup container, Bundle savedInstanceState) {
        return _inflater.inflate(R.layout.fragment_adviser, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        setLogTag(AdviserFragment.class.getSimpleName());
        tvTimer = view.findViewById(R.id.tvTimer);
        btnSubmit = view.findViewById(R.id.btnSubmit);
        tvSubtitle = view.findViewById(R.id.tvSubtitle);

        btnSubmit.setText(getString(R.string.request_consult));
        // Sends the create request with no body. Its outcome reaches onReply later under the
        // CreateConsultRequest action.
        btnSubmit.setOnClickListener(view1 -> {
            RequestSender.sendRequest(getActivity(), ApiEndpoint.CreateConsultRequest, null);
        });
        // Reads the count from the shared App.currentUser when the view is created. Zero hides the
        // subtitle, and any other count, for example 2, is placed inside the fixed sentence.
        int freeRequestCount = App.currentUser.getFreeConsultCount();
        if (freeRequestCount == 0) {
            tvSubtitle.setVisibility(View.GONE);
        } else {
            tvSubtitle.setVisibility(View.VISIBLE);
            String title = "شما میتوانید " + freeRequestCount + " درخواست رایگان ارسال کنید";
            tvSubtitle.setText(title);
        }

        // After the guide is shown, the preference keyed by this class name holds that same name,
        // so the guide appears only the first time this view is created. loadPreference must
        // return non-null here because equals is called on its result.
        String previousOpenedFragment = loadPreference(AdviserFragment.class.toString());
        if (!previousOpenedFragment.equals(AdviserFragment.class.toString())) {
            // The preference is saved before the guide is shown, so the guide is not repeated even
            // if showing it fails.
            savePreference(AdviserFragment.class.toString());
            List<TapTargetModel> tapTargetModelList = new ArrayList<>();
            tapTargetModelList.add(new TapTargetModel(1, btnSubmit,
                    1, "درخواست مشاوره", "آنلاین مشاوره بگیرید. سه پیام رایگان و سپس هزینه هر پیام یک سکه"));
            Utils.showGuide(getActivity(), tapTargetModelList);
        }

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(MessageFcm message) {
        // Only the three consult notification types act here; every other type is ignored. The
        // type must be non-null because equals is called on it.
        String type = message.getType();
        if (type.equals("notificationRequestConsult") ||
                type.equals("notificationRejectConsultRequest") ||
                type.equals("notificationEndConsult")) {
            if (countDownTimer != null) {
                // An exception from cancel is swallowed, so the button and timer reset below still
                // runs.
                try {
                    countDownTimer.cancel();
                } catch (Exception ignored) {
                }
                if (getActivity() != null) {
                    // Re-enables submit and hides the timer through the activity, then queries the
                    // latest request to restore the real state.
                    getActivity().runOnUiThread(() -> {
                        btnSubmit.setEnabled(true);
                        tvTimer.setVisibility(View.INVISIBLE);
                    });
                }
                refreshLatestRequest();
            }
            refreshLatestRequest();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        logInfo("onStart called");
        App.register(this);
        // Queries on every start, so returning to this screen brings the button and timer back in
        // line with the server.
        refreshLatestRequest();
        // Assumes the host is ActivityMain; the cast fails under any other activity.
        if (getActivity() != null)
            ((ActivityMain) getActivity()).fetchUserInfo(false);
    }

    @Override
    public void onStop() {
        super.onStop();
        App.unregisterIfRegistered(this);
    }

    public final void refreshLatestRequest() {
        RequestSender.sendRequest(getActivity(), ApiEndpoint.GetMyLatestConsultRequest, null);
    }

    @Override
    public void onHiddenChanged(boolean isHidden) {
        logInfo("isHidden: " + isHidden);
        if (!isHidden) {
            refreshLatestRequest();
        }
    }

    /**
     * A sent request brings the latest request's state and the user's new free request count; an
     * open request (waiting or accepted) holds the submit button, and an accepted one opens its
     * chat with the adviser from the state line.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReply(SendEventBus reply) {
        // Replies with no body are dropped before any action is checked.
        if (reply.getBody() == null) {
            return;
        }
        if (ApiEndpoint.CreateConsultRequest.name().equals(reply.getAction())) {
            // A successful create triggers a new latest-request query and a user-info fetch. This
            // relies on the host being ActivityMain.
            refreshLatestRequest();
            ((ActivityMain) getActivity()).fetchUserInfo(false);
        } else if (ApiEndpoint.GetUserInfo.name().equals(reply.getAction())) {
            // Parses the body as a User only to read its free count, then applies the same
            // zero-hides rule as onViewCreated.
            int freeRequestCount = new Gson().fromJson(reply.getBody(), User.class).getFreeConsultCount();
            tvSubtitle.setVisibility(freeRequestCount == 0 ? View.GONE : View.VISIBLE);
            tvSubtitle.setText("شما میتوانید " + freeRequestCount + " درخواست رایگان ارسال کنید");
        } else if (ApiEndpoint.GetMyLatestConsultRequest.name().equals(reply.getAction())) {
            UserConsult consult = new Gson().fromJson(reply.getBody(), UserConsult.class);
            // A body that parses to null counts as DONE, meaning no open request, so submit is
            // enabled and the timer is hidden.
            int status = consult == null ? UserConsultStatus.DONE.getValue() : consult.getStatusType();
            // Submit is enabled only when the status equals DONE; any other status blocks a second
            // request.
            btnSubmit.setEnabled(status == UserConsultStatus.DONE.getValue());
            tvTimer.setVisibility(consult == null ? View.INVISIBLE : View.VISIBLE);
            // Clears any earlier chat click, so only the accepted case below leaves the timer
            // clickable.
            tvTimer.setOnClickListener(null);
            if (status == UserConsultStatus.ACCEPTED.getValue()) {
                // An accepted consult must carry its user; the text is the status, a colon, then
                // name and family joined by a space.
                tvTimer.setText(consult.getStatus() + ": " + consult.getUser().getName() + " " + consult.getUser().getFamily());
                // Builds the chat group from this consult through ConsultAdapter.chatGroup with
                // true and opens ActivityChat on it.
                tvTimer.setOnClickListener(v -> ActivityChat.startChat(getActivity(), ConsultAdapter.chatGroup(consult, true)));
            } else if (consult != null) {
                tvTimer.setText(consult.getStatus());
            }
        }
    }
}
