package app.game.request;

import static com.norverio.phosphor.Screens.idle;
import static com.norverio.phosphor.Screens.nextStarted;
import static com.norverio.phosphor.Screens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.norverio.phosphor.R;
import com.norverio.phosphor.TestServer;
import com.norverio.phosphor.data.model.Item;
import com.norverio.phosphor.data.model.test.Question;
import com.norverio.phosphor.ui.activity.ActivityFun;

import app.api.ApiEndpoint;
import app.api.RequestSender;
import app.ui.dialog.DialogUtils;

import com.google.gson.JsonElement;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/** Drives the fun screens as their users do: one user at a time, playing the games to the result. */
public class FunScreens {
    private final TestServer server;
    private ActivityController<?> shown;

    public FunScreens(TestServer server) {
        this.server = server;
    }

    /** Opens a screen as the signed-in user; the screen of the user before is stopped. */
    public <T extends Activity> T open(String mobile, Class<T> type, Item data) {
        if (shown != null) shown.pause().stop();
        server.signIn(mobile);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), type);
        if (data != null) intent.putExtra("data", data);
        ActivityController<T> screen = Robolectric.buildActivity(type, intent).setup();
        shown = screen;
        return screen.get();
    }

    /** Comes back to the screen last opened, as after closing the one above it. */
    public void back() {
        shown.pause().stop().restart().resume();
    }

    public int coins(String mobile) {
        return server.server.userByMobile(mobile).get("coin").getAsInt();
    }

    /** Sends a request as the user straight to the server (for the state a test starts from). */
    public String call(String mobile, ApiEndpoint endpoint, String json) throws IOException {
        server.server.userByMobile(mobile).addProperty("token", "token-" + mobile);
        HttpURLConnection connection = (HttpURLConnection) new URL("http://127.0.0.1:8080/" + endpoint.path).openConnection();
        connection.setDoOutput(true);
        connection.setRequestProperty("Token", "token-" + mobile);
        connection.getOutputStream().write(json.getBytes(StandardCharsets.UTF_8));
        return RequestSender.read(connection.getInputStream());
    }

    /** A row of a list, laying the list out first when its window has not. */
    public static View row(RecyclerView list, int position) {
        idle(10);
        if (list.findViewHolderForAdapterPosition(position) == null) {
            list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
            list.layout(0, 0, 720, 4000);
        }
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    public static void click(RecyclerView list, int position) {
        row(list, position).performClick();
    }

    public static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /** The message of the dialog shown; confirm presses its first button. */
    public static String message(boolean confirm) {
        waitFor(() -> DialogUtils.dialogShowing);
        String message = text(DialogUtils.dialog.getWindow().getDecorView(), R.id.dialogMessage);
        if (confirm) DialogUtils.dialog.findViewById(R.id.left).performClick();
        return message;
    }

    /** Waits for the app to start the screen and opens it. */
    public static <T extends Activity> T opened(Class<T> type) {
        return openedScreen(type).get();
    }

    /** Waits for the app to start the screen and opens it; the controller leaves it and comes back. */
    public static <T extends Activity> ActivityController<T> openedScreen(Class<T> type) {
        Intent[] next = new Intent[1];
        waitFor(() -> (next[0] = nextStarted()) != null);
        assertEquals(type.getName(), next[0].getComponent().getClassName());
        return Robolectric.buildActivity(type, next[0]).setup();
    }

    /** The game or clan list shown over the screen. */
    public static RequestGameFragment list(FragmentActivity activity) {
        idle(10);
        return (RequestGameFragment) activity.getSupportFragmentManager().findFragmentByTag(RequestGameFragment.TAG);
    }

    /** Answers every question of the game that opened, rightly or not, and returns the result shown. */
    public String play(boolean right) {
        ActivityFun game = opened(ActivityFun.class);
        QuestionFragment questions = (QuestionFragment) game.getCurrentFragment();
        View[] options = {questions.option1Layout, questions.option2Layout, questions.option3Layout, questions.option4Layout};
        for (Question question : questions.questions) {
            int answer = 0;
            for (JsonElement q : server.server.data.getAsJsonArray("funQuestions")) {
                if (q.getAsJsonObject().get("id").getAsInt() == question.getId()) answer = q.getAsJsonObject().get("answer").getAsInt();
            }
            options[(right ? answer : answer % 4 + 1) - 1].performClick();
            idle(2000);
        }
        String result = message(true);
        assertTrue(game.isFinishing());
        return result;
    }
}
