package mvp.ljb.kt.presenter;

import android.content.Context;

import mvp.ljb.kt.contract.IPresenterContract;
import mvp.ljb.kt.contract.IViewContract;

/**
 * 基础P层: holds the view it drives while that view is attached. Java, so that Kotlin presenters can
 * read the view both as the field {@code mvpView} and through {@link #getMvpView()}.
 */
public abstract class MvpPresenter<V extends IViewContract> implements IBasePresenter<V>, IPresenterContract {

    public V mvpView;
    private Context context;

    @Override
    public V getMvpView() {
        return mvpView;
    }

    /** The view (an activity or fragment) attaches itself right after creating its presenter. */
    @SuppressWarnings("unchecked")
    public void attachView(Object view, Context context) {
        this.mvpView = (V) view;
        this.context = context.getApplicationContext();
    }

    public void detachView() {
        mvpView = null;
    }

    public Context getContext() {
        return context;
    }
}
