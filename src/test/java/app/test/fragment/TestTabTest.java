/*
 * Robolectric tests cover the Test tab and the test screens against TestServer, on a 1000dp-tall
 * screen. titles reads only attached rows, so lists need room to show all of theirs. testTab
 * writes the user's coins into the server record before sign-in and opens the tab. settings builds
 * ActivityTest directly from a TestType item, and choose, submit and start fill in the first
 * book's pages and wait for the QuestionFragment. DialogUtils keeps its dialog in static fields,
 * so forgetDialog runs after each test and tap dismisses before clicking; shown reads the message
 * from that field. The timer checks move the clock with idle and then compare the question shown.
 */
package app.test.fragment;

import static com.norverio.phosphor.Screens.idle;
import static com.norverio.phosphor.Screens.lastToast;
import static com.norverio.phosphor.Screens.nextStarted;
import static com.norverio.phosphor.Screens.openNext;
import static com.norverio.phosphor.Screens.texts;
import static com.norverio.phosphor.Screens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.norverio.phosphor.R;
import com.norverio.phosphor.TestServer;
import com.norverio.phosphor.base.App;
import com.norverio.phosphor.data.model.Item;
import com.norverio.phosphor.data.model.enums.TestType;
import com.norverio.phosphor.ui.activity.ActivityMain;
import com.norverio.phosphor.ui.activity.ActivityQuestionImage;
import com.norverio.phosphor.ui.activity.ActivityTest;

import app.ui.dialog.DialogUtils;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1000dp")
public class TestTabTest {
    @Rule
    public TestServer server = new TestServer();

    @After
    public void tearDown() {
        // Runs after each test so static dialog state cannot carry into the next test run in the
        // same process.
        forgetDialog();
    }

    /** A dialog left on an earlier screen would be reused by the next one (DialogUtils keeps it). */
    public static void forgetDialog() {
        // Both static fields are reset together, so the next screen finds neither a dialog nor the
        // flag saying one is showing.
        DialogUtils.dialog = null;
        DialogUtils.dialogShowing = false;
    }

    /** Signs the user in with the given coins and opens the Test tab of the main screen. */
    public static RecyclerView testTab(TestServer server, String mobile, int coin) {
        // addProperty replaces any earlier value, so calling testTab again with other coins, as
        // one test does, resets the balance before signing in.
        server.server.userByMobile(mobile).addProperty("coin", coin);
        server.signIn(mobile);
        ActivityMain main = Robolectric.buildActivity(ActivityMain.class).setup().get();
        // The bottom-navigation click replaces the shown fragment; idle lets that happen before
        // the fragment is looked up by the tag "frag_test".
        main.findViewById(R.id.navigationTest).performClick();
        idle(100);
        return ((TestListFragment) main.getSupportFragmentManager().findFragmentByTag("frag_test")).recyclerView;
    }

