/*
 * Robolectric tests of RequestSender against a TestServer rule. The test class subscribes itself
 * to the event bus and collects every SendEventBus reply in a list. Each test sends a GetUserInfo
 * request and checks what reaches the bus and which toast is shown. The three cases are a
 * signed-in call, a refused call and a device with no network.
 */
package app.api;

import static com.norverio.phosphor.Screens.lastToast;
import static com.norverio.phosphor.Screens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;

import com.norverio.phosphor.TestServer;
import com.norverio.phosphor.base.App;
import com.norverio.phosphor.data.model.SendEventBus;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class RequestSenderTest {
    @Rule
    public TestServer server = new TestServer();

    /**
     * Filled on the main thread by onReply; the tests poll it through waitFor because replies
     * arrive asynchronously.
     */
    public final List<SendEventBus> replies = new ArrayList<>();
    private Activity activity;

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReply(SendEventBus reply) {
        replies.add(reply);
    }

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The class is registered before each test and unregistered after it, so replies from one
        // test never land in the next test's list.
        App.register(this);
    }

    @After
    public void tearDown() {
        App.unregisterIfRegistered(this);
    }

    @Test
    public void postsTheReplyOfTheSignedInUserOnTheBus() {
        server.signIn("09120000002");
        RequestSender.sendRequest(activity, ApiEndpoint.GetUserInfo, App.currentUser);
        waitFor(() -> replies.size() == 1);
        assertEquals("GetUserInfo", replies.get(0).getAction());
        assertTrue(replies.get(0).getBody().contains("\"userName\":\"ali_rezaei\""));
    }

    @Test
    public void refusedCallShowsTheServersMessageAndPostsNoBody() {
        // With no sign-in and a null body, the server refuses the call. A reply still reaches the
        // bus, but with a null body, and the server's message goes to a toast.
        RequestSender.sendRequest(activity, ApiEndpoint.GetUserInfo, null);
        waitFor(() -> replies.size() == 1);
        assertNull(replies.get(0).getBody());
        assertEquals("ابتدا وارد حساب کاربری شوید", lastToast());
    }

    @Test
    public void offlineDeviceGetsTheNetworkErrorAndSendsNothing() throws Exception {
        ConnectivityManager connectivity = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network, RequestSender stops before any request goes out.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        RequestSender.sendRequest(activity, ApiEndpoint.GetUserInfo, null);
        // Submitting an empty task and waiting on it gives the request's queued work on EXECUTOR
        // its turn before the asserts; idling the main looper then runs what that work posted
        // back, such as the toast.
        RequestSender.EXECUTOR.submit(() -> { }).get();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(activity.getString(com.norverio.phosphor.R.string.errNetwork), lastToast());
        assertTrue(replies.isEmpty());
    }
}
