package com.bellarex.userlaundry.dialog;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bellarex.userlaundry.R;

/**
 * Bottom popup with five action rows and a cancel label. It is shown as soon as it is constructed,
 * and the Context must be an Activity because backgroundAlpha casts it.
 */
public class IosDialog {
    private Context mContext;
    private PopupWindow mPopupWindow;
    private String mCancleContent;
    private Boolean mCancleAbleOutSide = true;
    private View mShowAtView = null;
    private MyPopClickListener myPopClickListener;

    /**
     * Shows the popup at once. A listener set afterwards still receives clicks, because each click
     * reads the field when it happens.
     */
    public IosDialog(Context context, String cancleContent, Boolean cancleAbleOutSide) {
        this.mContext = context;
        this.mCancleContent = cancleContent;
        this.mCancleAbleOutSide = cancleAbleOutSide;
        showMyBottomPop();
    }

    /**
     * Same as the other constructor, but the popup is placed in the window of showAtView.
     */
    public IosDialog(View showAtView, Context context, String cancleContent, Boolean cancleAbleOutSide) {
        this.mContext = context;
        this.mCancleContent = cancleContent;
        this.mCancleAbleOutSide = cancleAbleOutSide;
        this.mShowAtView = showAtView;
        showMyBottomPop();
    }

    /**
     * Each call inflates a new popup and points mPopupWindow at it, so only the newest popup can
     * be dismissed through disMissPop.
     */
    @SuppressLint("InflateParams")
    public void showMyBottomPop() {
        View popView = LayoutInflater.from(mContext).inflate(R.layout.layout_ios_pop, null);
        RelativeLayout rlWxFriends = (RelativeLayout) popView.findViewById(R.id.rl_lip_wxfriends);
        RelativeLayout rlWxCircle = (RelativeLayout) popView.findViewById(R.id.rl_lip_wxcircle);
        RelativeLayout rlQqFriends = (RelativeLayout) popView.findViewById(R.id.rl_lip_qqfriends);
        RelativeLayout rlQqSpace = (RelativeLayout) popView.findViewById(R.id.rl_lip_qqspace);
        RelativeLayout rlSaveLocal = (RelativeLayout) popView.findViewById(R.id.rl_lip_savelocel);
        TextView cancelTv = (TextView) popView.findViewById(R.id.cancle_tv);
        cancelTv.setText(mCancleContent);
        mPopupWindow = new PopupWindow(popView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        mPopupWindow.setFocusable(true);
        mPopupWindow.setOutsideTouchable(mCancleAbleOutSide);
        if (mCancleAbleOutSide) {
            // On older platform versions a background drawable is needed before outside touches
            // dismiss the popup.
            mPopupWindow.setBackgroundDrawable(new BitmapDrawable());
        }
        mPopupWindow.setAnimationStyle(R.style.mypopwindow_anim_style);
        if (mShowAtView != null) {
            mPopupWindow.showAtLocation(mShowAtView, Gravity.BOTTOM, 0, 0);
        } else {
            mPopupWindow.showAtLocation(((Activity) mContext).getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
        }
        // Dims the whole activity window to half opacity. The dismiss listener below restores it.
        backgroundAlpha(0.5f);
        // Every row dismisses first and then notifies. Each callback receives the cancel label
        // text, not a value specific to the row.
        rlWxFriends.setOnClickListener(view -> {
            disMissPop();
            if (myPopClickListener != null) {
                myPopClickListener.rl_lip_wxfriends(mCancleContent);
            }
        });
        rlWxCircle.setOnClickListener(view -> {
            disMissPop();
            if (myPopClickListener != null) {
                myPopClickListener.rl_lip_wxcircle(mCancleContent);
            }
        });
        rlQqFriends.setOnClickListener(view -> {
            disMissPop();
            if (myPopClickListener != null) {
                myPopClickListener.rl_lip_qqfriends(mCancleContent);
            }
        });
        rlQqSpace.setOnClickListener(view -> {
            disMissPop();
            if (myPopClickListener != null) {
                myPopClickListener.rl_lip_qqspace(mCancleContent);
            }
        });
        rlSaveLocal.setOnClickListener(view -> {
            disMissPop();
            if (myPopClickListener != null) {
                myPopClickListener.rl_lip_savelocel(mCancleContent);
            }
        });
        cancelTv.setOnClickListener(view -> {
            disMissPop();
            if (myPopClickListener != null) {
                myPopClickListener.myCancleClick(mCancleContent);
            }
        });
        // Restores full opacity however the popup closes: a row, cancel, an outside touch or back.
        mPopupWindow.setOnDismissListener(() -> backgroundAlpha(1.0f));
    }

    public void setOnMyPopClickListener(MyPopClickListener myPopClickListener) {
        this.myPopClickListener = myPopClickListener;
    }


    public interface MyPopClickListener {
        //微信好友
        void rl_lip_wxfriends(String content);

        //朋友圈
        void rl_lip_wxcircle(String content);

        //QQ好友
        void rl_lip_qqfriends(String content);

        //QQ空间
        void rl_lip_qqspace(String content);

        //保存本地
        void rl_lip_savelocel(String content);

        //取消
        void myCancleClick(String content);
    }

    /**
     * Does nothing when the popup was never created or is already hidden.
     */
    private void disMissPop() {
        if (mPopupWindow != null && mPopupWindow.isShowing()) {
            mPopupWindow.dismiss();
        }
    }

    public void backgroundAlpha(float bgAlpha) {
        // Throws ClassCastException when mContext is not an Activity.
        WindowManager.LayoutParams lp = ((Activity) mContext).getWindow().getAttributes();
        lp.alpha = bgAlpha; //0.0-1.0
        ((Activity) mContext).getWindow().setAttributes(lp);
    }


}
