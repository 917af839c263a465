// Stand-in for the video-cache library (com.video.cache.FileNameGenerator): names the cache file of a source, from the caller's source key and the source URL.
package com.video.cache;

public interface FileNameGenerator {

    String generate(String sourceKey, String url);
}
