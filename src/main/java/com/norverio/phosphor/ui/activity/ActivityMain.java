/*
 * Runs the app's home screen: five tab fragments switched by a bottom navigation bar, a side
 * drawer that opens other screens, and toolbar counters for coins and gems. onCreate subscribes to
 * push topics for the user's grade and gender, then builds or recovers the tab fragments and binds
 * the drawer header from App.currentUser. It also sends any push message handed to the activity to
 * a tab or another activity. Each tab switch hides the previous fragment by tag and records the
 * new tag in fragmentHistory, which onBackPressed walks backwards. Each resume requests fresh user
 * info, and onReply stores the returned user and rebinds the header.
 */
package com.norverio.phosphor.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.navigation.NavigationView;
import com.google.firebase.messaging.FirebaseMessaging;
import com.google.gson.Gson;
import com.norverio.phosphor.R;
import com.norverio.phosphor.base.App;
import com.norverio.phosphor.data.model.Item;
import com.norverio.phosphor.data.model.TapTargetModel;
import com.norverio.phosphor.data.model.user.MessageFcm;
import com.norverio.phosphor.data.model.SendEventBus;
import com.norverio.phosphor.data.model.user.User;
import com.norverio.phosphor.receiver.AudioPlayerService;
import com.norverio.phosphor.receiver.NetworkChangeReceiver;

import app.ui.base.BaseActivity;
import app.ui.dialog.DialogUtils;
import app.api.ApiEndpoint;
import app.api.RequestSender;
import app.ui.consult.AdviserFragment;
import app.ui.consult.CoinBoxFragment;
import app.game.request.FunFragment;
import app.learn.view.LearnGroupsFragment;
import app.test.fragment.TestListFragment;

import com.squareup.picasso.Picasso;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.ArrayList;
import java.util.List;

public class ActivityMain extends BaseActivity implements NavigationView.OnNavigationItemSelectedListener, NetworkChangeReceiver.ConnectivityListener {

    public Toolbar toolbar;
    public View headerView;
    public BottomNavigationView bottomNavigation;
    public Context context;

    /**
     * Set in bindHeader from the current user's balances; they are also the last two targets of
     * the tutorial.
     */
    public TextView coinText, gemText;
    /**
     * Time in milliseconds of the last Back press on the root tab; it starts at 0, so a first
     * press can never exit.
     */
    public long lastBackPressTime;

    /**
     * Tab fragments are kept for the activity's life so switching hides and shows them instead of
     * recreating them; after recreation they are found again by tag in onCreate.
     */
    public Fragment learnFragment = null;
    public Fragment testFragment = null;
    public Fragment funFragment = null;
    public Fragment boxFragment = null;
    public Fragment adviserFragment = null;
    /**
     * Tag of the tab now shown, passed as previousTag so switchFragment can hide it.
     */
    public String currentFragmentTag = "frag_learn";
    /**
     * Tags in the order tabs were visited, starting with frag_learn; a tag can appear more than
     * once.
     */
    public ArrayList<String> fragmentHistory = new ArrayList<>();

