package mvp.ljb.kt.view;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import mvp.ljb.kt.contract.IPresenterContract;
import mvp.ljb.kt.presenter.MvpPresenter;

/**
 * 基础V层 activity: creates the presenter named by {@link #registerPresenter()} and attaches itself to
 * it before any subclass code runs in onCreate; detaches in onDestroy. Java, so that Kotlin views can
 * use both {@code presenter} and {@code getPresenter()}.
 */
public abstract class MvpActivity<P extends IPresenterContract> extends AppCompatActivity implements IBaseView<P> {

    private P presenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        presenter = MvpViews.createPresenter(this, this);
        super.onCreate(savedInstanceState);
    }

    public P getPresenter() {
        return presenter;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ((MvpPresenter<?>) presenter).detachView();
    }
}
