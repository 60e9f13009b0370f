/*
 * Exercises push messaging from delivery to the screens it opens, under Robolectric. deliver()
 * feeds data messages to MyFirebaseMessagingService as the messaging library does. The tests then
 * read back the posted notifications, the dialogs of an open Main and the chain of screens a
 * tapped notification starts. A notification's content intent starts the splash, which passes
 * MESSAGE_FCM on to Main or to the adviser screen, and Main opens the tab or screen of the message
 * type. started() and openNext take activities from Robolectric's record of started screens in the
 * order they were started, so each test must read them in the order the app starts them.
 */
package com.norverio.phosphor.ui.activity;

import static com.norverio.phosphor.Screens.idle;
import static com.norverio.phosphor.Screens.nextStarted;
import static com.norverio.phosphor.Screens.openNext;
import static com.norverio.phosphor.Screens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.text.Spanned;
import android.text.style.StyleSpan;
import android.widget.TextView;

import b.y.Utils;

import com.google.firebase.messaging.FirebaseMessaging;
import com.norverio.phosphor.R;
import com.norverio.phosphor.TestServer;
import com.norverio.phosphor.data.model.Item;
import com.norverio.phosphor.data.model.user.MessageFcm;
import com.norverio.phosphor.data.model.user.UserGroup;
import com.norverio.phosphor.receiver.MyFirebaseMessagingService;

