/*
 * Backs a list of audio tracks in which tapping a row expands that row's player panel, loads the
 * track into one shared MediaPlayer and leaves it paused at position zero. The play button toggles
 * start and pause on that player, the seek bar moves it and updates the elapsed label, and the add
 * button hands the track path, chosen seek position, duration and name back to the hosting
 * MusicSelectionActivity as an OK result before finishing it. The player, the play flag and the
 * seek position are adapter fields shared by all rows, so a row's controls act on whichever track
 * was loaded last. The static prel_rlview holds the one panel left visible.
 */
package com.zennerix.makerappsong.adapter;

import android.app.Activity;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.ParseException;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.nostra13.universalimageloader.core.process.BitmapProcessor;
import com.zennerix.makerappsong.MusicSelectionActivity;
import com.zennerix.makerappsong.R;
import com.zennerix.makerappsong.object.AudioData;
import com.zennerix.makerappsong.utils.PreferenceManager;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

public final class AudioAdapter extends BaseAdapter {

    Context ctx;
    /**
     * Filled from the caller's list into a new ArrayList, so later adds or removes on the caller's
     * list do not change the rows shown here.
     */
    ArrayList<AudioData> audioList;
    LayoutInflater inflater;
    Typeface type;
    ImageLoader imageLoader = null;

    /**
     * True only after the play button has started playback; a new track load sets it back to
     * false.
     */
    boolean isPlay = false;
    /**
     * Created on the first row tap and then reset and reused for every later tap; the add button
     * releases it.
     */
    MediaPlayer mp = null;
    /**
     * Playback position in milliseconds, set to 0 on each load and updated by the seek bar; play
     * resumes from it and the add button returns it as SeekTime.
     */
    int seekTime = 0;
    String musicFile;

    public AudioAdapter(Context context, ArrayList<AudioData> audioDataList, ImageLoader imgloader) {
        ctx = context;
        this.imageLoader = imgloader;
        audioList = new ArrayList<AudioData>();
        audioList.addAll(audioDataList);
        inflater = LayoutInflater.from(ctx);
        // Loaded once per adapter and applied to the three text labels of every inflated row.
        type = Typeface.createFromAsset(ctx.getAssets(), "rob.ttf");
        // Clearing the static field lets a new adapter seed it with its own first inflated panel
        // in getView.
        prel_rlview = null;
    }

    @Override
    public int getCount() {
        return audioList.size();
    }

    @Override
    public AudioData getItem(int position) {
        return audioList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    // Play panel of the row that was expanded last
    static RelativeLayout prel_rlview;

    @Override
    public View getView(final int position, View view, ViewGroup parent) {
        final ViewHolder rowHolder;


        if (view == null) {

            rowHolder = new ViewHolder();
            view = inflater.inflate(R.layout.row_audio, null);

            rowHolder.audioName = (TextView) view.findViewById(R.id.row_title);

            rowHolder.img_thumbnail = (ImageView) view.findViewById(R.id.imageView1);
            rowHolder.ll_background = (LinearLayout) view.findViewById(R.id.ll_background);

            rowHolder.ll_background.setTag(position);

            rowHolder.fileduration = (TextView) view.findViewById(R.id.time);
            rowHolder.filesize = (TextView) view.findViewById(R.id.size);

            rowHolder.audioName.setTypeface(type);
            rowHolder.filesize.setTypeface(type);
            rowHolder.fileduration.setTypeface(type);

            rowHolder.rlplay = (RelativeLayout) view.findViewById(R.id.rlplayMusic);

            rowHolder.tvStartVideo = (TextView) view.findViewById(R.id.tvStartVideo);
            rowHolder.tvEndVideo = (TextView) view.findViewById(R.id.tvEndVideo);

            rowHolder.seekMusic = (SeekBar) view.findViewById(R.id.sbMusic);

            rowHolder.playMusic = (ImageView) view.findViewById(R.id.play_btn);
            rowHolder.addBtn = (ImageView) view.findViewById(R.id.add_btn);

            // Seeds the previous-panel reference with the first panel inflated, so the hide call
            // in the first row click has a non-null target.
            if (prel_rlview == null)
                prel_rlview = rowHolder.rlplay;
            view.setTag(rowHolder);
        } else {

            rowHolder = (ViewHolder) view.getTag();

        }

        // Each bind starts with the panel hidden, including recycled views whose panel had been
        // expanded.
        rowHolder.rlplay.setVisibility(View.GONE);


        rowHolder.audioName.setText(audioList.get(position).getAudioName());
        rowHolder.fileduration.setText("Time : " + audioList.get(position).getDuration());
        rowHolder.filesize.setText("Size : " + audioList.get(position).getSize());

        Uri sArtworkUri = Uri
                .parse("content://media/external/audio/albumart");

        Uri albumArtUri = ContentUris.withAppendedId(sArtworkUri, audioList.get(position).getAlbumid());


        // A missing URI shows the music_thumb drawable; a decoded bitmap is scaled to 150 by 150
        // pixels by the post-processor and then drawn with rounded corners of radius 100.
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .showImageForEmptyUri(R.drawable.music_thumb)
                .cacheInMemory(true)
                .resetViewBeforeLoading(true)

                .cacheInMemory()
                .cacheOnDisc()
                .imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
                .bitmapConfig(Bitmap.Config.ARGB_8888)
                .delayBeforeLoading(100)
                .displayer(new RoundedBitmapDisplayer(100))
                .postProcessor(new BitmapProcessor() {
                    public Bitmap process(Bitmap bmp) {
                        return Bitmap.createScaledBitmap(bmp, 150, 150, false);
                    }
                })
                .build();

        // The image loads asynchronously; resetViewBeforeLoading clears a recycled row's old
        // thumbnail first.
        imageLoader.displayImage(albumArtUri.toString(), rowHolder.img_thumbnail, options);

        rowHolder.ll_background.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // Collapses the previously expanded panel, shows this row's panel and records it,
                // so at most one panel stays visible.
                prel_rlview.setVisibility(View.GONE);
                rowHolder.rlplay.setVisibility(View.VISIBLE);
                prel_rlview = rowHolder.rlplay;


                musicFile = audioList.get(position).Audiopath;
                try {
                    // setDataSource is only allowed in the player's idle state, which a new player
                    // starts in and which reset returns an existing one to.
                    if (mp == null) {
                        mp = new MediaPlayer();
                        mp.setDataSource(musicFile);
                        mp.setAudioStreamType(AudioManager.STREAM_MUSIC);
                        // prepare is synchronous and runs on the UI thread.
                        mp.prepare();
                    } else {
                        mp.reset();
                        mp.setDataSource(musicFile);
                        mp.setAudioStreamType(AudioManager.STREAM_MUSIC);
                        mp.prepare();
                    }
                    seekTime = 0;
                    mp.start();
                    mp.seekTo(seekTime);
                    // The seek bar range is the track length in milliseconds, so its progress can
                    // be passed straight to seekTo.
                    rowHolder.seekMusic.setMax(mp.getDuration());
                    rowHolder.seekMusic.setProgress(seekTime);
                    rowHolder.tvEndVideo.setText("" + formatTimeUnit(mp.getDuration()));
                    try {
                        rowHolder.tvStartVideo.setText("" + formatTimeUnit(seekTime));
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                    mp.pause();
                    isPlay = false;
                    rowHolder.playMusic.setImageResource(R.drawable.play_music_btn);
                } catch (Exception e) {
                    rowHolder.rlplay.setVisibility(View.GONE);
                }


            }
        });

