/*
 * Fragment counterpart of BaseActivity's helpers. It logs under logTag, shows progress and message
 * dialogs through DialogUtils, starts activities with Serializable extras, reads Serializable
 * arguments, and resolves colors and drawables through ContextCompat. It also holds an optional
 * MediaPlayer that stopMedia stops and releases. Helpers that call getActivity or getContext need
 * the fragment to be attached.
 */
package app.ui.base;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import androidx.fragment.app.Fragment;

import androidx.core.content.ContextCompat;
import b.y.Utils;

import com.norverio.phosphor.R;

import app.ui.dialog.AppUtils;
import app.ui.dialog.DialogUtils;

import java.io.Serializable;

public abstract class BaseFragment extends Fragment implements ScreenContract {

    public AppUtils helper = new AppUtils();

    public String logTag;

    /**
     * Set by subclasses; stopMedia is the only code here that releases it.
     */
    public MediaPlayer mediaPlayer;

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
     * An empty hook for subclasses to override; nothing in this class calls it.
     */
    public void onViewReady() {

    }

    public void showProgress() {
        DialogUtils.showProgress(getActivity(), "", getString(R.string.loading));
    }

    public void dismissProgress() {
        DialogUtils.dismissProgress(getContext());
    }

    public void hideKeyboard() {
        AppUtils.hideKeyboard(getActivity());
    }

    public void openScreen(Class<?> activityClass) {
        openScreenWithData(activityClass, null);
    }

    public void openScreenWithData(Class<?> activityClass, Object data) {
        Intent intent = new Intent(getActivity(), activityClass);
        if (data != null) {
            intent.putExtra("data", (Serializable) data);
        }
        startActivity(intent);
    }

    /**
     * data goes under "data" and data2 under "data2". Both must be Serializable, and null values
     * are skipped.
     */
    public void openScreenWithExtras(Class<?> activityClass, Object data, Object data2) {
        Intent intent = new Intent(getActivity(), activityClass);
        if (data != null) {
            intent.putExtra("data", (Serializable) data);
        }
        if (data2 != null) {
            intent.putExtra("data2", (Serializable) data2);
        }
        startActivity(intent);
    }

    /**
     * Unlike BaseActivity.showMessage, this does not check DialogUtils.dialogShowing, so it can
     * open over another dialog. getActivity must be non-null when the user confirms with
     * finishActivity set.
     */
    public void showMessage(String message, boolean finishActivity) {
        DialogUtils.showDialog(getActivity(),
                getString(R.string.systemMessage),
                message,
                "تایید",
                null,
                DialogUtils.DialogType.Normal,
                o -> {
                    boolean result = (Boolean) o;
                    if (result && finishActivity) {
                        getActivity().finish();
                    }
                });
    }

    public void showSimpleMessage(String message) {
        showMessage(message, false);
    }

    /**
     * Nulling the field after release makes repeated calls do nothing instead of touching a
     * released player.
     */
    public void stopMedia() {
        if (mediaPlayer != null) {
            mediaPlayer.stop();
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    public int getColor(int id) {
        return ContextCompat.getColor(getContext(), id);
    }

    public Drawable getDrawable(int id) {
        return ContextCompat.getDrawable(getContext(), id);
    }

    /**
     * Each call replaces the whole view background, switching between the selected and unselected
     * frame drawables.
     */
    public void setSelectedBackground(View view) {
        view.setBackground(getDrawable(R.drawable.pg_frame_option_yes));
    }

    public void setUnselectedBackground(View view) {
        view.setBackground(getDrawable(R.drawable.pg_frame_option));
    }

    public void showToast(String message) {
        helper.showToastOnUiThread(getContext(), message);
    }

    /**
     * Returns null when the fragment has no arguments or the key is absent.
     */
    public Object getArgument(String key) {
        Bundle bundle = getArguments();
        if (bundle != null) {
            return bundle.getSerializable(key);
        }
        return null;
    }

    public Object getArgData() {
        return getArgument("data");
    }

    public String loadPreference(String key) {
        return Utils.readPreference(getContext(), key);
    }

    public void savePreference(String key) {
        Utils.writePreference(getContext(), key, key);
    }

    public void setLogTag(String logTag) {
        this.logTag = logTag;
    }
}
