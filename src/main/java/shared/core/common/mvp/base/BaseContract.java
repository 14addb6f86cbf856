package shared.core.common.mvp.base;

/**
 * Base of the MVP contracts. A presenter hands itself to its view through withPresenter when it is
 * created, so a screen only needs to call new XPresenter(this).
 */
public interface BaseContract {

    interface BaseView<P> {
        void withPresenter(P presenter);
    }
}
