/*
 * Lists the four play modes once the user has paid to enter the fun section, and starts the chosen
 * mode. Before that, it shows a pay layout whose button asks the server for entry. A tap on a mode
 * is stored in playItem. It either opens the friend or group screen, or sends a request whose
 * reply arrives through the event bus in onReply. The reply to entry stores the returned user and
 * rebuilds the list. The reply to a question request stores the user and opens the question screen
 * with the questions and playItem. Plain string events from notifications open the friend or group
 * screen directly.
 */
package app.game.request;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.norverio.phosphor.R;
import com.norverio.phosphor.base.App;
import com.norverio.phosphor.data.model.Fun;
import com.norverio.phosphor.data.model.Item;
import com.norverio.phosphor.data.model.SendEventBus;
import com.norverio.phosphor.data.model.enums.FunType;
import com.norverio.phosphor.data.model.user.User;
import com.norverio.phosphor.ui.activity.ActivityFun;
import com.norverio.phosphor.ui.activity.ActivityFunFriend;
import com.norverio.phosphor.ui.activity.ActivityGroupGame;

import app.api.ApiEndpoint;
import app.api.RequestSender;
import app.ui.base.BaseFragment;
import app.ui.dialog.DialogUtils;
import app.ui.friends.FunListAdapter;

import com.google.gson.Gson;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.ArrayList;
import java.util.List;

public class FunFragment extends BaseFragment implements FunListAdapter.FunListListener {

    public RecyclerView recyclerView;

    public FunListAdapter funAdapter;

    public View layoutPayCoin, btnPay, rootView;

    /** The mode whose questions were asked for; ActivityFun hands it to the question screen. */
    public Item playItem;

    /**
     * Other code reads playItem when the reply comes, so it is set before branching. Friend and
     * group modes open their own screens with no request. The one-coin mode is refused only when
     * the balance is exactly zero. Random shows a progress dialog that onReply dismisses. Any
     * other id returns with nothing sent, though playItem is already changed.
     */
    @Override
    public void onItemClick(Item funTypeItem, int position) {
        playItem = funTypeItem;
        if (funTypeItem.getId() == FunType.WithFriend.getValue()) {
            ActivityFunFriend.start(getContext(), funTypeItem);

        } else
            if (funTypeItem.getId() == FunType.Group.getValue()) {
            ActivityGroupGame.start(getContext(), funTypeItem);

        } else
        {
            if (funTypeItem.getId() == FunType.OneCoinTowCoin.getValue()) {
                if (App.currentUser.getCoin() == 0) {
                    showSimpleMessage(getString(R.string.not_enough_coin));
                    return;
                }
                RequestSender.sendRequest(getActivity(), ApiEndpoint.GetFunQuestion, null);
            } else {
                if (funTypeItem.getId() != FunType.Random.getValue()) {
                    return;
                }
                DialogUtils.showProgress(getActivity(), "درحال یافتن حریف",
                        "لطفا منتظر بمانید...");
                RequestSender.sendRequest(getActivity(), ApiEndpoint.StartRandomGameRequest, null);
            }
        }
    }

    @Override
    public void onStop() {
        // Registration is made in onViewCreated and again on each resume, so events reach this
        // fragment while it is shown.
        App.unregisterIfRegistered(this);
        super.onStop();
    }

