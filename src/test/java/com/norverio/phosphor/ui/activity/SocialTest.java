/*
 * Exercises the social screens against the local test server: the friend pager and its tabs,
 * recall creation, group, friend and consultation chats, the lottery list and the suggestion form.
 * server.signIn chooses whose data the server answers with, and several tests switch the signed-in
 * user partway through. The helpers build the pager from a tab extra, switch the ViewPager to a
 * tab without animation and read a tab's row texts, or a no-item marker, once its adapter exists.
 * confirm taps the left button of the dialog held in the static DialogUtils.dialog. Server replies
 * arrive asynchronously, so every check that depends on one goes through waitFor or idle.
 */
package com.norverio.phosphor.ui.activity;

import static com.norverio.phosphor.Screens.idle;
import static com.norverio.phosphor.Screens.lastToast;
import static com.norverio.phosphor.Screens.openNext;
import static com.norverio.phosphor.Screens.texts;
import static com.norverio.phosphor.Screens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.JsonParser;
import com.mohamadamin.persianmaterialdatetimepicker.utils.PersianCalendar;
import com.norverio.phosphor.R;
import com.norverio.phosphor.TestServer;
import com.norverio.phosphor.data.model.Item;
import com.norverio.phosphor.data.model.user.UserGroup;

import app.adapter.FragmentTabAdapter;
import app.ui.dialog.DialogUtils;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SocialTest {
    @Rule
    public TestServer server = new TestServer();

    /** The friend pager as its drawer entry opens it (tab null: the announcements entry of an adviser). */
    private static ActivityController<ActivityFriendPager> pager(Integer tab) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ActivityFriendPager.class);
        if (tab != null) intent.putExtra("data", new Item(tab, "go"));
        ActivityController<ActivityFriendPager> controller = Robolectric.buildActivity(ActivityFriendPager.class, intent).setup();
        // Gives the first server replies a second to arrive before callers look at the tabs.
        idle(1000);
        return controller;
    }

    /** The list on the pager's tab once a reply has filled it. */
    private static RecyclerView tab(ActivityFriendPager pager, int index) {
        ViewPager viewPager = pager.findViewById(R.id.viewpager);
        viewPager.setCurrentItem(index, false);
        // The pager's own smooth move to its first tab advances on drawn frames, which a test has none of.
        viewPager.computeScroll();
        // Reaches the fragment through the adapter's list, so its view must already exist; the
        // wait below covers the reply that fills the list.
        RecyclerView list = ((FragmentTabAdapter) viewPager.getAdapter()).fragments.get(index).getView().findViewById(R.id.recyclerview);
        waitFor(() -> list.getAdapter() != null);
        idle(100);
        return list;
    }

    /** The texts of the tab's rows, or "no item" when it shows its no-item view. */
    private static List<String> rows(ActivityFriendPager pager, int index) {
        RecyclerView list = tab(pager, index);
        // The no-item view sits beside the list in the same parent, so when it is visible the
        // reply was empty and no rows are read.
        return ((View) list.getParent()).findViewById(R.id.layoutNoItem).getVisibility() == View.VISIBLE ? Arrays.asList("no item") : texts(list);
    }

    private static RecyclerView list(Activity activity) {
        RecyclerView list = activity.findViewById(R.id.recyclerview);
        // Waits for laid-out rows, not just an adapter, so callers can use getChildAt(0) at once.
        waitFor(() -> list.getAdapter() != null && list.getChildCount() > 0);
        return list;
    }

    private static void confirm() {
        // The tests answer every confirmation by tapping this left button of the current dialog.
        DialogUtils.dialog.findViewById(R.id.left).performClick();
    }

    private static void send(ActivityChat chat, String text) {
        ((EditText) chat.findViewById(R.id.txtMessage)).setText(text);
        chat.findViewById(R.id.btnSend).performClick();
    }

    private static Intent pickedImage() throws Exception {
        // Writes an 8x8 PNG to the cache directory and returns it as a file Uri, the form a
        // gallery pick result takes.
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "picked.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return new Intent().setData(Uri.fromFile(file));
    }

    @Test
    public void studentPagerOpensOnTheNamedTabAndEachTabListsTheServersItems() {
        server.signIn("09120000002");
        // Sets user 3's birth date to year 1391 with today's month and day; substring(4) drops the
        // first four characters of today's Persian short date, which are the year.
        server.server.userById("3").addProperty("birthDate", "1391" + new PersianCalendar().getPersianShortDate().substring(4));
        ActivityFriendPager pager = pager(2).get();
        ViewPager viewPager = pager.findViewById(R.id.viewpager);
        // The Item extra 2 opens the pager on its third tab, and a student's pager has five tabs.
        assertEquals(2, viewPager.getCurrentItem());
        assertEquals(5, viewPager.getAdapter().getCount());
        // Each user row gives two texts, display name then user name, so one row yields two
        // entries and two rows yield four.
        assertEquals(Arrays.asList("ندا کریمی", "neda_karimi"), rows(pager, 2));
        assertEquals(Arrays.asList("ندا کریمی", "neda_karimi", "سارا احمدی", "sara_ahmadi"), rows(pager, 3));
        assertEquals(Arrays.asList("پایه هفتم", "گروه همه دانش آموزان پایه هفتم"), rows(pager, 4));
        assertEquals(Arrays.asList("گروه مطالعه ریاضی", "1400/01/15 - مهلت به پایان رسیده است"), rows(pager, 1));
        List<String> news = rows(pager, 0);
        // Only the count and the presence of two titles are checked, so the order of news items is
        // not asserted.
        assertEquals(4, news.size());
        assertTrue(news.containsAll(Arrays.asList("آغاز ثبت نام آزمون آزمایشی", "کلاس رفع اشکال پایه هفتم")));
    }

    @Test
    public void adviserSeesOnlyAnnouncementsAndAnEmptyListShowsTheNoItemView() {
        server.signIn("09120000001");
        ActivityFriendPager adviser = pager(null).get();
        // An adviser opened with no tab extra gets a single-tab pager.
        assertEquals(1, ((ViewPager) adviser.findViewById(R.id.viewpager)).getAdapter().getCount());
        List<String> news = rows(adviser, 0);
        assertEquals(2, news.size());
        assertEquals("جلسه مشاوران", news.get(0));

        server.signIn("09120000003");
        // User 3's recall tab is empty, so the tab shows its no-item view.
        assertEquals(Arrays.asList("no item"), rows(pager(1).get(), 1));
    }

    @Test
    public void anAddedRecallAppearsInTheListAndOpensItsDetail() throws Exception {
        server.signIn("09120000003");
        ActivityController<ActivityFriendPager> controller = pager(1);
        // Waits for the recall tab's list before tapping its add button.
        tab(controller.get(), 1);
        controller.get().findViewById(R.id.btnAddNewRecall).performClick();
        ActivitySubmitForm form = openNext(ActivitySubmitForm.class);
        ((EditText) form.findViewById(R.id.edtTitle)).setText("اردوی علمی");
        ((EditText) form.findViewById(R.id.edtDesc)).setText("ثبت نام اردوی علمی پایه هفتم");
        // Month 11 is zero-based, so the list later shows 1499/12/29.
        form.onDateSet(null, 1499, 11, 29);
        form.findViewById(R.id.btnChooseImage).performClick();
        // Delivers the picked image directly as the result for request code 103, the same code the
        // chat test uses.
        form.onActivityResult(103, Activity.RESULT_OK, pickedImage());
        form.findViewById(R.id.btnSubmit).performClick();
        waitFor(form::isFinishing);

        // Cycling the pager back to resumed lets it fetch its recalls again, and the wait below
        // expects the new recall as the only row.
        controller.pause().stop().restart().start().resume();
        RecyclerView recalls = tab(controller.get(), 1);
        waitFor(() -> recalls.getAdapter().getItemCount() == 1);
        idle(100);
        assertEquals(Arrays.asList("اردوی علمی", "1499/12/29"), texts(recalls));
        recalls.getChildAt(0).performClick();
        ActivityRecallDetail detail = openNext(ActivityRecallDetail.class);
        assertEquals("ثبت نام اردوی علمی پایه هفتم", detail.descriptionView.getText().toString());
        assertEquals(View.GONE, detail.containerView.getVisibility());
    }

    @Test
    public void groupChatShowsItsMessagesSendsTextAndImageAndItsMembersOpenAOneToOneChat() throws Exception {
        server.signIn("09120000002");
        ActivityFriendPager pager = pager(4).get();
        // Tab 4 lists groups, and its first row opens that group's chat.
        tab(pager, 4).getChildAt(0).performClick();
        ActivityChat chat = openNext(ActivityChat.class);
        waitFor(() -> chat.messages.size() == 1);
        assertEquals("سلام به همه، کسی جزوه علوم دارد؟", chat.messages.get(0).getMessage());

        send(chat, "من دارم");
        waitFor(() -> chat.messages.size() == 2);
        assertEquals("من دارم", chat.messages.get(1).getMessageMe());
        // Send is tapped with the field empty, and then the picked image is delivered under
        // request code 103; the third message is an image URL on the test server.
        chat.findViewById(R.id.btnSend).performClick();
        chat.onActivityResult(103, Activity.RESULT_OK, pickedImage());
        waitFor(() -> chat.messages.size() == 3);
        assertTrue(chat.messages.get(2).getMessageImage().startsWith("http://127.0.0.1:8080/Files/chat-"));

        // Menu item 0 of a group chat opens its member list; tapping the first member starts a
        // direct chat whose friend is user 3.
        shadowOf(chat).clickMenuItem(0);
        ActivityFriendList members = openNext(ActivityFriendList.class);
        assertEquals(Arrays.asList("ندا کریمی", "neda_karimi"), texts(list(members)));
        list(members).getChildAt(0).performClick();
        ActivityChat direct = openNext(ActivityChat.class);
        assertFalse(direct.group.isGroup());
        assertEquals("3", direct.group.getUserFriend().get(0).getId());
    }

    @Test
    public void friendChatRefusesAnEmptyMessageAndBlocksUnblocksAndReportsTheFriend() {
        server.signIn("09120000002");
        ActivityFriendPager pager = pager(2).get();
        tab(pager, 2).getChildAt(0).performClick();
        ActivityChat chat = openNext(ActivityChat.class);
        // Empty text is refused with a toast.
        send(chat, "");
        assertEquals("لطفا پیام خود را بنویسید", lastToast());

        // Menu items 1, 2 and 3 block, unblock and report the friend, each behind a confirmation.
        // While the friend is blocked a send only produces the blocked toast; after unblocking,
        // the message arrives as the first in the list.
        shadowOf(chat).clickMenuItem(1);
        confirm();
        waitFor(() -> "کاربر مسدود شد".equals(lastToast()));
        send(chat, "سلام");
        waitFor(() -> "شما این کاربر را مسدود کرده اید".equals(lastToast()));
        shadowOf(chat).clickMenuItem(2);
        confirm();
        waitFor(() -> "کاربر از مسدودی خارج شد".equals(lastToast()));
        send(chat, "سلام");
        waitFor(() -> chat.messages.size() == 1);

        shadowOf(chat).clickMenuItem(3);
        confirm();
        waitFor(() -> "گزارش شما ثبت شد و بررسی می شود".equals(lastToast()));
    }

    /** The chat of consultation 7 as the adviser screen or the student's tab opens it. */
    private static ActivityController<ActivityChat> consultChat(boolean student) {
        // Builds the chat extra by hand. Id 7 matches the consult record the test adds, and the
        // student flag decides which side opens it.
        UserGroup consult = new UserGroup();
        consult.setId(7);
        consult.setAdviser(true);
        consult.setStudent(student);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ActivityChat.class).putExtra("data", consult);
        return Robolectric.buildActivity(ActivityChat.class, intent).setup();
    }

    @Test
    public void aConsultationChatIsSharedByItsStudentAndAdviserUntilItEnds() {
        // Adds consultation 7 between users 2 and 1 to the server data before either side opens
        // it.
        server.server.data.getAsJsonArray("consults").add(JsonParser.parseString("{\"id\":7,\"student\":\"2\",\"adviser\":\"1\",\"statusType\":2}"));
        server.signIn("09120000002");
        ActivityController<ActivityChat> student = consultChat(true);
        send(student.get(), "سلام، برای برنامه ریزی سوال دارم");
        // In this chat a send raises a confirmation that must be answered before the message
        // appears.
        confirm();
        waitFor(() -> student.get().messages.size() == 1);
        // Pausing keeps the student's screen alive, so the same screen is resumed after the
        // adviser ends the consultation.
        student.pause();

        server.signIn("09120000001");
        ActivityChat adviser = consultChat(false).get();
        waitFor(() -> adviser.messages.size() == 1);
        assertEquals("علی", adviser.messages.get(0).getName());
        // Menu item 4 ends the consultation after confirmation, and the adviser's screen then
        // closes.
        shadowOf(adviser).clickMenuItem(4);
        confirm();
        waitFor(adviser::isFinishing);
        assertEquals("مشاوره به پایان رسید", lastToast());

        server.signIn("09120000002");
        // Back as the student, a further send is refused with the ended toast.
        student.resume();
        send(student.get(), "سوال دیگری هم دارم");
        confirm();
        waitFor(() -> "این مشاوره به پایان رسیده است".equals(lastToast()));
    }

    @Test
    public void lotteryListsTheServersEntriesAndRefreshReloadsThem() {
        server.signIn("09120000002");
        ActivityLottery lottery = Robolectric.buildActivity(ActivityLottery.class).setup().get();
        // The server starts with two entries; menu item 0 refetches after a third entry is added
        // to the server data.
        waitFor(() -> list(lottery).getAdapter().getItemCount() == 2);
        server.server.data.getAsJsonArray("lottery").add(JsonParser.parseString("{\"id\":4,\"title\":\"قرعه کشی عید\",\"description\":\"جایزه ویژه\",\"date\":\"1404/01/01\"}"));
        shadowOf(lottery).clickMenuItem(0);
        waitFor(() -> list(lottery).getAdapter().getItemCount() == 3);
        idle(100);
        assertTrue(texts(list(lottery)).containsAll(Arrays.asList("قرعه کشی ماهانه سکه", "قرعه کشی عید")));
    }

    @Test
    public void suggestionIsSentWhenTitleAndDescriptionHaveThreeToThousandCharacters() {
        server.signIn("09120000002");
        ActivitySuggestion suggestion = Robolectric.buildActivity(ActivitySuggestion.class).setup().get();
        // A two-character title fails the three-character minimum; next a two-character
        // description fails, while the five-character title passes.
        suggestion.titleInput.setText("اپ");
        suggestion.descInput.setText("بخش تمرین بیشتر شود");
        suggestion.submitButton.performClick();
        assertEquals("عنوان را صحیح وارد نمایید", lastToast());
        suggestion.titleInput.setText("تمرین");
        suggestion.descInput.setText("خب");
        suggestion.submitButton.performClick();
        assertEquals("توضیحات را صحیح وارد نمایید", lastToast());
        // A refused submit leaves the form open.
        assertFalse(suggestion.isFinishing());

        suggestion.descInput.setText("بخش تمرین بیشتر شود");
        suggestion.submitButton.performClick();
        // A valid submit closes the form and shows the thanks toast.
        waitFor(suggestion::isFinishing);
        assertEquals("ایده شما ثبت شد، از همراهی شما سپاسگزاریم", lastToast());
    }
}
