// Stand-in for the video-cache library (com.video.cache.VideoCacheListener): told, on the main thread, how much of a source is in its cache file. While the file fills, cacheFile is the partial file (name ending ".download") and percentsAvailable is below 100; at the end it is the complete file with 100.
package com.video.cache;

import java.io.File;

public interface VideoCacheListener {

    void onCacheAvailable(File cacheFile, String sourceKey, String url, int percentsAvailable);
}
