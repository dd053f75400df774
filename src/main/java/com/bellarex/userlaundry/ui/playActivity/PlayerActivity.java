package com.bellarex.userlaundry.ui.playActivity;

import android.annotation.SuppressLint;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.RequiresApi;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.bellarex.userlaundry.R;
import com.bellarex.userlaundry.adapter.CmtAdapter;
import com.bellarex.userlaundry.base.BaseMvpActivity;
import com.bellarex.userlaundry.data.response.CmtResponseBeanT2;
import com.bellarex.userlaundry.data.response.ListMediaInfoResponse;
import com.bellarex.userlaundry.dialog.IosDialog;
import com.bellarex.userlaundry.ui.playActivity.pagerlayoutmanager.OnViewPagerListener;
import com.bellarex.userlaundry.ui.playActivity.pagerlayoutmanager.ViewPagerLayoutManager;

import java.util.ArrayList;
import java.util.List;

import tv.danmaku.ijk.media.player.IjkMediaPlayer;

/**
 * Vertical pager of videos, one item per page. Its items arrive as JSON in the "MediaList" intent
 * extra.
 */
public class PlayerActivity extends BaseMvpActivity<PlayerActC.IPresenter> implements OnViewPagerListener, PlayerActC.IView {
    EditText edt_avplm_enter_cmt;
    ImageView img_avplm_exp;
    TextView tv_avplm_all_cmt;
    RecyclerView rv_avplm_cmt_t1;
    RelativeLayout rl_avplm_cmt;
    RecyclerView.LayoutManager layoutManager;

