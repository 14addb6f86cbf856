package lib.common.base.adapter.holder;

/**
 * What a page registers on a common adapter (registerHolderCallBack) for its holders to call
 * back. Each holder declares the sub-interface it needs and checks for it.
 */
public interface HolderCallback {
}