    // Hides the previous fragment and shows (or adds) the requested one
    public void switchFragment(Fragment fragment, String tag, String previousTag) {
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // At first start previousTag is frag_learn but no fragment carries that tag yet, so the
        // lookup returns null and nothing is hidden.
        if (previousTag != null && !previousTag.equals("")) {
            Fragment previousFragment = fragmentManager.findFragmentByTag(previousTag);
            if (previousFragment != null) {
                transaction.hide(previousFragment);
            }
        }
        // A null fragment commits nothing, so the hide queued above is dropped as well.
        if (fragment != null) {
            // Each fragment is added once under its tag; later visits only show it, so its view
            // state survives tab changes.
            if (fragment.isAdded()) {
                transaction.show(fragment);
            } else {
                transaction.add(R.id.fragment_container, fragment, tag);
            }
            transaction.commit();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);


        context = this;
        setLogTag(ActivityMain.class.getSimpleName());

        // Sex value 1 gives "d" and any other value gives "p". With sex 1 and cross section 5 the
        // topics subscribed below are all, gpd5, gdall and gd5.
        String sex = App.currentUser.getSex() == 1 ? "d" : "p";

        // general notifications
        FirebaseMessaging.getInstance().subscribeToTopic("all");

        // grade
        FirebaseMessaging.getInstance().subscribeToTopic("gpd" + App.currentUser.getCrossSection());

        // gender
        FirebaseMessaging.getInstance().subscribeToTopic("g" + sex + "all");

        // both grade and gender
        FirebaseMessaging.getInstance().subscribeToTopic("g" + sex
                + App.currentUser.getCrossSection());


        // region Toolbar setup
        {
            toolbar = findViewById(R.id.toolbar);
            setSupportActionBar(toolbar);
            setTitle(R.string.app_name);
        }
        // endregion


        // region Bottom_navigation
        {
            bottomNavigation = null;
            bottomNavigation = findViewById(R.id.navigation);

            bottomNavigation.setOnNavigationItemSelectedListener(item -> {
                Fragment fragment = null;
                String fragmentTag = "";

                switch (item.getItemId()) {
                    case R.id.navigationLearn:
                        fragment = learnFragment;
                        fragmentTag = "frag_learn";
                        break;
                    case R.id.navigationTest:
                        fragment = testFragment;
                        fragmentTag = "frag_test";
                        break;
                    case R.id.navigationFun:
                        fragment = funFragment;
                        fragmentTag = "frag_fun";
                        break;
                    case R.id.navigationBox:
                        fragment = boxFragment;
                        fragmentTag = "frag_box";
                        break;
                    case R.id.navigationAdviser:
                        fragment = adviserFragment;
                        fragmentTag = "frag_adviser";
                        break;
                }

                // Reselecting the checked tab does nothing. Otherwise the old tag is hidden, the
                // new one is recorded and made current. Selection made from code through
                // setSelectedItemId also arrives here, and onBackPressed and the push routing
                // depend on that.
                if (!item.isChecked()) {
                    switchFragment(fragment, fragmentTag, currentFragmentTag);
                    fragmentHistory.add(fragmentTag);
                    currentFragmentTag = fragmentTag;
                }

                return true;
            });

            // Fresh start: all five tabs are created, but only the learn tab is added now;
            // switchFragment adds the others on their first visit.
            if (savedInstanceState == null) {
                if (learnFragment == null) learnFragment = new LearnGroupsFragment();
                if (testFragment == null) testFragment = new TestListFragment();
                if (funFragment == null) funFragment = new FunFragment();
                if (boxFragment == null) boxFragment = new CoinBoxFragment();
                if (adviserFragment == null) adviserFragment = new AdviserFragment();

                switchFragment(learnFragment, "frag_learn", currentFragmentTag);
                fragmentHistory.add("frag_learn");

            } else {
                // After recreation the FragmentManager has restored every fragment that was added,
                // so they are recovered by tag to avoid duplicates; tabs never visited come back
                // null and are created anew.
                learnFragment = getSupportFragmentManager().findFragmentByTag("frag_learn");
                testFragment = getSupportFragmentManager().findFragmentByTag("frag_test");
                funFragment = getSupportFragmentManager().findFragmentByTag("frag_fun");
                boxFragment = getSupportFragmentManager().findFragmentByTag("frag_box");
                adviserFragment = getSupportFragmentManager().findFragmentByTag("frag_adviser");
                if (testFragment == null) testFragment = new TestListFragment();
                if (funFragment == null) funFragment = new FunFragment();
                if (boxFragment == null) boxFragment = new CoinBoxFragment();
                if (adviserFragment == null) adviserFragment = new AdviserFragment();
            }
        }
        // endregion

        // region Navigation
        {
            DrawerLayout drawer = findViewById(R.id.drawer_layout);
            NavigationView navigationView = findViewById(R.id.nav_view);

            if (headerView == null) {
                ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                        this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
                drawer.setDrawerListener(toggle);
                toggle.syncState();
                navigationView.setNavigationItemSelectedListener(this);
                // The header must exist before bindHeader, which reads its views.
                headerView = navigationView.inflateHeaderView(R.layout.main_nav_header);
            }

            bindHeader();
        }
        // endregion

        // region Open fragment & go to activity fcm message
        {
            // A push message delivered with this activity picks a tab or opens another screen.
            MessageFcm messageFcm = getMessageFcm();
            if (messageFcm != null) {
                String type = messageFcm.getType();
                switch (type) {
                    case "notificationEndConsult":
                    case "notificationAdviser":
                    case "notificationRequestConsult": {
                        if (bottomNavigation != null) {
                            // Selecting the tab goes through the bottom navigation listener, which
                            // switches the fragment and records history.
                            bottomNavigation.setSelectedItemId(R.id.navigationAdviser);
                        }
                    }
                    break;

                    case "notificationGameRequestFriend":
                    case "notificationGameRequestFriendAccepted":
                    case "notificationGameRequestGroup":
                    case "notificationGameRequestGroupAccepted":
                    case "notificationRejectClanRequestForCaptain":
                    case "notificationUserRequestJoinToClan":
                    case "notificationAcceptedClanRequestForMembers":
                    case "notificationGroupGameResultForCaptain":
                    case "notificationGroupGameResultForMembers":
                    case "notificationRejectOrAcceptUserRequestJoinToClanByCaptain":
                    case "notificationRandomGame": {
                        if (bottomNavigation != null) {
                            bottomNavigation.setSelectedItemId(R.id.navigationFun);
                        }
                        // The event is posted to a later main-thread message instead of being sent
                        // while onCreate is still running.
                        new Handler().post(() -> App.postEvent(type));
                    }
                    break;

                    case "notificationProduct":
                        openActivityWithData(ActivityShop.class, messageFcm);
                        break;

                    case "notificationMessage":
                    case "notificationCoin": {
                        // Both activities are started; the detail screen, started last, appears on
                        // top, and leaving it returns to the friend pager.
                        openActivityWithExtras(ActivityFriendPager.class, new Item(0, "go to message"), messageFcm, "MESSAGE_FCM");
                        openActivityWithData(ActivityMessageFcmDetail.class, messageFcm);
                    }
                    break;

                    default: {
                        Item item;
                        // Group messages use item 4 and others item 2, the same items the drawer
                        // uses for its group and friend entries.
                        if (messageFcm.isGroup()) {
                            item = new Item(4, "go to group");
                        } else {
                            item = new Item(2, "go to friend");
                        }

                        openActivityWithExtras(ActivityFriendPager.class, item, messageFcm, "MESSAGE_FCM");
                    }
                }

            }

        }
        // endregion

        new Handler().postDelayed(this::showTutorial, 1500);


        // Register first coin
        if (!App.currentUser.isRegisterFirst()) {
            // Shown on every creation while the user's isRegisterFirst flag is false; the dialog's
            // result callback does nothing.
            DialogUtils.showDialog(context, "هدیه ورود", "10 سکه هدیه به عنوان اولین ورود", "تایید",
                    null, DialogUtils.DialogType.Coin, result -> {
                    });
        }

    }

