// Stands in for the banner library's (com.ms.banner) page holder: makes a page's view and binds its data.
package com.ms.banner.holder;

import android.content.Context;
import android.view.View;

public interface BannerViewHolder<T> {
    View createView(Context context);

    void onBind(Context context, int position, T data);
}
