/*
 * Shared behaviour for the app's screens. On create it stores the App instance and registers a
 * receiver that finishes the screen on a finish broadcast. While the screen is resumed, it keeps
 * itself set as the App's current activity. logout clears stored user data and sends that
 * broadcast so screens that registered the receiver close before the splash screen starts.
 * handleUpdate either downloads a new APK through ContentDownloader or opens the app link in a
 * browser, chosen by the update dialog's result. The rest wraps navigation with Serializable
 * extras, message dialogs, toasts, logging under logTag, preferences and toolbar setup.
 */
package app.ui.base;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Bundle;
import android.text.InputFilter;
import android.util.Log;
import android.widget.EditText;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;
import b.y.Utils;

import com.norverio.phosphor.R;
import com.norverio.phosphor.base.App;
import com.norverio.phosphor.data.model.user.User;
import com.norverio.phosphor.data.model.Item;
import com.norverio.phosphor.data.model.UpdateApp;
import com.norverio.phosphor.data.model.content.Content;
import com.norverio.phosphor.data.model.user.MessageFcm;
import com.norverio.phosphor.receiver.NetworkChangeReceiver;
import com.norverio.phosphor.ui.activity.ActivitySplash;

import com.crashlytics.android.Crashlytics;
import app.ui.dialog.AppUtils;
import app.ui.dialog.ContentDownloadCallback;
import app.ui.dialog.ContentDownloader;
import app.ui.dialog.DialogUtils;
import app.game.request.ItemListDialog;

import java.io.Serializable;
import java.util.List;

/**
 * Base for the app's activities. It tracks the current activity, the network receiver, dialogs and
 * navigation helpers.
 */
public abstract class BaseActivity extends AppCompatActivity implements ScreenContract {

    static {
        // Runs once when the class loads, before any subclass inflates a layout, so vector
        // drawables referenced from resources work on the compat path.
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
    }

    /**
     * Created lazily by registerNetworkReceiver and kept after unregistering, so later
     * registrations reuse the same instance.
     */
    public BroadcastReceiver networkReceiver;

    public App app;

    /**
     * The last list dialog created by showItemsDialog; dismissDialog closes it only while it is
     * visible.
     */
    public ItemListDialog listDialog;

    public AppUtils helper = new AppUtils();

    /**
     * Tag for logError and logInfo; both log nothing until setLogTag gives it a non-null value.
     */
    public String logTag;