    /**
     * Posted 1.5 s after onCreate. The tour runs only while the preference stored under this
     * class's name differs from that name; the name is saved before the tour shows, so later calls
     * skip it. Targets 1 to 5 are the tabs, 6 is the gem counter and 7 is the coin counter.
     */
    public final void showTutorial() {

        String fileName = ActivityMain.class.toString();
        String finishTutorial = loadPreference(fileName);
        if (!finishTutorial.equals(fileName)) {
            savePreference(fileName);

            List<TapTargetModel> tapTargets = new ArrayList<>();

            tapTargets.add(new TapTargetModel(1, bottomNavigation.findViewById(R.id.navigationLearn), 0,
                    "آموزش", "تمام آموزش های مورد نیاز به علاوه نمونه سوالات را در این قسمت مشاهده نمایید"));

            tapTargets.add(new TapTargetModel(2, bottomNavigation.findViewById(R.id.navigationTest), 0,
                    "آزمون", "انواع آزمون ها و طراحی سوال در این قسمت می باشد که اگر باهوش باشید می توانید سکه رایگان دریافت نمایید"));

            tapTargets.add(new TapTargetModel(3, bottomNavigation.findViewById(R.id.navigationFun), 0,
                    "سرگرمی", "بعد از درس می توانید کمی سرگرمی به علاوه آموزش ، همراه سکه رایگان داشته باشد"));

            tapTargets.add(new TapTargetModel(4, bottomNavigation.findViewById(R.id.navigationBox), 0,
                    "صندوق", "اگر نیاز به سکه داشتید ، می توانید از این قسمت تهیه نمایید"));

            tapTargets.add(new TapTargetModel(5, bottomNavigation.findViewById(R.id.navigationAdviser), 0,
                    "مشاوره", "اگر نیاز به مشاوره داشتید ، می توانید از این قسمت به صورت آنلاین مشاوره بگیرید"));

            tapTargets.add(new TapTargetModel(6, gemText, 0,
                    "مقدار الماس ها", "از قسمت صندوق یا قرعه کشی قابل افزایش می باشد"));

            tapTargets.add(new TapTargetModel(7, coinText, 0,
                    "مقدار سکه ها", "از قسمت صندوق یا شرکت در آزمون ، قرعه کشی ... قابل افزایش می باشد"));

            b.y.Utils.showGuide(this, tapTargets);
        }
    }

