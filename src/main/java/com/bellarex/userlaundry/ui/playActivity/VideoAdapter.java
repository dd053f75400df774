package com.bellarex.userlaundry.ui.playActivity;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bellarex.userlaundry.R;
import com.bellarex.userlaundry.data.response.ListMediaInfoResponse;
import com.bellarex.userlaundry.ui.playActivity.listvideo.ListVideoView;
import com.bellarex.userlaundry.util.PicassoUtil.NetworkImageLoadPresenter;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * One click listener serves every item button. The position comes from each view's tag.
 */
public class VideoAdapter extends RecyclerView.Adapter<VideoAdapter.VideoViewHolder> implements View.OnClickListener {

    private List<ListMediaInfoResponse> dataList = new ArrayList<>();
    private Context mContext;
    private OnItemClickListener mOnItemClickListener;

    VideoAdapter(Context context) {
        this.mContext = context;
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }

    /**
     * Replaces the list rather than appending, without notifying. An empty list yields zero pages.
     */
    public void addData(List<ListMediaInfoResponse> mListMediaInfoResponse) {
        dataList.clear();
        dataList.addAll(mListMediaInfoResponse);
    }

    /**
     * Throws IndexOutOfBoundsException for positions outside 0 to size minus 1.
     */
    public ListMediaInfoResponse getDataByPosition(int position) {
        Log.e("全部可进行播放的视频数量", "" + dataList.size());
        Log.e("全部可进行播放的视频数据", "" + dataList);
        return dataList.get(position);
    }

