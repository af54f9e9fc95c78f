// Stand-in for Glide's MemoryCache.ResourceRemovedListener: told when the cache evicts a resource.
package com.bumptech.glide.load.b.b;

import com.bumptech.glide.load.b.y;

public interface q {

    void removed(y<?> resource);
}