    CmtAdapter cmtAdapter;
    ViewPagerLayoutManager pagerLayoutManager;
    VideoAdapter videoAdapter;
    RecyclerView rv_avplm_media_player;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_view_pager_layout_manager;
    }

    @Override
    public Class<? extends PlayerActC.IPresenter> registerPresenter() {
        return PlayerActP.class;
    }

    /**
     * Branches on the view ID, not on viewName. The data lookup runs first, so position must be
     * valid for every branch.
     */
    private VideoAdapter.OnItemClickListener MyItemClickListener = (view, viewName, position) -> {
        ListMediaInfoResponse data = videoAdapter.getDataByPosition(position);
        switch (view.getId()) {
            case R.id.cimg_liv_title:
                break;
            case R.id.tv_liv_follow:
                getPresenter().follow(data.getUserId(), position);
                break;
            case R.id.img_liv_like:
                getPresenter().like(data.getId(), position);
                break;
            case R.id.img_liv_comment:
                getPresenter().getCmt(data.getId());
                break;
            case R.id.tv_liv_share:
                showIosDialog();
                break;
            case R.id.img_liv_back:
                break;
        }
    };

    @SuppressLint({"ClickableViewAccessibility", "WrongViewCast"})
    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Image loading and the ijk native libraries are set up before initData creates the
        // adapter that uses them.
        Fresco.initialize(this);
        IjkMediaPlayer.loadLibrariesOnce(null);
        IjkMediaPlayer.native_profileBegin("libijkplayer.so");
        initData();
        initView();
        // The comment panel views are bound after initData. They are only used from ShowCmt, which
        // runs after a comment click.
        tv_avplm_all_cmt = (TextView) findViewById(R.id.tv_avplm_all_cmt);
        rv_avplm_cmt_t1 = (RecyclerView) findViewById(R.id.rv_avplm_cmt_t1);
        edt_avplm_enter_cmt = (EditText) findViewById(R.id.edt_avplm_enter_cmt);
        img_avplm_exp = (ImageView) findViewById(R.id.img_avplm_exp);
        rl_avplm_cmt = (RelativeLayout) findViewById(R.id.rl_avplm_cmt);
    }

    @SuppressLint("ClickableViewAccessibility")
    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    @Override
    protected void initData() {
        // The extra must hold a JSON array of ListMediaInfoResponse. When it is absent, fromJson
        // returns null and the size() call below throws.
        String stringExtra = getIntent().getStringExtra("MediaList");
        Gson gson = new Gson();
        ArrayList<ListMediaInfoResponse> listMediaInfoResponses = gson.fromJson(stringExtra, new TypeToken<ArrayList<ListMediaInfoResponse>>() {
        }.getType());
        Log.e("准备新增到adapterd的播放数据", "" + gson.toJson(listMediaInfoResponses));
        Log.e("准备新增到adapterd的播放数量", "" + listMediaInfoResponses.size());
        rv_avplm_media_player = (RecyclerView) findViewById(R.id.rv_avplm_media_player);
        pagerLayoutManager = new ViewPagerLayoutManager(this, LinearLayoutManager.VERTICAL);
        // onInitComplete, onPageSelected and onPageRelease are called back through this listener.
        pagerLayoutManager.setOnViewPagerListener(this);
        rv_avplm_media_player.setLayoutManager(pagerLayoutManager);

        // On finger up while still dragging on the first page, with its top at y 0 and more
        // content below, the scroll is stopped. Returning false lets RecyclerView still handle the
        // event.
        rv_avplm_media_player.setOnTouchListener((v, ev) -> {

            switch (ev.getActionMasked()) {
                case MotionEvent.ACTION_UP:
                    if (rv_avplm_media_player.getScrollState() == RecyclerView.SCROLL_STATE_DRAGGING) {
                        if (pagerLayoutManager.findSnapPosition() == 0) {
                            // getChildAt(0) needs at least one laid-out child.
                            if (rv_avplm_media_player.getChildAt(0).getY() == 0 && rv_avplm_media_player.canScrollVertically(1)) {
                                rv_avplm_media_player.stopScroll();
                            }
                        }
                    }
                    break;
                default:
            }
            return false;
        });
        videoAdapter = new VideoAdapter(this);
        rv_avplm_media_player.setAdapter(videoAdapter);
        videoAdapter.setOnItemClickListener(MyItemClickListener);
        // addData does not notify the adapter. It works here only because it runs before the first
        // layout.
        videoAdapter.addData(listMediaInfoResponses);
        // The list opens on the tapped item, sent under "position" (the first when absent).
        rv_avplm_media_player.scrollToPosition(getIntent().getIntExtra("position", 0));
    }

    /**
     * Every share row only shows a toast with its label. The content argument is always "取消".
     */
    private void showIosDialog() {
        new IosDialog(PlayerActivity.this, "取消", true).setOnMyPopClickListener(new IosDialog.MyPopClickListener() {
            @Override
            public void rl_lip_wxfriends(String content) {
                Toast.makeText(PlayerActivity.this, "微信好友", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void rl_lip_wxcircle(String content) {
                Toast.makeText(PlayerActivity.this, "朋友圈", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void rl_lip_qqfriends(String content) {
                Toast.makeText(PlayerActivity.this, "QQ好友", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void rl_lip_qqspace(String content) {
                Toast.makeText(PlayerActivity.this, "QQ空间", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void rl_lip_savelocel(String content) {
                Toast.makeText(PlayerActivity.this, "保存", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void myCancleClick(String content) {
                Toast.makeText(PlayerActivity.this, "取消", Toast.LENGTH_SHORT).show();
            }
        });
    }


    @Override
    public void onInitComplete() {
        //配置播放器
        playVideo(getIntent().getIntExtra("position", 0));
    }

    @Override
    public void onPageSelected(int position, boolean isBottom) {
        playVideo(position);
    }

    @Override
    public void onPageRelease(boolean isNext, int position) {
        releaseVideo(position);
    }


    /**
     * Does nothing when the page has no laid-out holder yet or is already playing. The data lookup
     * runs before the null check, so position must be in range.
     */
    private void playVideo(int position) {
        VideoAdapter.VideoViewHolder holder = (VideoAdapter.VideoViewHolder) rv_avplm_media_player.findViewHolderForLayoutPosition(position);
        ListMediaInfoResponse data = videoAdapter.getDataByPosition(position);
        if (holder != null) {
            if (!holder.videoView.isPlaying()) {
                Log.e("即将播放的几项", "" + position);
                Log.e("即将播放的地址", "准备即可播放");
                Log.e("即将播放的地址", data.getMediaurl());
                holder.videoView.setVideoPath(data.getMediaurl());
                holder.videoView.getMediaPlayer().setOnInfoListener((mp, what, extra) -> false);

                holder.videoView.setOnVideoProgressUpdateListener((progress, currentTime) -> {
                    Log.d("youzai", "progresss---->" + progress + "\tcurrentTime---->" + currentTime);
                });
                // Loops the clip and prepares without blocking the main thread.
                holder.videoView.setLooping(true);
                holder.videoView.prepareAsync();
            }


        }
    }

    private void releaseVideo(int position) {
        VideoAdapter.VideoViewHolder holder = (VideoAdapter.VideoViewHolder) rv_avplm_media_player.findViewHolderForLayoutPosition(position);
        if (holder != null) {
            holder.videoView.stopPlayback();
        }
    }

    @Override
    public void likeSucceed(int position) {
        videoAdapter.changeData1(position);
    }

    @Override
    public void followChange(int position) {
        videoAdapter.changeData2(position);
    }

    /**
     * Each call builds a new layout manager and adapter, replacing the previous comment list. One
     * span gives a single column.
     */
    @Override
    public void ShowCmt(@NonNull List<CmtResponseBeanT2> t2) {
        layoutManager = new StaggeredGridLayoutManager(1, OrientationHelper.VERTICAL);
        rv_avplm_cmt_t1.setLayoutManager(layoutManager);
        rl_avplm_cmt.setVisibility(View.VISIBLE);
        cmtAdapter = new CmtAdapter(R.layout.item_media_cmt_t1, t2);
        rv_avplm_cmt_t1.setAdapter(cmtAdapter);
    }

}
