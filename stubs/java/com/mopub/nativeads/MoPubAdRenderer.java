// Stand-in for the MoPub SDK's native ad renderer type, taken by MoPubRecyclerAdapter.
package com.mopub.nativeads;

public interface MoPubAdRenderer {
}