        // mp is non-null only after a row has been tapped, so this button depends on a prior row
        // click.
        rowHolder.playMusic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rowHolder.tvEndVideo.setText("" + formatTimeUnit(mp.getDuration()));
                // When paused it starts and seeks to seekTime; seekTime changes only through the
                // seek bar or a new load, so playback resumes from that value.
                if (isPlay == false) {
                    mp.start();
                    mp.seekTo(seekTime);
                    rowHolder.playMusic.setImageResource(R.drawable.pause_music_btn);
                    isPlay = true;
                    try {
                        rowHolder.tvStartVideo.setText("" + formatTimeUnit(seekTime));
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                } else {
                    mp.pause();
                    rowHolder.playMusic.setImageResource(R.drawable.play_music_btn);
                    isPlay = false;
                }
            }
        });

        rowHolder.addBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Records in preferences that music has been chosen before the result is returned.
                PreferenceManager.setisMusic(true);
                Intent i = new Intent();
                i.putExtra("MusicFile", audioList.get(position).Audiopath);
                i.putExtra("SeekTime", seekTime);
                // Duration must be read before the release below, since the player cannot be
                // queried once released.
                i.putExtra("Duration", mp.getDuration());
                i.putExtra("MusicName", audioList.get(position).Audioname);
                // ctx must be a MusicSelectionActivity for the casts that follow.
                mp.release();

                ((MusicSelectionActivity) ctx).setResult(Activity.RESULT_OK, i);
                ((MusicSelectionActivity) ctx).finish();
            }
        });

        rowHolder.seekMusic.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // This also runs for programmatic setProgress calls because fromUser is not
                // checked, so both user drags and code changes move the player.
                seekTime = progress;
                mp.seekTo(seekTime);

                try {
                    rowHolder.tvStartVideo.setText("" + formatTimeUnit(seekTime));
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });


        return view;
    }


    /**
     * Minutes are the total whole minutes and seconds the remainder; 125000 ms gives 2 minutes and
     * 125 minus 120 = 5 seconds, so "02:05". Minutes are not wrapped at 60, so 3725000 ms gives
     * "62:05".
     */
    public static String formatTimeUnit(long millis) throws ParseException {
        String formatted = String.format("%02d:%02d",
                TimeUnit.MILLISECONDS.toMinutes(millis),
                TimeUnit.MILLISECONDS.toSeconds(millis) -
                        TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(millis))
        );
        return formatted;
    }


    public class ViewHolder {
        TextView audioName, fileduration, filesize, tvStartVideo, tvEndVideo;
        ImageView btn_play, img_thumbnail, playMusic, addBtn;
        LinearLayout ll_background;
        RelativeLayout rlplay;
        SeekBar seekMusic;

    }

}
