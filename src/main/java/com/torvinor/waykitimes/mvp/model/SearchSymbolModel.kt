/*
 * Implements ISearchSymbolContract.Model by extending DisposableHolder; the body is empty, so
 * every member comes from these supertypes.
 */
package com.torvinor.waykitimes.mvp.model

import com.torvinor.waykitimes.mvp.DisposableHolder
import com.torvinor.waykitimes.mvp.contract.ISearchSymbolContract

class SearchSymbolModel : DisposableHolder(), ISearchSymbolContract.Model {

}
