/*
 * Plays audio from a started service that is driven by intent commands. onCreate builds one Player
 * and routes its events to onEvent, which only logs them. onStartCommand reads a Control value
 * from the "Key" extra. It then loads the "path" extra into the player, pauses the player, or
 * stops the service, and onDestroy releases the player. onBind returns null, so callers reach the
 * service only through startService intents.
 */
package cn.zalvilor.jibuqi.ui.dance;

import android.app.Service;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.IBinder;
import android.support.annotation.Nullable;

import cn.zalvilor.jibuqi.utils.Logcat;

import ggh.music.com.player.Music;
import ggh.music.com.player.PlayList;
import ggh.music.com.player.Player;

import org.videolan.libvlc.MediaPlayer.Event;

import java.util.ArrayList;
import java.util.List;

/**
 * <p>描述：后台 播放音频</p>
 * <p> 音频播放控制Service </p>
 * 支持（播放/暂停播放）
 */

public class AudioPlayerService extends Service implements MediaPlayer.OnCompletionListener, Player.PlayerEventListener {
    private int startId;
    /**
     * This is the default source. Each PATH or PLAY command overwrites it with its "path" extra,
     * and onCompletion logs the current value.
     */
    private String path = "http://backend.sample-app.example/storage/music/game-music.mp3";//音频文件路径
    private Player mPlayer;

    /**
     * 每次通过startService()方法启动Service时都会被回调
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        this.startId = startId;
        Logcat.e("onStartCommand---startId: " + startId);
        // The system can redeliver a null intent when it restarts the service, so a null intent
        // and a missing bundle both fall through to the default return.
        Bundle bundle = intent == null ? null : intent.getExtras();
        if (bundle != null) {
            // The "Key" extra must hold a serialized Control. If it is absent, control is null and
            // the command is ignored.
            AudioPlayerService.Control control = (AudioPlayerService.Control) bundle.getSerializable("Key");
            Logcat.e("onStartCommand---startId: " + control);
            if (control != null) {
                switch (control) {
                    // PATH and PLAY behave the same way: both store the "path" extra and hand it
                    // to the player as a single track.
                    case PATH:
                        path = bundle.getString("path");
                        initPlayer(path);
                        break;
                    case PLAY:
                        path = bundle.getString("path");
                        initPlayer(path);
                        break;
                    case PAUSE:
                        // mPlayer is built in onCreate, which the framework runs before the first
                        // onStartCommand, so it is non-null here.
                        mPlayer.pause();
                        break;
                    case STOP:
                        // Stopping the service leads to onDestroy, which is where the player is
                        // released.
                        stopSelf();
                        break;
                    default:
                        break;
                }
            }

        }
        return super.onStartCommand(intent, flags, startId);
    }

    /**
     * 初始化数据，或赋值
     */
    @Override
    public void onCreate() {
        super.onCreate();
        // The builder's listener forwards every player event to onEvent.
        mPlayer = new Player.Buidler()
                .setContext(this)
                .setEventListener(event -> {
                    onEvent(event);
                })
                .create();
        Logcat.i("服务", "准备播放音乐");
    }

    /**
     * The player stops and is released with the service.
     */
    @Override
    public void onDestroy() {
        // The player is released before the framework tears down the service.
        mPlayer.onDestroy();
        super.onDestroy();
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public boolean onUnbind(Intent intent) {
        return super.onUnbind(intent);
    }

    @Override
    public void onCompletion(MediaPlayer mediaPlayer) {
        Logcat.i("播放结束 path:" + path);
    }

    /**
     * Wraps the path in a Music with fixed id "0" and title "music" and passes it to musicPlayer.
     * For example, PLAY with "a.mp3" gives id "0", title "music", path "a.mp3".
     */
    private void initPlayer(String path) {
        Music music = new Music();
        music.setId("0");
        music.setPath(path);
        music.setTitle("music");
        Logcat.i("initPlayer path:" + path + "/" + music.title + "/" + music.id+"/"+music.path);

        mPlayer.musicPlayer(music);
    }

    private void initPlayer() {
        List<Music> musics = new ArrayList<>();
        PlayList playList = new PlayList(musics);
    }

    /**
     * Maps the VLC event type to a log line only. No field or playback state changes here, and
     * unlisted types are ignored.
     */
    @Override
    public void onEvent(Event event) {
        switch (event.type) {
            case Event.Playing:
                Logcat.d("music", "正在播放");
                break;
            case Event.Paused:
                Logcat.d("music", "播放暂停");
                break;
            case Event.Stopped:
                Logcat.d("music", "播放停止");
                break;
            case Event.EndReached:
                Logcat.d("music", "播放完毕");
                break;
            case Event.EncounteredError:
                Logcat.d("music", "播放异常");
                break;
            default:
                break;
        }
    }

    //枚举 播放操作
    public enum Control {PATH, PLAY, PAUSE, STOP}
}