    @NonNull
    @Override
    public VideoViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View inflate = LayoutInflater.from(mContext).inflate(R.layout.layout_item_video, parent, false);
        return new VideoViewHolder(inflate);
    }

    @Override
    public void onBindViewHolder(@NonNull VideoViewHolder holder, int position) {
        ListMediaInfoResponse listMediaInfoResponse = dataList.get(position);
        // Appends a resize query asking for 200 by 200. This assumes the URL has no query string
        // of its own.
        NetworkImageLoadPresenter.create(mContext).loadImage(holder.cimg_liv_title, listMediaInfoResponse.getUserHeadimage() + "?x-oss-process=image/resize,m_mfit,h_200,w_200",
                R.drawable.home_img_head_default);
        // "1", "3" or "100" hides the follow button. Any other value, null included, shows it.
        if (Objects.equals(listMediaInfoResponse.getIsfollow(), "1") || Objects.equals(listMediaInfoResponse.getIsfollow(), "3") || Objects.equals(listMediaInfoResponse.getIsfollow(), "100")) {
            holder.tv_liv_follow.setVisibility(View.GONE);
        } else {
            holder.tv_liv_follow.setVisibility(View.VISIBLE);
        }
        // The heart colour follows the count, not the viewer's own like. A count of 0 or less
        // gives a white heart and hides the number.
        if (listMediaInfoResponse.getLikecount() > 0) {
            holder.img_liv_like.setImageResource(R.drawable.find_player_heart_red);
            holder.tv_liv_likenum.setVisibility(View.VISIBLE);
            holder.tv_liv_likenum.setText(listMediaInfoResponse.getLikecount() + "");
        } else {
            holder.tv_liv_likenum.setVisibility(View.GONE);
            holder.img_liv_like.setImageResource(R.drawable.find_player_heart_white);
        }
        if (listMediaInfoResponse.getCommentcount() > 0) {
            holder.tv_liv_cmtnum.setVisibility(View.VISIBLE);
            holder.tv_liv_cmtnum.setText(listMediaInfoResponse.getCommentcount() + "");
        } else {
            holder.tv_liv_cmtnum.setVisibility(View.GONE);
        }
        holder.tv_liv_name.setText("" + listMediaInfoResponse.getUserNikename());
        holder.tv_liv_sign.setText(listMediaInfoResponse.getTitlev());
        holder.tv_liv_explain.setText(listMediaInfoResponse.getContent());
        //利用tag传递点击的位置信息
        holder.cimg_liv_title.setTag(position);
        // Tags are rewritten on every bind, so recycled views report the position they currently
        // show.
        holder.tv_liv_follow.setTag(position);
        holder.img_liv_like.setTag(position);
        holder.img_liv_comment.setTag(position);
        holder.tv_liv_share.setTag(position);
        holder.img_liv_back.setTag(position);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mOnItemClickListener = listener;
    }


    @Override
    public void onClick(View v) {
        //回调点击事件
        int position = (int) v.getTag();
        if (mOnItemClickListener != null) {
            switch (v.getId()) {
                case R.id.cimg_liv_title:
                    mOnItemClickListener.onItemClick(v, ViewName.cimg_liv_title, position);
                    break;
                case R.id.tv_liv_follow:
                    mOnItemClickListener.onItemClick(v, ViewName.tv_liv_follow, position);
                    break;
                case R.id.img_liv_like:
                    mOnItemClickListener.onItemClick(v, ViewName.img_liv_like, position);
                    break;
                case R.id.img_liv_comment:
                    mOnItemClickListener.onItemClick(v, ViewName.img_liv_comment, position);
                    break;
                case R.id.tv_liv_share:
                    mOnItemClickListener.onItemClick(v, ViewName.tv_liv_share, position);
                    break;
                case R.id.img_liv_back:
                    mOnItemClickListener.onItemClick(v, ViewName.img_liv_back, position);
                    break;
                // Views without a listed ID are ignored.
                default:
                    break;
            }
        }
    }

    /**
     * Adds 1 per call with no limit, so 0 becomes 1 and the heart turns red. Two calls add 2.
     */
    public void changeData1(int position) {
        /*设置局部刷新*/
        dataList.get(position).setLikecount(dataList.get(position).getLikecount() + 1);
        notifyItemChanged(position);
    }

    /**
     * "1" is one of the values onBindViewHolder treats as followed, so the button hides after the
     * refresh.
     */
    public void changeData2(int position) {
        /*设置局部刷新*/
        dataList.get(position).setIsfollow("1");
        notifyItemChanged(position);
    }

    public interface OnItemClickListener {
        /**
         * 单击
         *
         * @param view
         * @param viewName
         * @param position
         */
        void onItemClick(View view, ViewName viewName, int position);
    }

    public enum ViewName {
        cimg_liv_title, tv_liv_follow, img_liv_like, img_liv_comment, tv_liv_share, img_liv_back,
    }

    /**
     * Registers the adapter as click listener on six views. The count and text views are not
     * clickable.
     */
    public class VideoViewHolder extends RecyclerView.ViewHolder {
        public ListVideoView videoView;
        public ImageView cimg_liv_title;
        public TextView tv_liv_follow;
        public ImageView img_liv_like;
        public TextView tv_liv_likenum;
        public ImageView img_liv_comment;
        public TextView tv_liv_cmtnum;
        public ImageView tv_liv_share;
        public ImageView img_liv_back;
        public TextView tv_liv_name;
        public TextView tv_liv_sign;
        public TextView tv_liv_explain;

        VideoViewHolder(View root) {
            super(root);
            videoView = root.findViewById(R.id.videoView);
            cimg_liv_title = root.findViewById(R.id.cimg_liv_title);
            cimg_liv_title.setOnClickListener(VideoAdapter.this);
            tv_liv_follow = root.findViewById(R.id.tv_liv_follow);
            tv_liv_follow.setOnClickListener(VideoAdapter.this);
            img_liv_like = root.findViewById(R.id.img_liv_like);
            img_liv_like.setOnClickListener(VideoAdapter.this);
            tv_liv_likenum = root.findViewById(R.id.tv_liv_likenum);
            img_liv_comment = root.findViewById(R.id.img_liv_comment);
            img_liv_comment.setOnClickListener(VideoAdapter.this);
            tv_liv_cmtnum = root.findViewById(R.id.tv_liv_cmtnum);
            tv_liv_share = root.findViewById(R.id.tv_liv_share);
            tv_liv_share.setOnClickListener(VideoAdapter.this);
            img_liv_back = root.findViewById(R.id.img_liv_back);
            img_liv_back.setOnClickListener(VideoAdapter.this);
            tv_liv_name = root.findViewById(R.id.tv_liv_name);
            tv_liv_sign = root.findViewById(R.id.tv_liv_sign);
            tv_liv_explain = root.findViewById(R.id.tv_liv_explain);
        }
    }
}
