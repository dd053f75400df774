package mvp.ljb.kt.contract

/**
 *  MVP契约
 * <p>
 *  V层契约的标记接口
 */
interface IViewContract
