// Stands in for the banner library's (com.ms.banner) page holder factory.
package com.ms.banner.holder;

public interface HolderCreator<VH extends BannerViewHolder> {
    VH createViewHolder();
}