    /**
     * The mode list is rebuilt on every resume, in a fixed order: one-coin, friend, group, random.
     * The adapter receives this fragment as its click listener. A null user is treated like one
     * who has not entered, so the list is hidden and the pay layout is shown.
     */
    @Override
    public void onResume() {
        super.onResume();
        App.register(this);

        User currentUser = App.currentUser;
        if (currentUser != null ? currentUser.isEnteredFunSection() : false) {

            List<Item> funTypeItems = new ArrayList<>();

            Item item = new Item(FunType.OneCoinTowCoin.getValue(),
                    getString(R.string.FunSinglePlayerTitle),
                    getString(R.string.FunSinglePlayerDes),
                    R.drawable.ic_fun_single_player);
            funTypeItems.add(item);

            item = new Item(FunType.WithFriend.getValue(),
                    getString(R.string.FunFriendPlayerTitle),
                    getString(R.string.FunFriendPlayerDes),
                    R.drawable.ic_fun_group_player);
            funTypeItems.add(item);
            item = new Item(FunType.Group.getValue(),
                    getString(R.string.FunGroupPlayerTitle),
                    getString(R.string.FunGroupPlayerDes),
                    R.drawable.ic_fun_friend_player);
            funTypeItems.add(item);

            item = new Item(FunType.Random.getValue(),
                    getString(R.string.FunOtherPlayerTitle),
                    getString(R.string.FunOtherPlayerDes),
                    R.drawable.ic_fun_other_player);
            funTypeItems.add(item);


            // A new adapter replaces any earlier one, so repeated resumes do not stack items.
            funAdapter = new FunListAdapter(getContext(), funTypeItems, this);
            recyclerView.setAdapter(funAdapter);
            funAdapter.notifyDataSetChanged();
        } else {
            recyclerView.setVisibility(View.INVISIBLE);
            layoutPayCoin.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The grid has one column, so the modes show as a single vertical list. The pay button only
     * sends the request; the screen changes when onReply handles the EnterFunSection answer.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        btnPay = view.findViewById(R.id.btnPay);
        layoutPayCoin = view.findViewById(R.id.layoutPayCoin);
        recyclerView = view.findViewById(R.id.recyclerview);
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 1));

        btnPay.setOnClickListener(view1 -> {
            RequestSender.sendRequest(getActivity(), ApiEndpoint.EnterFunSection, null);
        });
        App.register(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setLogTag("FragmentFun");
        // The inflated view is kept and returned again when the view is recreated. onViewCreated
        // then looks up its children on that same view.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_test, container, false);
        }
        return rootView;
    }

    /**
     * Keeps the user a fun reply carries as the current and stored user, so its coins show right.
     */
    public static void keepUser(User user) {
        // A null user, such as a reply with no user, leaves both the current user and the database
        // unchanged.
        if (user != null) {
            App.currentUser = user;
            App.getInstance().getDatabase().userDao().insert(user);
        }
    }

    /**
     * Paying shows the four modes; the questions of the one-coin and random games open the question
     * screen. The "finding opponent" progress ends with any answer, questions or a refusal.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReply(SendEventBus reply) {
        // Dismissal comes before the body check, so an empty random-game answer still ends the
        // progress dialog.
        if (ApiEndpoint.StartRandomGameRequest.name().equals(reply.getAction())) {
            DialogUtils.dismissProgress(getActivity());
        }
        if (reply.getBody() == null) {
            return;
        }
        if (ApiEndpoint.EnterFunSection.name().equals(reply.getAction())) {
            keepUser(new Gson().fromJson(reply.getBody(), User.class));
            recyclerView.setVisibility(View.VISIBLE);
            layoutPayCoin.setVisibility(View.GONE);
            // onResume reruns the entered check against the stored user. If the returned user has
            // the flag, the list is built. If not, onResume hides the list and shows the pay
            // layout again, undoing the two lines above.
            onResume();
        } else if (ApiEndpoint.GetFunQuestion.name().equals(reply.getAction())
                || ApiEndpoint.StartRandomGameRequest.name().equals(reply.getAction())) {
            Fun game = new Gson().fromJson(reply.getBody(), Fun.class);
            keepUser(game.getUser());
            // playItem is the mode tapped in onItemClick. The question screen gets it, so it knows
            // which endpoint to send answers to.
            ActivityFun.start(getContext(), game.getQuestion(), playItem);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(final String message) {
        // A single Item carries the mode's title and the raw message as data, so the opened screen
        // can tell which notification started it. Messages not listed fall through the switch and
        // open nothing.
        Item item = new Item();
        switch (message) {
            case "notificationGameRequestFriend":
            case "notificationGameRequestFriendAccepted":
                item.setTitle(getString(R.string.FunFriendPlayerTitle));
                item.setData(message);
                ActivityFunFriend.start(getContext(), item);
                break;

            case "notificationGameRequestGroup":
            case "notificationGameRequestGroupAccepted":
            case "notificationRejectClanRequestForCaptain":
            case "notificationUserRequestJoinToClan":
            case "notificationAcceptedClanRequestForMembers":
            case "notificationGroupGameResultForCaptain":
            case "notificationGroupGameResultForMembers":
            case "notificationRejectOrAcceptUserRequestJoinToClanByCaptain":
                item.setTitle(getString(R.string.FunGroupPlayerTitle));
                item.setData(message);
                ActivityGroupGame.start(getContext(), item);
                break;
        }
    }
}
