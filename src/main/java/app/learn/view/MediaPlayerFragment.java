/*
 * Plays the content passed to the activity: video in an embedded JzvdStd player, every other type
 * through AudioPlayerService. onCreateView stops any earlier audio. onViewCreated reads the 'data'
 * and 'data2' extras, prepares the matching views and starts playback. For non-video content it
 * binds to the service, so that onServiceConnected can attach a completion listener to the
 * service's MediaPlayer. The bound flag records that binding, so onStop unbinds only while it
 * holds.
 */
package app.learn.view;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.IBinder;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.norverio.phosphor.R;
import com.norverio.phosphor.data.model.content.Content;
import com.norverio.phosphor.data.model.content.ContentGroup;
import com.norverio.phosphor.data.model.enums.ContentType;
import com.norverio.phosphor.receiver.AudioPlayerService;

import app.ui.base.BaseFragment;

import cn.jzvd.Jzvd;
import cn.jzvd.JzvdStd;

public class MediaPlayerFragment extends BaseFragment implements ServiceConnection {

    public JzvdStd videoView;
    public View audioContainer;

    /**
     * Replaced by the 'data' extra. The group comes from 'data2' and may stay null, which only
     * drops the title prefix.
     */
    public Content content = new Content();
    public ContentGroup group;
    public MediaPlayer audioPlayer;

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {

        Intent intent = getActivity().getIntent();
        if (intent.getExtras() != null && intent.hasExtra("data")) {
            content = (Content) intent.getSerializableExtra("data");
            group = (ContentGroup) intent.getSerializableExtra("data2");
        } else {
            getActivity().finish();
            showToast(getString(R.string.errApp));
        }

        // This branch binds the service and shows the audio views for every non-video type, while
        // the playback step below starts the service only for audio.
        if (content.getType() == ContentType.video.getValue()) {
            videoView = view.findViewById(R.id.videoPlayer);
            videoView.setVisibility(View.VISIBLE);
            LinearLayout root = view.findViewById(R.id.root_fragment_play_media);
            root.setBackgroundColor(getColor(android.R.color.black));

        } else {
            if (getActivity() != null) {
                Intent i = new Intent(getActivity(), AudioPlayerService.class);
                // BIND_AUTO_CREATE creates the service if it is not running. onServiceConnected is
                // called later, not during this call.
                getActivity().bindService(i, this, Context.BIND_AUTO_CREATE);
            }

            audioContainer = view.findViewById(R.id.fragment_audio_container);

            view.findViewById(R.id.audioContainer).setVisibility(View.VISIBLE);
            TextView audioTitle = view.findViewById(R.id.tvTitle);
            audioTitle.setText(content.getName());


        }


        try {
            Uri audioUri;

            //get audio url or video url from content and show it.
            String url = content.getUrl();
            // An empty or null url falls back to getUrl2.
            if (TextUtils.isEmpty(url))
                url = content.getUrl2();

            audioUri = Uri.parse(url);

            String title = "";
            if (group != null)
                title = group.getTitle();

            // For example, group 'G', name 'N' and description 'D' give 'G / N / D'; without a
            // group the title starts with ' / N'.
            String showTitle = title +
                    " / " +
                    content.getName() +
                    " / " +
                    content.getDescription();

            boolean isAudio = content.getType() == ContentType.audio.getValue();

            if (isAudio) {
                Context context = getContext();
                Log.e(AudioPlayerService.TAG, "Service start method called...");
                Intent i = new Intent(context, AudioPlayerService.class);
                i.putExtra("audio.title", showTitle);
                i.putExtra("audio.uri", audioUri);
                context.startService(i);
                audioContainer.setVisibility(View.VISIBLE);

            } else {
                // The player is given the url string, not the parsed Uri.
                videoView.setUp(url, showTitle, Jzvd.SCREEN_NORMAL);
            }


        } catch (Exception e) {
            // Any exception while setting up playback shows this message and closes the screen.
            showToast("لینک قابل پخش نمی باشد.سعی مجدد");
            getActivity().finish();
        }

    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        // The cast holds only if the service returns a LocalBinder from its binding.
        AudioPlayerService.LocalBinder binder = (AudioPlayerService.LocalBinder) service;
        audioPlayer = binder.getService().getMediaPlayer();

        try {

            if (audioPlayer != null) {
                audioPlayer.setOnCompletionListener(mediaPlayer -> {
                    AudioPlayerService.stopPlayback();
                    showToast("پخش فایل صوتی به اتمام رسید");

                    // The activity is finished only while the fragment is still added and resumed,
                    // so a completion after the screen stopped being active finishes nothing.
                    if (isAdded() && isResumed() && getActivity() != null)
                        getActivity().finish();
                });
            }
        } catch (Exception e) {

        }

        // Set even when the service has no MediaPlayer, because the binding itself must still be
        // released in onStop.
        bound = true;
    }

    @Override
    public void onServiceDisconnected(ComponentName componentName) {
        logError(componentName.getClassName());
        bound = false;
    }

    /**
     * True from a service connection until onStop or a disconnection; it keeps unbindService from
     * being called a second time.
     */
    public boolean bound;

    @Override
    public void onStop() {
        super.onStop();
        if (bound) {
            getActivity().unbindService(this);
            bound = false;
        }
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        setLogTag(MediaPlayerFragment.class.getSimpleName());

        // Stops whatever audio the service is playing before this screen's own content starts.
        AudioPlayerService.stopPlayback();

        return inflater.inflate(R.layout.fragment_play_media, container, false);
    }

}
