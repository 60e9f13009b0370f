/*
 * Robolectric tests drive the Learn flow against the TestServer rule. A signed-in student opens a
 * content group from the main screen, the pager's tabs load their lists, and tapping an item
 * downloads or streams it into ActivityLearnContentShow. openGroup and tab are the shared setup:
 * openGroup returns the pager opened by the tap, and tab switches page and blocks until
 * RequestSender's executor has drained, so the list or the no-item view is final. tap clears
 * DialogUtils.progressDialog first, so a test can tell from that field whether its tap started a
 * download. The audio test plays the system's part itself, registering the service binder and
 * replaying notification PendingIntents into the ServiceController.
 */
package app.learn.view;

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
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.norverio.phosphor.R;
import com.norverio.phosphor.TestServer;
import com.norverio.phosphor.receiver.AudioPlayerService;
import com.norverio.phosphor.ui.activity.ActivityLearnContentShow;
import com.norverio.phosphor.ui.activity.ActivityLearnPager;
import com.norverio.phosphor.ui.activity.ActivityMain;
import com.norverio.phosphor.ui.fragment.FragmentAudio;

import app.adapter.FragmentTabAdapter;
import app.api.RequestSender;
import app.ui.dialog.DialogUtils;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import cn.jzvd.Jzvd;
import cn.jzvd.JzvdStd;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class LearnTest {
    @Rule
    public TestServer server = new TestServer();

    /** Signs in the seventh-grade student and taps the content group at the position on the Learn tab. */
    ActivityLearnPager openGroup(int position) {
        server.signIn("09120000002");
        ActivityMain main = Robolectric.buildActivity(ActivityMain.class).setup().get();
        // The Learn tab's fragment is found by the tag "frag_learn" and its recyclerView field is
        // read directly; the cast throws if that tag ever holds another fragment type.
        RecyclerView groups = ((LearnGroupsFragment) main.getSupportFragmentManager().findFragmentByTag("frag_learn")).recyclerView;
        // Checking the order here fixes which group each position passed by the tests means: 0 is
        // the first title, 1 the second.
        assertEquals(Arrays.asList("فارسی هفتم", "ریاضی هفتم"), texts(groups));
        // performClick runs the row's click listener at once; the activity it starts is then
        // picked up by openNext.
        groups.getChildAt(position).performClick();
        ActivityLearnPager pager = openNext(ActivityLearnPager.class);
        // Lets the pager's posted work run before the tests read it.
        idle(100);
        return pager;
    }

    /** Shows the pager's tab and returns the titles it lists once its answer has come (none: the no-item view). */
    static List<String> tab(ActivityLearnPager pager, int index) {
        // Selecting the page makes its fragment send its request; the following idle gives that a
        // turn to run.
        pager.viewPager.setCurrentItem(index);
        idle(100);
        try {
            // Every tab's request has been answered once the one request thread has run dry.
            RequestSender.EXECUTOR.submit(() -> { }).get();
        } catch (Exception e) {
            // get() throws checked InterruptedException or ExecutionException; wrapping them as
            // AssertionError fails the test with the cause without adding throws clauses to every
            // caller.
            throw new AssertionError(e);
        }
        // Gives the main looper a turn for any results the request thread handed back before the
        // views are read.
        idle(100);
        // FragmentTabAdapter.fragments is indexed by tab position, and every tab is expected to be
        // a LearnContentFragment.
        LearnContentFragment tab = (LearnContentFragment) ((FragmentTabAdapter) pager.viewPager.getAdapter()).fragments.get(index);
        View noItem = tab.getView().findViewById(R.id.layoutNoItem);
        // Waits for either outcome: an adapter attached when items came, or the no-item view shown
        // when none did.
        waitFor(() -> tab.recyclerView.getAdapter() != null || noItem.getVisibility() == View.VISIBLE);
        idle(100);
        List<String> titles = new ArrayList<>();
        // Only rows attached as children are read, so an item scrolled off screen would be missing
        // from the titles.
        for (int i = 0; i < tab.recyclerView.getChildCount(); i++) {
            titles.add(((TextView) tab.recyclerView.getChildAt(i).findViewById(R.id.title)).getText().toString());
        }
        // An empty list must go with a visible no-item view and a non-empty one with a hidden
        // view; a mismatch either way fails here.
        assertEquals(titles.isEmpty(), noItem.getVisibility() == View.VISIBLE);
        return titles;
    }

    @Test
    public void aGroupOpensItsFourTabsEachListingItsContentsOrNoItem() {
        ActivityLearnPager pager = openGroup(1);
        // The pager opens on its last page, index 3, so the tabs are checked from 3 down to 0.
        assertEquals(3, pager.viewPager.getCurrentItem());
        assertEquals(Arrays.asList("فصل اول: عددهای صحیح"), tab(pager, 3));
        // Tabs 2 and 0 of this group have no items, exercising the no-item branch of tab.
        assertEquals(Collections.emptyList(), tab(pager, 2));
        assertEquals(Arrays.asList("حل تمرین فصل اول"), tab(pager, 1));
        assertEquals(Collections.emptyList(), tab(pager, 0));
    }

    /** Taps the content at the position of the pager's shown tab. */
    static void tap(ActivityLearnPager pager, int position) {
        // Nulling the field first means a non-null value afterwards can only come from this tap;
        // null afterwards shows no download was started.
        DialogUtils.progressDialog = null;
        // The fragment comes from the pager's current item, so tab(...) has to be called first to
        // show the wanted page.
        LearnContentFragment tab = (LearnContentFragment) ((FragmentTabAdapter) pager.viewPager.getAdapter()).fragments.get(pager.viewPager.getCurrentItem());
        tab.recyclerView.getChildAt(position).performClick();
    }

    @Test
    public void questionSheetDownloadsWithProgressThenShowsAndShares() {
        ActivityLearnPager pager = openGroup(0);
        assertEquals(Arrays.asList("نمونه سوال فصل اول"), tab(pager, 0));
        tap(pager, 0);
        // The progress dialog is up straight after the click, while the download is still running.
        assertTrue(DialogUtils.progressDialog.isShowing());
        // The field going back to null is taken as the download being over, whether it succeeded
        // or failed.
        waitFor(() -> DialogUtils.progressDialog == null);

        ActivityLearnContentShow show = openNext(ActivityLearnContentShow.class);
        PdfViewerFragment pdf = (PdfViewerFragment) show.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        // Comparing with the byte count the server holds for "content-12.pdf" catches a file
        // written only in part.
        assertEquals(server.server.files.get("content-12.pdf").length, pdf.file.length());
        show.findViewById(R.id.btnShare).performClick();
        // The share goes through a chooser, so the actual send intent is the one carried in
        // EXTRA_INTENT.
        Intent share = nextStarted().getParcelableExtra(Intent.EXTRA_INTENT);
        // The stream Uri must come from the FileProvider authority shown, not from a plain file
        // path.
        assertEquals("com.norverio.phosphor.com.vansuita.pickimage.provider", ((Uri) share.getParcelableExtra(Intent.EXTRA_STREAM)).getAuthority());
        assertEquals("نمونه سوالات فارسی هفتم نمونه سوال فصل اول", share.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void aFailedDownloadSaysSoAndADownloadedTextOpensAtOnce() {
        ActivityLearnPager pager = openGroup(0);
        assertEquals(Arrays.asList("درس اول: ستایش", "درس دوم: زنگ آفرینش"), tab(pager, 3));
        // Removing the file makes its download fail; the bytes are kept so they can be put back
        // for the second attempt.
        byte[] file = server.server.files.remove("content-11.pdf");
        tap(pager, 0);
        waitFor(() -> DialogUtils.progressDialog == null);
        assertEquals("خطا در بارگذاری", lastToast());
        // A failed download shows only the toast and starts no screen.
        assertNull(nextStarted());

        server.server.files.put("content-11.pdf", file);
        // With the file restored, the same tap downloads it and opens the viewer.
        tap(pager, 0);
        waitFor(() -> DialogUtils.progressDialog == null);
        assertEquals(file.length, ((PdfViewerFragment) openNext(ActivityLearnContentShow.class).getSupportFragmentManager().findFragmentById(R.id.fragment_container)).file.length());
        // A third tap finds the file already on disk: no progress dialog is created, and the
        // viewer opens directly.
        tap(pager, 0);
        assertNull(DialogUtils.progressDialog);
        openNext(ActivityLearnContentShow.class);
    }

    @Test
    public void screensOpenedWithoutTheirExtrasCloseWithTheAppError() {
        server.signIn("09120000002");
        // Built without an intent that carries the content's extras, the screen finishes itself
        // during setup and shows a toast.
        ActivityLearnContentShow show = Robolectric.buildActivity(ActivityLearnContentShow.class).setup().get();
        assertTrue(show.isFinishing());
        assertEquals("خطا در برنامه", lastToast());
        // Clearing the recorded toasts means the pager's check below cannot pass on the toast
        // shown just before.
        ShadowToast.reset();
        ActivityLearnPager pager = Robolectric.buildActivity(ActivityLearnPager.class).setup().get();
        assertTrue(pager.isFinishing());
        assertTrue(ShadowToast.showedToast("خطا در برنامه"));
    }

    /** Presses the audio notification's button that sends the action, as the system delivers it to the service. */
    static void press(ServiceController<AudioPlayerService> service, String action) throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // FLAG_NO_CREATE only looks up a PendingIntent the service has already made for its
        // notification with this exact intent; when none exists it returns null and send() throws,
        // failing the test.
        PendingIntent.getService(app, 0, new Intent(app, AudioPlayerService.class).setAction(action), PendingIntent.FLAG_NO_CREATE).send();
        // Sending does not run the service by itself; the intent it recorded is taken from the
        // shadow application and handed to onStartCommand, here with start id 2.
        service.withIntent(shadowOf((Application) app).getNextStartedService()).startCommand(0, 2);
        idle(100);
    }

    @Test
    public void audioPlaysInTheServiceAndObeysTheScreenAndTheNotification() throws Exception {
        ActivityLearnPager pager = openGroup(0);
        // Tab 2 of the first group holds the audio item.
        assertEquals(Arrays.asList("شعرخوانی درس اول"), tab(pager, 2));
        // The system's part: binding the screen to the service it creates.
        ServiceController<AudioPlayerService> service = Robolectric.buildService(AudioPlayerService.class);
        // Registering the service's binder for its component makes the screen's bindService
        // connect to this controller's service instead of creating another.
        shadowOf(pager.getApplication()).setComponentNameAndServiceForBindService(new ComponentName(pager, AudioPlayerService.class), service.get().binder);
        // Earlier records are cleared so the next two started-service entries are the ones caused
        // by the tap.
        shadowOf(pager.getApplication()).clearStartedServices();
        tap(pager, 0);
        ActivityLearnContentShow show = openNext(ActivityLearnContentShow.class);
        assertNull(shadowOf(show.getApplication()).getNextStartedService().getExtras()); // the binding (auto-create)
        // The second entry is the start intent that carries the audio's Uri and title under
        // "audio.uri" and "audio.title".
        Intent start = shadowOf(show.getApplication()).getNextStartedService();
        Uri uri = start.getParcelableExtra("audio.uri");
        // The Uri is the server base, then /Files/, then the content's file name.
        assertEquals(server.server.base() + "/Files/content-13.wav", uri.toString());
        assertEquals("فارسی هفتم / شعرخوانی درس اول / خوانش شعر با صدای معلم", start.getStringExtra("audio.title"));

        // The media framework's part: the stream it opens lasts 12 s.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(uri.toString()), new ShadowMediaPlayer.MediaInfo(12000, 0));
        // create() then startCommand with start id 1 runs the service on the start intent; the
        // service keeps its player in the static mediaPlayer field.
        service.withIntent(start).create().startCommand(0, 1);
        MediaPlayer player = AudioPlayerService.mediaPlayer;
        // Gives the shadow player's scheduled preparation and start a turn before isPlaying is
        // checked.
        idle(100);
        assertTrue(player.isPlaying());

        FragmentAudio controls = (FragmentAudio) show.getSupportFragmentManager().findFragmentById(R.id.fragment_container)
                .getChildFragmentManager().findFragmentById(R.id.fragment_audio_container);
        // Waits until the controls fragment has taken up this player, so its buttons act on it.
        waitFor(() -> controls.lastPlayer == player);
        show.findViewById(R.id.ivPlayPauseAudio).performClick();
        idle(100);
        assertFalse(player.isPlaying());
        // The position right after pausing is the baseline for the seek checks.
        int at = player.getCurrentPosition();
        show.findViewById(R.id.ivFastForwardAudio).performClick();
        idle(100);
        // Forward adds 5000 ms, e.g. 100 becomes 5100, still inside the 12000 ms length given to
        // the stream above.
        assertEquals(at + 5000, player.getCurrentPosition());
        show.findViewById(R.id.ivFastRewindAudio).performClick();
        idle(100);
        // Rewind takes the same 5000 ms back, returning to the baseline.
        assertEquals(at, player.getCurrentPosition());

        Notification notification = shadowOf(service.get()).getLastForegroundNotification();
        // The foreground notification's content intent has to reopen ActivityLearnContentShow.
        assertEquals(ActivityLearnContentShow.class.getName(), shadowOf(notification.contentIntent).getSavedIntent().getComponent().getClassName());
        // The notification buttons reach the same player and move it by the same 5000 ms as the
        // screen's buttons.
        press(service, "com.norverio.phosphor.FORWARD_AUDIO");
        assertEquals(at + 5000, player.getCurrentPosition());
        press(service, "com.norverio.phosphor.REWIND_AUDIO");
        assertEquals(at, player.getCurrentPosition());
        // PLAY resumes the player paused earlier from the screen.
        press(service, "com.norverio.phosphor.PLAY_AUDIO");
        assertTrue(player.isPlaying());

        // The audio is asked for again: a new player plays it and the one before is released.
        service.withIntent(start).startCommand(0, 3);
        idle(100);
        // State END shows the first player was released when the second request came.
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(player).getState());
        MediaPlayer second = AudioPlayerService.mediaPlayer;
        assertTrue(second.isPlaying());
        // STOP releases the second player, clears the static field and makes the service stop
        // itself.
        press(service, "com.norverio.phosphor.STOP_AUDIO");
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(second).getState());
        assertNull(AudioPlayerService.mediaPlayer);
        assertTrue(shadowOf(service.get()).isStoppedBySelf());
    }

    @Test
    public void videoIsSetUpWithItsUrlAndTitleAndReleasedOnLeaving() {
        ActivityLearnPager pager = openGroup(0);
        assertEquals(Arrays.asList("تدریس درس اول"), tab(pager, 1));
        tap(pager, 0);
        // The show screen is built from the started intent through an ActivityController, so the
        // test can pause it later.
        ActivityController<ActivityLearnContentShow> show = Robolectric.buildActivity(ActivityLearnContentShow.class, nextStarted()).setup();
        JzvdStd video = ((MediaPlayerFragment) show.get().getSupportFragmentManager().findFragmentById(R.id.fragment_container)).videoView;
        assertEquals(server.server.base() + "/Files/content-14.mp4", video.jzDataSource.getCurrentUrl());
        assertEquals("فارسی هفتم / تدریس درس اول / فیلم آموزشی درس ستایش", video.titleTextView.getText().toString());
        // Starting the video makes this player the one held in Jzvd's static CURRENT_JZVD.
        video.startVideo();
        assertEquals(video, Jzvd.CURRENT_JZVD);
        // Pausing the screen releases the player: CURRENT_JZVD is cleared and the view goes back
        // to STATE_NORMAL.
        show.pause();
        assertNull(Jzvd.CURRENT_JZVD);
        assertEquals(Jzvd.STATE_NORMAL, video.state);
    }
}