    /**
     * Shows the current user in the toolbar counters and the drawer header.
     */
    public void bindHeader() {
        NavigationView navigationView = findViewById(R.id.nav_view);
        // The default icon is set first and stays when the user is null or has no image URL;
        // otherwise Picasso replaces it.
        ImageView imageView = headerView.findViewById(R.id.imageView);
        imageView.setImageResource(R.drawable.ic_user2);

        if (App.currentUser != null) {
            // Setup header nav
            coinText = findViewById(R.id.txtCoin);
            coinText.setText(App.currentUser.getCoin() + "");

            gemText = findViewById(R.id.txtGem);
            gemText.setText(App.currentUser.getGem() + "");


            User user = App.currentUser;

            TextView textUser = headerView.findViewById(R.id.textUser);
            TextView textLevel = headerView.findViewById(R.id.textLevel);
            ProgressBar progress = headerView.findViewById(R.id.progressLevel);
            TextView tvProgressLevel = headerView.findViewById(R.id.tvProgressLevel);
            TextView textCrossSection = headerView.findViewById(R.id.textCrossSection);

            textUser.setText(user.getName() + " " + user.getFamily());

            imageView.setOnClickListener(view -> openActivity(ActivityProfile.class));
            // Tapping the name acts as a tap on the avatar, which opens the profile.
            textUser.setOnClickListener(view -> imageView.performClick());

            // crossSection indexes the grade name array directly and also controls the exam drawer
            // entry, which is visible when crossSection + 1 >= 10: a value of 9 shows it and 8
            // hides it.
            int crossSection = user.getCrossSection();
            String[] mosTahsilis = b.y.Utils.gradeNames();
            String crossSectionText = "مقطع تحصیلی : " + mosTahsilis[crossSection];
            textCrossSection.setText(crossSectionText);

            // The label reads point over the bar's max, so 30 points with 120 needed for the next
            // rank show "30/120".
            int point = user.getPoint();
            progress.setProgress(point);
            progress.setMax(user.getCountOfPointForNextRank());

            String pointText = point + "/" + progress.getMax();

            tvProgressLevel.setText(pointText);
            textLevel.setText(String.valueOf(user.getRank()));

            String image = user.getImage();
            if (!TextUtils.isEmpty(image)) {
                Picasso.get()
                        .load(image)
                        .into(imageView, null);
            }

            // Set change visibility the exam menu
            navigationView.getMenu().findItem(R.id.nav_exam)
                    .setVisible(crossSection + 1 >= 10);
        }
    }

    // region Override

    @Override
    public void onConnectivityChanged(boolean isConnected) {
        logInfo("onChangeNetwork: " + isConnected);
    }

    /**
     * Entries mapped to an Item open ActivityFriendPager with it after the switch: message 0,
     * recall 1, friend 2, birthday 3, group 4. Other entries start their screen or action
     * directly. The drawer closes for every entry.
     */
    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        int id = item.getItemId();

        Item requestObject = null;

        switch (id) {
            case R.id.nav_message:
                requestObject = new Item(0, "go to message");
                break;

            case R.id.nav_exam:
                openActivity(ActivityExam.class);
                break;

            case R.id.nav_recall:
                requestObject = new Item(1, "go to recall");
                break;

            case R.id.nav_friend:
                requestObject = new Item(2, "go to friend");
                break;

            case R.id.nav_group:
                requestObject = new Item(4, "go to group");
                break;

            case R.id.nav_birthday:
                requestObject = new Item(3, "go to birthday");
                break;

            case R.id.nav_lottery:
                openActivity(ActivityLottery.class);
                break;

            case R.id.nav_shop:
                openActivity(ActivityShop.class);
                break;

            case R.id.nav_share:
                shareApp();
                break;

            case R.id.nav_idea:
                openActivity(ActivitySuggestion.class);
                break;

            case R.id.nav_update:
                showUpdateDialog();
                break;

            case R.id.nav_about:
                openActivity(ActivityAbout.class);
                break;

            default:
                showToast(getString(R.string.commingSoon));
                break;
        }

