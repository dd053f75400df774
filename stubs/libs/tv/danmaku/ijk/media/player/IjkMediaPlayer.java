// Stand-in for ijkplayer's IjkMediaPlayer (tv.danmaku.ijk.media.player): decodes nothing. It keeps
// the player's state (source, prepared, playing, looping, position) and calls the listeners:
// prepareAsync with a source reports onPrepared on the main thread, start reports rendering to
// the info listener.
package tv.danmaku.ijk.media.player;

import android.os.Handler;
import android.os.Looper;
import android.view.Surface;

public class IjkMediaPlayer implements IMediaPlayer {

    private final Handler main = new Handler(Looper.getMainLooper());
    private String dataSource;
    private boolean prepared;
    private boolean playing;
    private boolean looping;
    private long position;
    private OnPreparedListener onPreparedListener;
    private OnInfoListener onInfoListener;

    public static void loadLibrariesOnce(IjkLibLoader loader) {
    }

    public static void native_profileBegin(String libName) {
    }

    @Override
    public void setDataSource(String path) {
        dataSource = path;
    }

    @Override
    public String getDataSource() {
        return dataSource;
    }

    @Override
    public void setSurface(Surface surface) {
    }

    @Override
    public void prepareAsync() {
        if (dataSource == null) {
            return;
        }
        main.post(() -> {
            if (dataSource == null || prepared) {
                return;
            }
            prepared = true;
            if (onPreparedListener != null) {
                onPreparedListener.onPrepared(this);
            }
        });
    }

    // Plays only once prepared; each start is reported to the info listener as rendering start.
    @Override
    public void start() {
        if (prepared && !playing) {
            playing = true;
            if (onInfoListener != null) {
                onInfoListener.onInfo(this, MEDIA_INFO_VIDEO_RENDERING_START, 0);
            }
        }
    }

    @Override
    public void pause() {
        playing = false;
    }

    @Override
    public void stop() {
        playing = false;
        prepared = false;
        position = 0;
    }

    @Override
    public void reset() {
        stop();
        dataSource = null;
    }

    @Override
    public void release() {
        reset();
        onPreparedListener = null;
        onInfoListener = null;
    }

    @Override
    public boolean isPlaying() {
        return playing;
    }

    @Override
    public void setLooping(boolean looping) {
        this.looping = looping;
    }

    @Override
    public boolean isLooping() {
        return looping;
    }

    @Override
    public void seekTo(long msec) {
        position = msec;
    }

    @Override
    public long getCurrentPosition() {
        return position;
    }

    // Nothing is decoded, so the length is unknown.
    @Override
    public long getDuration() {
        return 0;
    }

    @Override
    public void setOnPreparedListener(OnPreparedListener listener) {
        onPreparedListener = listener;
    }

    @Override
    public void setOnInfoListener(OnInfoListener listener) {
        onInfoListener = listener;
    }
}
