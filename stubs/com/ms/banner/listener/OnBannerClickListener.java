// Stands in for the banner library's (com.ms.banner) page click callback.
package com.ms.banner.listener;

import java.util.List;

public interface OnBannerClickListener {
    /** datas is the list given to the banner; position indexes it. */
    void onBannerClick(List<Object> datas, int position);
}
