// Stand-in for ijkplayer's IMediaPlayer (tv.danmaku.ijk.media.player): a player's state and the
// listeners it calls.
package tv.danmaku.ijk.media.player;

import android.view.Surface;

public interface IMediaPlayer {

    int MEDIA_INFO_VIDEO_RENDERING_START = 3;

    /**
     * Declares no checked exception, unlike ijkplayer, where setDataSource throws IOException.
     */
    void setDataSource(String path);

    String getDataSource();

    void setSurface(Surface surface);

    void prepareAsync();

    void start();

    void pause();

    void stop();

    void reset();

    void release();

    boolean isPlaying();

    void setLooping(boolean looping);

    boolean isLooping();

    void seekTo(long msec);

    long getCurrentPosition();

    long getDuration();

    void setOnPreparedListener(OnPreparedListener listener);

    void setOnInfoListener(OnInfoListener listener);

    interface OnPreparedListener {
        void onPrepared(IMediaPlayer mp);
    }

    interface OnInfoListener {
        boolean onInfo(IMediaPlayer mp, int what, int extra);
    }
}