    /** Finishes this screen when the user signs out (the finish-activity broadcast). */
    public final BroadcastReceiver finishReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            finish();
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The cast assumes the application class is App. onResume, onPause, onDestroy and logout
        // all use app, so subclasses must call super.onCreate first.
        app = (App) getApplicationContext();
        // Pairs with unregisterReceiver in onDestroy; sendFinishBroadcast sends this same action.
        registerReceiver(finishReceiver, new IntentFilter("com.norverio.phosphor.base.finish_activity"));
    }

    /**
     * The calling activity must implement NetworkChangeReceiver.ConnectivityListener, or the cast
     * below throws ClassCastException after the receiver has already been registered.
     */
    public void registerNetworkReceiver() {
        if (networkReceiver == null) {
            networkReceiver = new NetworkChangeReceiver();
        }
        registerReceiver(networkReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        // The listener slot is static and holds one activity at a time, so a later registration
        // replaces this one.
        NetworkChangeReceiver.listener = (NetworkChangeReceiver.ConnectivityListener) this;
    }

    /**
     * Must follow registerNetworkReceiver. The field stays non-null afterwards, so a second call
     * without registering again makes unregisterReceiver throw IllegalArgumentException.
     */
    public void unregisterNetworkReceiver() {
        if (networkReceiver != null) {
            unregisterReceiver(networkReceiver);
        }
        // Cleared even when nothing was registered, so the static slot does not keep a reference
        // to this activity.
        NetworkChangeReceiver.listener = null;
    }

    /**
     * نمایش دیالوگ لیست
     */
    public void showItemsDialog(List<Item> mItems, String title) {

        // A closed dialog is not reused, so each call shows its own items and title; a dialog
        // still on screen is not shown a second time.
        if (listDialog == null || !listDialog.isAdded()) {
            listDialog = new ItemListDialog();
            Bundle bundle = new Bundle();
            // The list must be Serializable, such as an ArrayList, or this cast throws
            // ClassCastException.
            bundle.putSerializable("items", (Serializable) mItems);
            bundle.putSerializable("title", title);
            listDialog.setArguments(bundle);
            listDialog.show(getSupportFragmentManager(), ItemListDialog.class.getSimpleName());
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs each time the screen comes to the front; onPause and onDestroy clear it again.
        app.setCurrentActivity(this);
    }

    /**
     * When true, it downloads the APK inside the app behind a progress dialog. When false, it
     * opens the app link in a browser and reports any failure to Crashlytics and as a toast.
     */
    public final void handleUpdate(boolean isDirect) {

        if (isDirect) {
            String version = "";
            int versionCode = 0;
            try {
                // If the lookup throws, versionCode stays 0 and is used as is; the fallback below
                // replaces only a reported 0.
                versionCode = getPackageManager().getPackageInfo(getPackageName(), 0).versionCode;
                if (versionCode == 0) {
                    versionCode = 116;
                }
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }

            try {
                // This works the same way: a failed lookup leaves version as the empty string,
                // while a null or empty versionName gets the fallback text.
                version = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
                if (version == null || version.length() < 1) {
                    version = "1.1.6 b";
                }
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }

            UpdateApp update = new UpdateApp();
            update.setId(versionCode);
            update.setVersionCode(versionCode);
            update.setVersionName(version);
            update.setLink(getString(R.string.app_link) + "/Home/DownloadApk");

            Content fileContent = new Content();

            fileContent.setAppFile(true);
            fileContent.setId(update.getId());
            fileContent.setUrl(update.getLink());
            fileContent.setDescription(update.getMessage());
            // For versionCode 120 the file name is phosphor-v.120.apk, and 120 is also the content
            // id set above.
            fileContent.setName("phosphor-v." + update.getVersionCode() + ".apk");

            ContentDownloader downloader = new ContentDownloader(this);
            DialogUtils.showProgress(this, "", "درحال دانلود نسخه جدید...");
            // Progress is shown before the download starts; nothing in this method dismisses it.
            downloader.download(fileContent, new ContentDownloadCallback(this, null, fileContent));

        } else {
            try {
                // Any failure, such as no activity able to handle the VIEW intent, is caught
                // below.
                Intent intent = new Intent(android.content.Intent.ACTION_VIEW, Uri.parse(getString(R.string.app_link)));
                startActivity(intent);
            } catch (Exception e) {
                Crashlytics.logException(e);
                logError("failed start browser : " + e.getMessage());
                showToast("مرورگری یافت نشد!");
            }
        }
    }

    @Override
    public boolean onSupportNavigateUp() {
        // Hides the keyboard first so it does not stay open over the previous screen; returning
        // true marks up navigation as handled.
        hideKeyboard();
        onBackPressed();
        return true;
    }

    @Override
    public void onDestroy() {
        // Cleared only while this screen is still the current one, so a screen that has since set
        // itself is not wiped out.
        if (this.equals(app.getCurrentActivity())) {
            app.setCurrentActivity(null);
        }
        unregisterReceiver(finishReceiver);
        super.onDestroy();
    }

    @Override
    public void onPause() {
        // Uses the same guard as onDestroy; app has no current activity from this screen until its
        // next onResume.
        if (this.equals(app.getCurrentActivity())) {
            app.setCurrentActivity(null);
        }
        super.onPause();
    }

    public void showMessage(String message, boolean finishActivity) {
        // Only one message dialog shows at a time: while DialogUtils reports a dialog showing, a
        // new message is dropped, not queued.
        if (DialogUtils.dialogShowing) {
            return;
        }
        DialogUtils.showDialog(this,
                getString(R.string.systemMessage),
                message,
                "تایید",
                null,
                DialogUtils.DialogType.Normal,
                o -> {
                    // The callback value must be a Boolean. The screen finishes only when it is
                    // true and finishActivity was requested.
                    boolean result = (Boolean) o;
                    if (result && finishActivity) {
                        finish();
                    }
                });
    }

    public void dismissDialog() {
        if (listDialog != null && listDialog.isVisible()) {
            listDialog.dismiss();
        }
    }

    public void hideKeyboard() {
        AppUtils.hideKeyboard(this);
    }

    public boolean isConnected() {
        return helper.isNetworkAvailable(this);
    }


    /**
     * User data is cleared before the finish broadcast closes other screens. This screen then
     * finishes and starts the splash screen.
     */
    public void logout() {
        Utils.writePreference(this, "username", "");
        app.getDatabase().clearAllTables();
        App.currentUser = new User();
        sendFinishBroadcast();
        finish();
        startActivity(new Intent(getApplicationContext(), ActivitySplash.class));
    }

    public void sendFinishBroadcast() {
        App.broadcastAction("com.norverio.phosphor.base.finish_activity");
    }


    /**
     * Sends a plain-text share intent with the app link after fixed text. If starting it throws,
     * the message goes to a toast prefixed with errApp.
     */
    public void shareApp() {
        try {
            String text = "▬▬▬▬ فسفر ▬▬▬▬"
                    + "\n\n"
                    + "نرم افزار جامع آموزشی فسفر"
                    + "\n\n"
                    + "لینک دانلود برنامه"
                    + "\n\n"
                    + getString(R.string.app_link);

            Intent share = new Intent();
            share.setType("text/plain");
            share.setAction(Intent.ACTION_SEND);
            share.putExtra(Intent.EXTRA_TEXT, text);
            share.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            share.putExtra(Intent.EXTRA_SUBJECT, "subject");
            startActivity(share);
        } catch (Exception e) {
            showToast(getString(R.string.errApp) + " " + e.getMessage());
        }
    }

    /**
     * The dialog's Boolean result is passed straight to handleUpdate as isDirect.
     */
    public void showUpdateDialog() {
        DialogUtils.showDialog(this,
                "بروزرسانی برنامه",
                "برای بروزرسانی برنامه یکی از روشهای زیر را انتخاب کنید",
                "دانلود مستقیم",
                "دانلود از سایت",
                DialogUtils.DialogType.Normal,
                true,
                o -> handleUpdate((Boolean) o));
    }

    /**
     * Replaces any filters already on the field with one LengthFilter; with max 10, typing or
     * pasting past 10 characters is cut off at 10.
     */
    public void setMaxLength(int max, EditText editText) {
        InputFilter[] filterArray = new InputFilter[1];
        filterArray[0] = new InputFilter.LengthFilter(max);
        editText.setFilters(filterArray);
    }

    public void openActivity(Class<?> activityClass) {
        openActivityWithData(activityClass, null);
    }

    /**
     * data must be Serializable or the cast throws ClassCastException. With null data no extra is
     * added, so the target's getData returns null.
     */
    public void openActivityWithData(Class<?> activityClass, Object data) {
        Intent intent = new Intent(this, activityClass);
        if (data != null) {
            intent.putExtra("data", (Serializable) data);
        }
        startActivity(intent);
    }

    /**
     * data is stored under "data", and extra is stored under the name extraKey. Each is added only
     * when non-null.
     */
    public void openActivityWithExtras(Class<?> activityClass, Object data, Object extra, String extraKey) {
        // Both values must be Serializable. extraKey should differ from "data", because a second
        // putExtra under the same key replaces the first.
        Intent intent = new Intent(this, activityClass);
        if (data != null) {
            intent.putExtra("data", (Serializable) data);
        }
        if (extra != null) {
            intent.putExtra(extraKey, (Serializable) extra);
        }
        startActivity(intent);
    }

    public void logError(String message) {
        if (logTag != null && message != null) {
            Log.e(logTag, message);
        }
    }

    public void logInfo(String message) {
        if (logTag != null && message != null) {
            Log.i(logTag, message);
        }
    }

    /**
     * Returns null when there is no intent, no extras bundle or no entry for key; otherwise
     * returns the Serializable value stored under key.
     */
    public Object getExtra(String key) {
        Intent intent = getIntent();
        if (intent != null) {
            if (intent.getExtras() != null && intent.hasExtra(key)) {
                return intent.getSerializableExtra(key);
            }
        }
        return null;
    }

    public String loadPreference(String key) {
        return Utils.readPreference(this, key);
    }

    public void savePreference(String key) {
        Utils.writePreference(this, key, key);
    }

    public void setLogTag(String logTag) {
        this.logTag = logTag;
    }

    public Fragment getCurrentFragment() {
        // Returns null when the container holds no fragment.
        return getSupportFragmentManager().findFragmentById(R.id.fragment_container);
    }

    public Object getData() {
        return getExtra("data");
    }

    public MessageFcm getMessageFcm() {
        // A missing extra yields null; an extra of another type makes this cast throw
        // ClassCastException.
        return (MessageFcm) getExtra("MESSAGE_FCM");
    }

    public void setupToolbar(String title) {
        // The layout must contain R.id.toolbar; otherwise findViewById returns null and setTitle
        // throws NullPointerException.
        Toolbar toolbar = findViewById(R.id.toolbar);

        toolbar.setTitle(title);
        setSupportActionBar(toolbar);

        androidx.appcompat.app.ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setDisplayShowHomeEnabled(true);
        }
    }

    public void showSimpleMessage(String message) {
        showMessage(message, false);
    }

    public void showToast(String message) {
        helper.showToastOnUiThread(this, message);
    }
}
