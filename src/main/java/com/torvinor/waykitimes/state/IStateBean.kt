package com.torvinor.waykitimes.state

/**
 * 状态数据
 * @param T 列表项类型
 * @param DATA 数据实体
 */
interface IStateBean<out T, out DATA : IListBean<T>> {
    /**
     * StateView.getState ignores this code and derives the state from hasData() and the list.
     */
    fun getState(): Int
    fun hasData(): Boolean
    fun getData(): DATA?

    /**
     * 校验状态数据的辅助类
     */
    object StateDataChecks {
        /**
         * 校验状态数据是否为空
         * @return true->为空,false->非空
         */
        @JvmStatic
        fun <T, DATA : IListBean<T>> isEmpty(data: IStateBean<T, DATA>): Boolean {
            // Checks only the reported state code, not whether the list is empty.
            return StateConstants.EMPTY == data.getState()
        }
    }
}
