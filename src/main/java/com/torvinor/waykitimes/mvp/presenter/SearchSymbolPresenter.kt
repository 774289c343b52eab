/*
 * Presenter for symbol search that only creates a SearchSymbolModel. It declares no methods of its
 * own, so everything else is inherited from ViewHolder and ISearchSymbolContract.Presenter.
 */
package com.torvinor.waykitimes.mvp.presenter

import com.torvinor.waykitimes.mvp.ViewHolder
import com.torvinor.waykitimes.mvp.contract.ISearchSymbolContract
import com.torvinor.waykitimes.mvp.model.SearchSymbolModel

class SearchSymbolPresenter : ViewHolder<ISearchSymbolContract.View>(), ISearchSymbolContract.Presenter {
    override var mModel: ISearchSymbolContract.Model? = SearchSymbolModel()


}