        if (requestObject != null) openActivityWithData(ActivityFriendPager.class, requestObject);

        ((DrawerLayout) findViewById(R.id.drawer_layout)).closeDrawer(GravityCompat.START);
        return true;
    }

    // endregion

    // region Request

    public void fetchUserInfo(boolean showError) {
        // The answer comes back asynchronously as a SendEventBus and is handled by onReply.
        RequestSender.sendRequest(context, ApiEndpoint.GetUserInfo, App.currentUser);
    }

    // endregion

    // region Base Activity

    @Override
    public void onBackPressed() {
        DrawerLayout drawer = findViewById(R.id.drawer_layout);

        // An open drawer takes the first Back press and nothing else happens.
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
            return;
        }

        // On the learn tab, or with fewer than two recorded visits, Back needs a second press
        // within two seconds to exit.
        if (bottomNavigation.getSelectedItemId() == R.id.navigationLearn || fragmentHistory.size() < 2) {

            // First press at t shows the toast and stores t; a second press at t + 1500 passes t +
            // 2000 > t + 1500, so the activity finishes.
            if (lastBackPressTime + 2000 > System.currentTimeMillis()) {
                finish();

                // After finishing, the home screen is brought up in a new task.
                Intent startMain = new Intent(Intent.ACTION_MAIN);
                startMain.addCategory(Intent.CATEGORY_HOME);
                startMain.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(startMain);

            } else
                Toast.makeText(getBaseContext(), "برای خروج مجدد دکمه بازگشت را فشار دهید", Toast.LENGTH_SHORT).show();

            lastBackPressTime = System.currentTimeMillis();


        } else {

            // With history [learn, test, fun], fun and then test are removed, leaving [learn].
            // Selecting the Test tab makes the listener add test back, giving [learn, test]. The
            // second removal is needed because the listener re-adds the tag.
            fragmentHistory.remove(fragmentHistory.size() - 1);
            String tag = fragmentHistory.get(fragmentHistory.size() - 1);
            fragmentHistory.remove(fragmentHistory.size() - 1);

            switch (tag) {
                case "frag_learn":
                    bottomNavigation.setSelectedItemId(R.id.navigationLearn);
                    break;

                case "frag_test":
                    bottomNavigation.setSelectedItemId(R.id.navigationTest);
                    break;

                case "frag_fun":
                    bottomNavigation.setSelectedItemId(R.id.navigationFun);
                    break;

                case "frag_box":
                    bottomNavigation.setSelectedItemId(R.id.navigationBox);
                    break;

                case "frag_adviser":
                    bottomNavigation.setSelectedItemId(R.id.navigationAdviser);
                    break;
            }
        }
    }

    @Override
    public void onDestroy() {
        // Unregistration happens here rather than in onPause, so events reach the activity while
        // it is paused.
        App.unregisterIfRegistered(this);
        AudioPlayerService.stopPlayback();
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
        unregisterNetworkReceiver();
    }

    @Override
    public void onResume() {
        super.onResume();
        registerNetworkReceiver();

        logInfo("onResume");
        // Runs on every resume; together with fetchUserInfo, the counters are refreshed each time
        // the screen returns.
        App.register(this);
        fetchUserInfo(true);
    }

    /**
     * Only coin notices are handled; confirming the dialog fetches the user again so the new
     * balance appears.
     */
    @Subscribe
    public void onEvent(MessageFcm messageFcm) {
        String type = messageFcm.getType();
        switch (type) {
            case "notificationCoin": {
                DialogUtils.showDialog(context, messageFcm.getTitle(), messageFcm.getMessage(), "تایید", null,
                        DialogUtils.DialogType.Coin, result -> fetchUserInfo(true));
            }
            break;

        }
    }

    /**
     * The server's user replaces the stored one, and the header shows its name, level and
     * balances.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReply(SendEventBus reply) {
        // Only GetUserInfo replies with a body are used; other replies on the bus are ignored.
        if (ApiEndpoint.GetUserInfo.name().equals(reply.getAction()) && reply.getBody() != null) {
            User user = new Gson().fromJson(reply.getBody(), User.class);
            // The user is saved and assigned before bindHeader, which reads App.currentUser, so
            // the header shows the new values.
            app.getDatabase().userDao().insert(user);
            App.currentUser = user;
            bindHeader();
        }
    }

    /**
     * Finishes the activity whatever the event string is.
     */
    public void onFinishEvent(String event) {
        finish();
    }

    // endregion

}
