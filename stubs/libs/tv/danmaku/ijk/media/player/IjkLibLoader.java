// Stand-in for ijkplayer's IjkLibLoader (tv.danmaku.ijk.media.player): the stand-in player has no
// native libraries, so nothing calls it.
package tv.danmaku.ijk.media.player;

public interface IjkLibLoader {
    void loadLibrary(String libName);
}
