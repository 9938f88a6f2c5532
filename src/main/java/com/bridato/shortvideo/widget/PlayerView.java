package com.bridato.shortvideo.widget;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.VideoView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * 视频播放控件
 *
 * A VideoView (MediaPlayer on a surface) centred in this frame, with a play button on top that
 * shows whenever playback is paused or has finished. A tap on the video pauses it; a tap on the
 * play button resumes, or restarts a finished video from the beginning.
 */
public class PlayerView extends FrameLayout
        implements MediaPlayer.OnCompletionListener, View.OnClickListener {

    private final VideoView videoView;
    private final ImageView playButton;

    /** The source last set; a rebind with the same source keeps the current playback. */
    @Nullable
    private String videoSource;

    public PlayerView(@NonNull Context context) {
        this(context, null);
    }

    public PlayerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PlayerView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        videoView = new VideoView(context);
        addView(videoView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));

        int buttonSize = Math.round(48 * getResources().getDisplayMetrics().density);
        playButton = new ImageView(context);
        playButton.setImageResource(android.R.drawable.ic_media_play);
        playButton.setScaleType(ImageView.ScaleType.FIT_CENTER);
        addView(playButton, new LayoutParams(buttonSize, buttonSize, Gravity.CENTER));

        videoView.setOnCompletionListener(this);
        videoView.setOnClickListener(this);
        playButton.setOnClickListener(this);
    }

    /**
     * Sets the video address. A new address stops the current video; the same address again is
     * ignored, so a list rebind does not restart a playing video.
     */
    public void setVideoSource(String url) {
        if (TextUtils.equals(url, videoSource)) {
            return;
        }
        videoSource = url;
        videoView.stopPlayback();
        playButton.setVisibility(VISIBLE);
        if (!TextUtils.isEmpty(url)) {
            videoView.setVideoURI(Uri.parse(url));
        }
    }

    /**
     * Starts (or resumes) the video; before the player is prepared it starts as soon as it is.
     * Does nothing without a source.
     */
    public void play() {
        if (TextUtils.isEmpty(videoSource)) {
            return;
        }
        videoView.start();
        playButton.setVisibility(GONE);
    }

    public void startPlayback() {
        play();
    }

    private void pause() {
        videoView.pause();
        playButton.setVisibility(VISIBLE);
    }

    /**
     * End of the video: back to the first frame, with the play button shown for a replay.
     */
    @Override
    public void onCompletion(MediaPlayer mediaPlayer) {
        videoView.seekTo(0);
        playButton.setVisibility(VISIBLE);
    }

    @Override
    public void onClick(View view) {
        if (view == playButton) {
            play();
        } else if (videoView.isPlaying()) {
            pause();
        } else {
            play();
        }
    }

    /**
     * Play event listener; the event handlers are in app.shortvideo2.PlayerEvents.
     */
    public interface OnPlayListener {
    }
}
