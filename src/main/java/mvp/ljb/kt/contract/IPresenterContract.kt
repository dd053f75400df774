package mvp.ljb.kt.contract

/**
 *  MVP契约
 * <p>
 *  P层契约的标记接口
 */
interface IPresenterContract