import app.ui.dialog.DialogUtils;
import app.ui.dialog.NotificationHelper;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class PushTest {
    @Rule
    public TestServer server = new TestServer();

    @Before
    public void setUp() {
        // The helper keeps the manager of the first app it saw; each test has a new app.
        NotificationHelper.notificationManager = null;
    }

    /** Delivers a data message to the service as Google's messaging service does. */
    static void deliver(String type, int id, String title, String message, boolean group) {
        // Every value is put as a string, the id and isGroup included, since data messages carry
        // only strings. The sender's name, family and image are the same for every delivery.
        Intent push = new Intent("com.google.firebase.MESSAGING_EVENT")
                .putExtra("from", "/topics/all").putExtra("type", type).putExtra("id", String.valueOf(id))
                .putExtra("title", title).putExtra("message", message).putExtra("name", "مریم")
                .putExtra("family", "نوری").putExtra("image", "http://127.0.0.1:8080/Files/notice.png").putExtra("isGroup", String.valueOf(group));
        // Creating the service and starting it with the intent is what routes the message to its
        // handler; the flags are 0 and the start id is 1.
        Robolectric.buildService(MyFirebaseMessagingService.class, push).create().startCommand(0, 1);
    }

    static Notification notification(int id) {
        // Reads the notification posted under this id from the helper's shadowed manager. It
        // returns null when none was posted, which the tests use to show that an open screen took
        // the message.
        return shadowOf(NotificationHelper.getNotificationManager(RuntimeEnvironment.getApplication())).getNotification(id);
    }

    /** The next screen the app started, checked to be of the class. */
    static Intent started(Class<?> type) {
        Intent intent = nextStarted();
        // Fails when the app started a different screen next, so a wrong route shows up here
        // rather than as a later cast error.
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /** Main as the splash opens it for a tapped notification of the type. */
    static ActivityMain mainFor(String type, boolean group) {
        MessageFcm fcm = new MessageFcm();
        fcm.setType(type);
        fcm.setGroup(group);
        // The message goes in as the MESSAGE_FCM extra, the same key the splash passes on to Main
        // in the tests below.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ActivityMain.class).putExtra("MESSAGE_FCM", fcm);
        return Robolectric.buildActivity(ActivityMain.class, intent).setup().get();
    }

    @Test
    public void coinMessageReachesTheOpenMainAndItsNotificationOpensThePagerAndTheDetail() throws Exception {
        server.signIn("09120000002");
        Robolectric.buildActivity(ActivityMain.class).setup();
        // With Main resumed, the coin message both shows a dialog in it and posts notification 7.
        deliver("notificationCoin", 7, "هدیه", "۵ سکه هدیه گرفتید", false);

        assertTrue(DialogUtils.dialog.isShowing());
        assertEquals("۵ سکه هدیه گرفتید", ((TextView) DialogUtils.dialog.findViewById(R.id.dialogMessage)).getText().toString());
        Notification shown = notification(7);
        assertEquals("هدیه", shown.extras.getString(Notification.EXTRA_TITLE));

        // Sending the content intent imitates a tap. It starts the splash, which starts Main with
        // the message once its 1500 ms delay has passed.
        shown.contentIntent.send();
        openNext(ActivitySplash.class);
        idle(1500);
        Intent next = started(ActivityMain.class);
        Robolectric.buildActivity(ActivityMain.class, next).setup();
        // Started last, so it is on top of the pager and comes out of the record first.
        MessageFcm detail = (MessageFcm) openNext(ActivityMessageFcmDetail.class).getData();
        assertEquals("notificationCoin", detail.getType());
        assertEquals(7, detail.getId());
        Intent pager = started(ActivityFriendPager.class);
        // The pager gets an Item with id 0 along with the message itself.
        assertEquals(0, ((Item) pager.getSerializableExtra("data")).getId());
        assertEquals(7, ((MessageFcm) pager.getSerializableExtra("MESSAGE_FCM")).getId());
    }

    @Test
    public void detailScreenShowsTheTitleTheHtmlMessageAndTheImage() {
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        // The test server serves a 40 by 20 PNG so that the image width can be checked once it has
        // loaded.
        Bitmap.createBitmap(40, 20, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        MessageFcm fcm = new MessageFcm();
        fcm.setTitle("آزمون جمعه");
        fcm.setMessage("آزمون <b>جمعه</b> برگزار می شود");
        fcm.setImage(server.server.putFile("notice.png", png.toByteArray()));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ActivityMessageFcmDetail.class).putExtra("data", fcm);
        ActivityMessageFcmDetail detail = Robolectric.buildActivity(ActivityMessageFcmDetail.class, intent).setup().get();

        assertEquals("آزمون جمعه", detail.titleTextView.getText().toString());
        Spanned message = (Spanned) detail.messageTextView.getText();
        // The message is parsed as HTML: the tags are gone from the text, and the bold part
        // becomes exactly one StyleSpan.
        assertEquals("آزمون جمعه برگزار می شود", message.toString());
        assertEquals(1, message.getSpans(0, message.length(), StyleSpan.class).length);
        // The image loads in the background; a bitmap width of 40 shows that the served PNG was
        // set.
        waitFor(() -> detail.imageView.getDrawable() instanceof BitmapDrawable
                && ((BitmapDrawable) detail.imageView.getDrawable()).getBitmap().getWidth() == 40);
    }

    @Test
    public void mainSubscribesToTheTopicsOfTheUsersGradeAndSex() {
        // The topics set is cleared before each sign-in, so the list holds only what this Main
        // subscribed to, in subscription order.
        FirebaseMessaging.getInstance().topics.clear();
        server.signIn("09120000003");
        Robolectric.buildActivity(ActivityMain.class).setup();
        // The first two topics are the same for both users; only the last two follow the user's
        // sex.
        assertEquals(Arrays.asList("all", "gpd6", "gdall", "gd6"), new ArrayList<>(FirebaseMessaging.getInstance().topics));

        // Any sex other than 1 takes the "p" topics.
        FirebaseMessaging.getInstance().topics.clear();
        server.signIn("09120000002");
        Robolectric.buildActivity(ActivityMain.class).setup();
        assertEquals(Arrays.asList("all", "gpd6", "gpall", "gp6"), new ArrayList<>(FirebaseMessaging.getInstance().topics));
    }

    @Test
    public void networkReceiverTellsTheResumedMainWhenConnectivityChanges() {
        server.signIn("09120000002");
        ActivityController<ActivityMain> main = Robolectric.buildActivity(ActivityMain.class).setup();
        Context app = RuntimeEnvironment.getApplication();
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // This first broadcast arrives while a network is active and is logged as true. After the
        // active network is set to null, the second is logged as false. Each idle(0) runs the
        // posted delivery before the next change.
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        idle(0);
        shadowOf(cm).setActiveNetworkInfo(null);
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        idle(0);
        // Paused, Main has unregistered the receiver and hears no more.
        main.pause();
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        idle(0);

        ArrayList<String> heard = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("ActivityMain")) {
            if (item.msg.startsWith("onChangeNetwork")) heard.add(item.msg);
        }
        // Exactly two entries prove that the broadcast sent after the pause was not heard.
        assertEquals(Arrays.asList("onChangeNetwork: true", "onChangeNetwork: false"), heard);
    }

    @Test
    public void tappedMessagesOpenTheTabOrScreenOfTheirType() {
        // An adviser's tap goes to the adviser screen instead of Main, with the message;
        // the others reach Main, which routes them by type.
        server.signIn("09120000001");
        MessageFcm fcm = new MessageFcm();
        fcm.setType("notificationRequestConsult");
        // For this user the splash routes a consult request to the adviser screen. Idling 1500 ms
        // lets the splash delay pass before the started intent is read.
        Robolectric.buildActivity(ActivitySplash.class, new Intent().putExtra("MESSAGE_FCM", fcm)).setup();
        idle(1500);
        Intent adviser = started(ActivityAdviser.class);
        assertEquals("notificationRequestConsult", ((MessageFcm) adviser.getSerializableExtra("MESSAGE_FCM")).getType());

        server.signIn("09120000002");
        // An ended consult only selects the adviser tab in Main.
        assertEquals(R.id.navigationAdviser, mainFor("notificationEndConsult", false).bottomNavigation.getSelectedItemId());

        ActivityMain fun = mainFor("notificationGameRequestFriend", false);
        assertEquals(R.id.navigationFun, fun.bottomNavigation.getSelectedItemId());
        // The game screen is started from a posted task, so idle(0) is needed before its intent is
        // in the record. Main itself stays open beneath it.
        idle(0);
        Intent game = started(ActivityFunFriend.class);
        assertEquals("notificationGameRequestFriend", ((Item) game.getSerializableExtra("data")).getData());
        assertFalse(fun.isFinishing());
        mainFor("notificationUserRequestJoinToClan", false);
        idle(0);
        // A clan join request likewise starts the group game screen only after the posted step
        // runs.
        started(ActivityGroupGame.class);

        mainFor("notificationProduct", false);
        // Product messages start the shop at once, with no idle, carrying the message as the data
        // extra.
        assertEquals("notificationProduct", ((MessageFcm) started(ActivityShop.class).getSerializableExtra("data")).getType());
        mainFor("notificationChat", true);
        // The pager page follows the group flag: a group chat opens the Item with id 4, a private
        // chat the one with id 2.
        assertEquals(4, ((Item) started(ActivityFriendPager.class).getSerializableExtra("data")).getId());
        mainFor("notificationChat", false);
        assertEquals(2, ((Item) started(ActivityFriendPager.class).getSerializableExtra("data")).getId());
    }

    @Test
    public void theOpenChatOrAdviserTabTakesItsMessageAndOthersAreNotified() {
        server.signIn("09120000002");
        UserGroup group = new UserGroup();
        group.setId(5);
        group.setGroup(true);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ActivityChat.class).putExtra("data", group);
        // While the chat for id 5 is open, a chat message with that id posts no notification, but
        // messages with other ids still do.
        ActivityController<ActivityChat> chat = Robolectric.buildActivity(ActivityChat.class, intent).setup();
        deliver("notificationChat", 5, "", "سلام", false);
        assertNull(notification(5));
        deliver("notificationChat", 6, "", "سلام", false);
        // A private chat notification is titled with the sender's name and family from the
        // message.
        assertEquals("مریم نوری", notification(6).extras.getString(Notification.EXTRA_TITLE));
        deliver("notificationChat", 8, "گروه", "سلام", true);
        // In a group message the text puts the sender before the message, separated by " : ".
        assertEquals("مریم نوری : سلام", notification(8).extras.getString(Notification.EXTRA_TEXT));
        // The chat is paused before Main opens, so only Main is resumed for the messages below.
        chat.pause();

        ActivityMain main = Robolectric.buildActivity(ActivityMain.class).setup().get();
        // With the adviser tab selected, a consult request posts no notification, while a general
        // message still does.
        main.bottomNavigation.setSelectedItemId(R.id.navigationAdviser);
        idle(0);
        deliver("notificationRequestConsult", 9, "", "درخواست مشاوره", false);
        assertNull(notification(9));
        deliver("notificationMessage", 10, "اطلاعیه", "<b>کلاس</b> فردا", false);
        // The notification text has the HTML tags removed.
        assertEquals("کلاس فردا", notification(10).extras.getString(Notification.EXTRA_TEXT));
    }

    @Test
    public void eachNotificationOpensWithItsOwnMessage() throws Exception {
        server.signIn("09120000002");
        deliver("notificationChat", 6, "", "سلام", false);
        deliver("notificationChat", 8, "", "خداحافظ", false);
        // Tapping the first of two notifications must open the splash with id 6, so each
        // notification's intent keeps its own message rather than the last one delivered.
        notification(6).contentIntent.send();
        assertEquals(6, ((MessageFcm) started(ActivitySplash.class).getSerializableExtra("MESSAGE_FCM")).getId());
    }

    @Test
    public void theServiceStoresANewTokenInThePreferences() {
        // A NEW_TOKEN intent carries the token in the token extra, and the service writes it to
        // the fcmToken preference.
        Intent token = new Intent("com.google.firebase.messaging.NEW_TOKEN").putExtra("token", "fcm-token-1");
        Robolectric.buildService(MyFirebaseMessagingService.class, token).create().startCommand(0, 1);
        assertEquals("fcm-token-1", Utils.readPreference(RuntimeEnvironment.getApplication(), "fcmToken"));
    }
}
