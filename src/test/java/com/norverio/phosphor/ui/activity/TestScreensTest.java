/*
 * Tests the question and exam screens against the local test server, using shared helpers from
 * TestTabTest that open the test settings and test tabs, pick books and pages and read the dialog
 * on screen. Adding a question runs from the settings fragment, through a confirm dialog, to the
 * add-question form, and the result is checked in the server's question array. The report-card
 * upload passes through picker, gallery and crop steps, and the test feeds each started activity's
 * result back by hand. Exam pages open in ActivityWebView, where load fetches each page and calls
 * the web view client's callbacks so the screen reacts as it would to a real load.
 */
package com.norverio.phosphor.ui.activity;

import static app.test.fragment.TestTabTest.choose;
import static app.test.fragment.TestTabTest.forgetDialog;
import static app.test.fragment.TestTabTest.settings;
import static app.test.fragment.TestTabTest.shown;
import static app.test.fragment.TestTabTest.tap;
import static app.test.fragment.TestTabTest.testTab;
import static app.test.fragment.TestTabTest.titles;
import static com.norverio.phosphor.Screens.idle;
import static com.norverio.phosphor.Screens.lastToast;
import static com.norverio.phosphor.Screens.openNext;
import static com.norverio.phosphor.Screens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.navigation.NavigationView;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.norverio.phosphor.R;
import com.norverio.phosphor.TestServer;
import com.norverio.phosphor.base.App;
import com.norverio.phosphor.data.model.Item;
import com.norverio.phosphor.data.model.enums.TestType;
import com.vansuita.pickimage.dialog.PickImageDialog;
import com.yashoid.instacropper.InstaCropperActivity;