    /** The titles of the rows of a list. */
    public static List<String> titles(RecyclerView list) {
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            titles.add(((TextView) list.getChildAt(i).findViewById(R.id.title)).getText().toString());
        }
        return titles;
    }

    /** The message of the dialog on screen, or null when none is. */
    public static String shown() {
        return DialogUtils.dialog == null ? null : ((TextView) DialogUtils.dialog.findViewById(R.id.dialogMessage)).getText().toString();
    }

    /** Taps the test kind at the position; returns the message shown, or null when none is. */
    public static String tap(RecyclerView tab, int position) {
        // Dismissing first makes shown() report the dialog of this click, not one left over from
        // the previous tap.
        DialogUtils.dismissDialog();
        tab.getChildAt(position).performClick();
        return shown();
    }

    /** The settings screen of a test kind, its books loaded. */
    public static TestSettingFragment settings(TestType type) {
        // The Item's id is the TestType value, which is how ActivityTest tells the kinds apart;
        // the Test tab list is not involved.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ActivityTest.class).putExtra("data", new Item(type.getValue(), "آزمون"));
        ActivityTest screen = Robolectric.buildActivity(ActivityTest.class, intent).setup().get();
        TestSettingFragment setting = (TestSettingFragment) screen.getCurrentFragment();
        // The adapter is set once the books have arrived, so rows exist before choose reads them.
        waitFor(() -> setting.adapter != null);
        idle(100);
        return setting;
    }

    /** Checks the book at the position and types its pages. */
    public static void choose(TestSettingFragment setting, int position, String start, String end) {
        View row = setting.recyclerView.getChildAt(position);
        // The row's check view is clicked before the pages are typed into the same row.
        row.findViewById(R.id.chkGroup).performClick();
        ((EditText) row.findViewById(R.id.edtPageStart)).setText(start);
        ((EditText) row.findViewById(R.id.edtPageEnd)).setText(end);
    }

    /**
     * Opens the settings of the kind and submits the first book with the pages passed, exactly as
     * typed, so an empty end stays empty.
     */
    static QuestionFragment start(TestType type, String start, String end) {
        return submit(settings(type), start, end);
    }

    /** Chooses the pages of the first book, submits and waits for the question screen. */
    static QuestionFragment submit(TestSettingFragment setting, String start, String end) {
        ActivityTest screen = (ActivityTest) setting.getActivity();
        choose(setting, 0, start, end);
        setting.btnSubmit.performClick();
        // Waits until ActivityTest swaps in the QuestionFragment; idle(0) is used so its timer
        // still shows its starting value when the tests read it, e.g. "10" for a fast test.
        waitFor(() -> screen.getCurrentFragment() instanceof QuestionFragment);
        idle(0);
        return (QuestionFragment) screen.getCurrentFragment();
    }

    @Test
    public void testTabListsTheFiveKindsOfTheGradeAndOpensTheChosenOne() {
        RecyclerView tab = testTab(server, "09120000002", 20);
        assertEquals(Arrays.asList("آزمون مقطعی", "آزمون پایانی", "آزمون سریع", "آزمون عادی", "آزمون آزاد"), titles(tab));
        // With 20 coins, tapping the third kind shows no message and opens ActivityTest carrying
        // the TestFast id.
        assertNull(tap(tab, 2));
        Intent started = nextStarted();
        assertEquals(ActivityTest.class.getName(), started.getComponent().getClassName());
        assertEquals(TestType.TestFast.getValue(), ((Item) started.getSerializableExtra("data")).getId());
    }

    @Test
    public void fastAndNormalNeedTwoCoinsAndFreeOne() {
        // With 1 coin the kinds at 2 and 3 are refused and the one at 4 opens; with 0 coins the
        // one at 4 is refused too while 0 still opens, so 2 and 3 need more than 1 coin, 4 needs 1
        // and 0 none.
        RecyclerView tab = testTab(server, "09120000002", 1);
        String notEnough = tab.getContext().getString(R.string.not_enough_coin);
        assertEquals(notEnough, tap(tab, 2));
        assertEquals(notEnough, tap(tab, 3));
        assertNull(tap(tab, 4));
        assertEquals(ActivityTest.class.getName(), nextStarted().getComponent().getClassName());

        tab = testTab(server, "09120000002", 0);
        assertEquals(notEnough, tap(tab, 4));
        assertNull(tap(tab, 0));
        assertEquals(ActivityTest.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void fastTestGivesElevenSecondsAQuestionAndShowsTheServersMarking() {
        server.signIn("09120000002");
        TestSettingFragment setting = settings(TestType.TestFast);
        assertEquals(Arrays.asList("ریاضی هفتم", "علوم هفتم"), texts(setting.recyclerView));
        // Pages 1 to 15 of the first book give the two questions checked below.
        QuestionFragment questions = submit(setting, "1", "15");
        assertEquals("سوال 1 : حاصل 3 × (4 + 2) کدام است؟", questions.txtQuestion.getText().toString());
        assertEquals("10", questions.txtTime.getText().toString());
        // 11000 ms runs past the timer that started at "10" with no answer, so the second question
        // is shown.
        idle(11000);
        assertEquals("سوال 2 : کوچک ترین عدد اول کدام است؟", questions.txtQuestion.getText().toString());
        questions.layoutOption3.performClick();
        // Option 3 answers the last question; the idle lets the answer's delay pass before the
        // result dialog is awaited.
        idle(1500);
        waitFor(() -> DialogUtils.dialog != null);
        assertEquals("پاسخ صحیح: 1 از 2\nنمره: 50 درصد\nسکه دریافتی: 1", shown());
        // The balance is read from App.currentUser, the client's copy of the user, after the
        // result has come.
        assertEquals(19, App.currentUser.getCoin());
        // The result dialog's left button closes the test screen.
        DialogUtils.dialog.findViewById(R.id.left).performClick();
        assertTrue(questions.getActivity().isFinishing());
    }

    @Test
    public void normalTestGivesTwentyOneSecondsAndACrossTestNoTimer() {
        server.signIn("09120000002");
        QuestionFragment questions = start(TestType.TestNormal, "1", "15");
        assertEquals("20", questions.txtTime.getText().toString());
        // After 11000 ms the normal test is still on question 1; after 21000 ms in total it has
        // moved to question 2.
        idle(11000);
        assertEquals("سوال 1 : حاصل 3 × (4 + 2) کدام است؟", questions.txtQuestion.getText().toString());
        idle(10000);
        assertEquals("سوال 2 : کوچک ترین عدد اول کدام است؟", questions.txtQuestion.getText().toString());

        // The cross test takes only a start page, 30, with the end left empty, and it shows no
        // time layout.
        questions = start(TestType.TestCross, "30", "");
        assertEquals(View.GONE, questions.layoutTime.getVisibility());
        assertEquals("سوال 1 : مجموع زاویه های داخلی مثلث چند درجه است؟", questions.txtQuestion.getText().toString());
    }

    @Test
    public void settingsSayWhenNoBookOrAnUntestedBookIsChosenOrThePagesHaveNoQuestions() {
        server.signIn("09120000002");
        TestSettingFragment setting = settings(TestType.TestFast);
        // Submitting with no book checked shows a toast; idle(0) lets it be posted.
        setting.btnSubmit.performClick();
        idle(0);
        assertEquals("درسی انتخاب نشده است", lastToast());

        // Checking the second book gives a dialog message instead of a toast.
        choose(setting, 1, "1", "30");
        setting.btnSubmit.performClick();
        assertEquals("صفحات مورد نظر خود را انتخاب کنید!", shown());

        setting = settings(TestType.TestCross);
        // Pages 50 to 60 of the first book have no questions: the server's answer gives a toast
        // and the settings stay visible.
        choose(setting, 0, "50", "60");
        setting.btnSubmit.performClick();
        waitFor(() -> "برای صفحات انتخاب شده سوالی وجود ندارد".equals(lastToast()));
        assertTrue(setting.isVisible());
    }

    @Test
    public void questionImageOpensFullSizeAndClosesWhenTheTimeIsNearlyUp() {
        server.signIn("09120000002");
        QuestionFragment questions = start(TestType.TestFast, "20", "20");
        questions.imgQuestion.performClick();
        // Tapping the question image opens ActivityQuestionImage with the image's server URL as
        // its data.
        ActivityQuestionImage image = openNext(ActivityQuestionImage.class);
        assertEquals("http://127.0.0.1:8080/Files/question-square.png", image.getData());
        // The screen is still open after 5000 ms and finishing once 7000 ms in total have passed.
        idle(5000);
        assertFalse(image.isFinishing());
        idle(2000);
        assertTrue(image.isFinishing());
    }

    @Test
    public void aQuestionWithoutAnImageShowsNoneOfTheQuestionBefore() {
        server.signIn("09120000002");
        // In pages 20 to 40 the first question has an image and the second has none.
        QuestionFragment questions = start(TestType.TestFast, "20", "40");
        // The image is loaded asynchronously, so the test waits for a drawable before checking it
        // is shown.
        waitFor(() -> questions.imgQuestion.getDrawable() != null);
        assertTrue(questions.imgQuestion.isShown());
        questions.layoutOption3.performClick();
        idle(1500);
        assertEquals("سوال 2 : مجموع زاویه های داخلی مثلث چند درجه است؟", questions.txtQuestion.getText().toString());
        // Moving on hides the image view, so the first question's picture is not left on screen.
        assertFalse(questions.imgQuestion.isShown());
    }
}
