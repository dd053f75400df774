/*
 * Base fragment for the MVP screens. onCreate builds the presenter for this view, onCreateView
 * inflates the subclass's layout, and onViewCreated runs initView and then initData. showLoad and
 * cancelLoad share one loading dialog that is created on first use. onDestroy cancels that dialog
 * and then detaches the view from the presenter.
 */
package com.bellarex.userlaundry.base;

import android.app.AlertDialog;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bellarex.userlaundry.dialog.DialogUtils;

import mvp.ljb.kt.contract.IPresenterContract;
import mvp.ljb.kt.presenter.MvpPresenter;
import mvp.ljb.kt.view.IBaseView;
import mvp.ljb.kt.view.MvpViews;

/**
 * Fragment counterpart of BaseMvpActivity: creates and attaches the presenter in onCreate, inflates
 * getLayoutId(), then calls initView and initData once the view exists. Java, so that Kotlin
 * fragments can use both {@code presenter} and {@code getPresenter()}.
 */
public abstract class BaseMvpFragment<P extends IPresenterContract> extends Fragment implements IBaseView<P> {

    /**
     * Set only in onCreate, so getPresenter returns null for any call made before then.
     */
    private P presenter;
    /**
     * Created by the first showLoad and reused after that; it stays null if showLoad is never
     * called.
     */
    private AlertDialog loadDialog;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // Built before super.onCreate. requireContext throws if the fragment is not attached.
        presenter = MvpViews.createPresenter(this, requireContext());
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment machinery adds the returned view to the
        // container itself.
        return inflater.inflate(getLayoutId(), container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // initView runs before initData, so data loading can write into views that are already set
        // up.
        initView();
        initData();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The dialog is cancelled before the detach. The cast means any presenter that is not an
        // MvpPresenter fails here with a ClassCastException.
        cancelLoad();
        ((MvpPresenter<?>) presenter).detachView();
    }

    /** The fragment's view; only valid between onCreateView and onDestroyView. */
    public final View requireView() {
        View view = getView();
        if (view == null) {
            // Reached when this is called before onCreateView or after onDestroyView, when getView
            // is null.
            throw new IllegalStateException("Fragment " + this + " did not return a View from onCreateView");
        }
        return view;
    }

    public P getPresenter() {
        return presenter;
    }

    protected abstract int getLayoutId();

    protected void initView() {
    }

    protected void initData() {
    }

    public void showLoad() {
        if (loadDialog == null) {
            // Built from the hosting activity; requireActivity throws if the fragment is detached.
            loadDialog = DialogUtils.INSTANCE.getLoadingDialog(requireActivity());
        }
        loadDialog.show();
    }

    public void cancelLoad() {
        // Does nothing when no dialog was ever created or when it is already hidden.
        if (loadDialog != null && loadDialog.isShowing()) {
            loadDialog.cancel();
        }
    }
}
