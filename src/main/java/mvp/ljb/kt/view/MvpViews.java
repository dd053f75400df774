package mvp.ljb.kt.view;

import android.content.Context;

import mvp.ljb.kt.contract.IPresenterContract;
import mvp.ljb.kt.presenter.MvpPresenter;

/**
 * Creates a view's presenter from {@link IBaseView#registerPresenter()} (no-arg constructor) and
 * attaches the view to it.
 */
public final class MvpViews {

    private MvpViews() {
    }

    public static <P extends IPresenterContract> P createPresenter(IBaseView<P> view, Context context) {
        try {
            P presenter = view.registerPresenter().newInstance();
            ((MvpPresenter<?>) presenter).attachView(view, context);
            return presenter;
        } catch (InstantiationException | IllegalAccessException e) {
            throw new IllegalStateException("cannot create presenter of " + view, e);
        }
    }
}