import app.test.fragment.TestSettingFragment;
import app.ui.dialog.DialogUtils;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWebView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Collections;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class TestScreensTest {
    @Rule
    public TestServer server = new TestServer();

    @After
    public void tearDown() {
        // Runs the shared helpers' forgetDialog after every test, since the dialog the tests read
        // lives in static fields that outlast a test.
        forgetDialog();
    }

    private JsonArray questions() {
        // This is the live array the server stores, so comparing its size before and after a
        // submit shows whether a question was added.
        return server.server.data.getAsJsonArray("questions");
    }

    private static ActivityAddQuestion fill(ActivityAddQuestion form, String... texts) {
        // The six texts go to the question, the four options and the answer, in that order; fewer
        // than six texts would throw.
        EditText[] inputs = {form.questionInput, form.option1Input, form.option2Input, form.option3Input, form.option4Input, form.answerInput};
        for (int i = 0; i < inputs.length; i++) inputs[i].setText(texts[i]);
        form.submitButton.performClick();
        return form;
    }

    @Test
    public void addButtonOpensTheFormForTheChosenBookAndPageAndSendsTheQuestion() {
        server.signIn("09120000002");
        TestSettingFragment setting = settings(TestType.TestCross);
        // Selects book row 0 with page 33; the add button then asks for confirmation before
        // opening the form.
        choose(setting, 0, "33", "");
        setting.fabAdd.performClick();
        DialogUtils.dialog.findViewById(R.id.left).performClick();
        ActivityAddQuestion form = fill(openNext(ActivityAddQuestion.class), "حاصل 7 × 8 کدام است؟", "54", "56", "63", "64", "2");
        waitFor(() -> shown() != null);
        assertEquals("سوال شما برای درس ریاضی هفتم ثبت شد", shown());
        // The last entry is the question just sent; book row 0 is content group 101, and page 33
        // is the page chosen.
        JsonObject added = questions().get(questions().size() - 1).getAsJsonObject();
        assertEquals("حاصل 7 × 8 کدام است؟", added.get("question").getAsString());
        assertEquals(101, added.get("contentGroupId").getAsInt());
        assertEquals(33, added.get("page").getAsInt());
        // Confirming the success dialog closes the form.
        DialogUtils.dialog.findViewById(R.id.left).performClick();
        assertTrue(form.isFinishing());
    }

    @Test
    public void addingAQuestionNeedsOneBookWithItsPageAndEveryField() {
        server.signIn("09120000002");
        TestSettingFragment setting = settings(TestType.TestCross);
        // With no book chosen the add button only toasts, and idle(0) lets that toast post.
        setting.fabAdd.performClick();
        idle(0);
        assertEquals("درسی انتخاب نشده است", lastToast());
        // Two books are chosen, row 0 with no page and row 1 with page 5, which is refused.
        // Unticking row 1 leaves row 0, which is then refused for having no page.
        choose(setting, 0, "", "");
        choose(setting, 1, "5", "");
        setting.fabAdd.performClick();
        assertEquals("لطفا فقط یک درس را انتخاب نمایید", shown());
        DialogUtils.dismissDialog();
        setting.recyclerView.getChildAt(1).findViewById(R.id.chkGroup).performClick();
        setting.fabAdd.performClick();
        assertEquals("لطفا مشخص کنید سوالی که برای درس \nریاضی هفتم\nطرح میکنید از کدام صفحه میباشد.", shown());

        // Opens the form directly with row 1's content group to test the form's own check. Option
        // 2 is empty, so the submit is refused and the server's count stays the same.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ActivityAddQuestion.class).putExtra("data", setting.adapter.contentGroups.get(1));
        int count = questions().size();
        fill(Robolectric.buildActivity(ActivityAddQuestion.class, intent).setup().get(), "سوال", "1", "", "3", "4", "1");
        idle(500);
        assertEquals("لطفا متن سوال، هر چهار گزینه و گزینه صحیح را وارد نمایید", lastToast());
        assertEquals(count, questions().size());
    }

    @Test
    public void dubiousUserUploadsAReportCardAndTheTestListThenSaysItIsUnderReview() throws IOException {
        // Marks the user as dubious on the server before the tab loads, so tapping row 0 asks for
        // a report card.
        server.server.userByMobile("09120000002").addProperty("isDubious", true);
        RecyclerView tab = testTab(server, "09120000002", 20);
        assertEquals("برای ادامه روند آزمون دادن، لطفا کارنامه خود را بارگزاری کنید.", tap(tab, 0));
        DialogUtils.dialog.findViewById(R.id.left).performClick();
        ActivityUploadWorkbook upload = openNext(ActivityUploadWorkbook.class);
        // Submit stays disabled until a cropped image is in place.
        assertFalse(upload.submitButton.isEnabled());

        // The picker stand-in's dialog, its gallery button, and the gallery's answer: a card photo.
        upload.chooseImageButton.performClick();
        idle(0);
        PickImageDialog picker = (PickImageDialog) upload.getSupportFragmentManager().findFragmentByTag("PickImageDialog");
        ViewGroup root = (ViewGroup) ((ViewGroup) picker.getDialog().findViewById(android.R.id.content)).getChildAt(0);
        ((Button) ((ViewGroup) root.getChildAt(1)).getChildAt(0)).performClick();
        File card = new File(upload.getCacheDir(), "card.png");
        try (FileOutputStream out = new FileOutputStream(card)) {
            Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // Answers the gallery request with a 300x200 PNG, and the screen then starts the crop
        // activity for a result.
        shadowOf(upload).receiveResult(shadowOf(upload).getNextStartedActivityForResult().intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(card)));
        idle(0);
        Intent crop = shadowOf(upload).getNextStartedActivityForResult().intent;
        // Runs the crop activity on the intent the upload screen built and hands its result code
        // and intent back, which enables submit.
        InstaCropperActivity cropper = Robolectric.buildActivity(InstaCropperActivity.class, crop).setup().get();
        shadowOf(upload).receiveResult(crop, shadowOf(cropper).getResultCode(), shadowOf(cropper).getResultIntent());
        assertTrue(upload.submitButton.isEnabled());

        upload.submitButton.performClick();
        waitFor(() -> shown() != null);
        assertEquals("کارنامه شما ارسال شد و پس از بررسی تایید می شود", shown());
        // The server records the upload on the user under a report-card file name.
        assertTrue(server.server.userByMobile("09120000002").get("reportCardImage").getAsString().contains("/Files/report-card-"));
        DialogUtils.dialog.findViewById(R.id.left).performClick();
        assertTrue(upload.isFinishing());
        // The signed-in user held by App now has its sent flag set, and the test list's row then
        // shows the under-review message.
        assertTrue(App.currentUser.isSentReportCard());
        assertTrue(tap(tab, 2).startsWith("کارنامه شما درحال بررسی میباشد."));
    }

    /**
     * Stands in for the browser engine, which Robolectric lacks: fetches the page the web view was
     * asked for and reports to its client as a web view does. Returns the page, or null on error.
     */
    private static String load(WebView view) {
        ShadowWebView shadow = shadowOf(view);
        String url = shadow.getLastLoadedUrl();
        try (InputStream in = new URL(url).openStream()) {
            String page = new String(in.readAllBytes(), StandardCharsets.UTF_8);
            // On a successful read the client gets onPageStarted and then onPageFinished, the
            // order a real load reports them in.
            shadow.getWebViewClient().onPageStarted(view, url, null);
            shadow.getWebViewClient().onPageFinished(view, url);
            return page;
        } catch (IOException e) {
            // A failed read is reported as a main-frame GET connection error carrying the
            // exception text, and null tells the caller the load failed.
            shadow.getWebViewClient().onReceivedError(view, new WebResourceRequest() {
                public Uri getUrl() { return Uri.parse(url); }
                public boolean isForMainFrame() { return true; }
                public boolean isRedirect() { return false; }
                public boolean hasGesture() { return false; }
                public String getMethod() { return "GET"; }
                public Map<String, String> getRequestHeaders() { return Collections.emptyMap(); }
            }, new WebResourceError() {
                public int getErrorCode() { return WebViewClient.ERROR_CONNECT; }
                public CharSequence getDescription() { return e.toString(); }
            });
            return null;
        }
    }

    @Test
    public void examFromTheDrawerOpensEachRankPageInTheWebScreen() {
        // Grade 9 on the server makes the exam entry visible in the drawer, while the next test
        // keeps the default grade and finds it hidden.
        server.server.userByMobile("09120000002").addProperty("crossSection", 9);
        server.signIn("09120000002");
        ActivityMain main = Robolectric.buildActivity(ActivityMain.class).setup().get();
        Menu menu = ((NavigationView) main.findViewById(R.id.nav_view)).getMenu();
        assertTrue(menu.findItem(R.id.nav_exam).isVisible());
        main.onNavigationItemSelected(menu.findItem(R.id.nav_exam));
        ActivityExam exam = openNext(ActivityExam.class);
        assertEquals(Arrays.asList("تخمین رتبه", "درصد قبولی در دانشگاه", "ضرایب قبولی در دانشگاه", "درصد قبولی بر اساس ضرایب"), titles(exam.itemList));
        String[] pages = {"index", "index2", "index3"};
        // Rows 1 to 3 open web pages, with row i loading pages[i - 1]: row 1 loads index and row 3
        // loads index3. Row 0 is not opened.
        for (int i = 1; i <= 3; i++) {
            exam.itemList.getChildAt(i).performClick();
            ActivityWebView web = openNext(ActivityWebView.class);
            WebView view = web.findViewById(R.id.webView);
            assertEquals("http://127.0.0.1:8080/EstimatedRank/" + pages[i - 1], shadowOf(view).getLastLoadedUrl());
            // Each served page's title equals the row's title, and after onPageFinished the
            // loading view is gone.
            assertTrue(load(view).contains("<title>" + exam.adapter.items.get(i).getTitle() + "</title>"));
            assertEquals(View.GONE, web.findViewById(R.id.loading).getVisibility());
        }
    }

    @Test
    public void examIsOnlyForGradeTenUpAndAPageThatFailsShowsTheErrorAndCloses() {
        server.signIn("09120000002");
        ActivityMain main = Robolectric.buildActivity(ActivityMain.class).setup().get();
        assertFalse(((NavigationView) main.findViewById(R.id.nav_view)).getMenu().findItem(R.id.nav_exam).isVisible());

        // Port 1 on the loopback address refuses the connection, so load takes its error path.
        Item unreachable = new Item(0, "درصد قبولی در دانشگاه", "", "http://127.0.0.1:1/EstimatedRank/index", R.drawable.ic_exam2);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ActivityWebView.class).putExtra("data", unreachable);
        ActivityWebView web = Robolectric.buildActivity(ActivityWebView.class, intent).setup().get();
        assertNull(load(web.findViewById(R.id.webView)));
        idle(0);
        // The error callback shows the server error string and finishes the screen.
        assertEquals(web.getString(R.string.errServer), lastToast());
        assertTrue(web.isFinishing());
    }
}
