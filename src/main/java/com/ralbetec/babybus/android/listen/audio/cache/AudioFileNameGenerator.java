/*
 * Names a cached file by the MD5 of its URL, keeping the URL's extension when it is at most four
 * characters long.
 */
package com.ralbetec.babybus.android.listen.audio.cache;

import android.text.TextUtils;

import com.video.cache.ProxyCacheUtils;
import com.video.cache.FileNameGenerator;

public class AudioFileNameGenerator implements FileNameGenerator {

    @Override
    public String generate(String sourceKey, String url) {
        String ext = getFileExtension(url);
        String fileName = ProxyCacheUtils.computeMD5(url);
        return !TextUtils.isEmpty(ext) ? fileName + "." + ext : fileName;
    }

    private String getFileExtension(String url) {
        String extension = "";
        if (TextUtils.isEmpty(url)) {
            extension = "";
        } else {
            int dotPos = url.lastIndexOf('.');
            int slashPos = url.lastIndexOf('/');
            // 扩展名最多4个字符
            if (dotPos != -1 && dotPos > slashPos && dotPos + 2 + 4 > url.length()) {
                extension = url.substring(dotPos + 1, url.length());
            }
        }

        return extension;
    }
}
