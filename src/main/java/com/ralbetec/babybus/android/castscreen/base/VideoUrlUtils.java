/*
 * Checks that a video URL serves the expected content by rebuilding a signature on the client and
 * comparing it with the server's. checkVideoUrl passes any URL when the server gave no signature.
 * Otherwise computeContentSignature opens the URL and hashes its leading bytes together with the
 * reported length into Base64 text.
 */
package com.ralbetec.babybus.android.castscreen.base;

import android.os.Environment;
import android.text.TextUtils;
import android.util.Base64;

import com.ralbetec.babybus.core.crypto.Md5Utils;
import com.ralbetec.babybus.core.util.LogUtils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class VideoUrlUtils {

    //icon地址
    public static final String launcherIconPath = getExternalStoragePath() + "/msi/ic_launcher.png";

    //获取存储卡路径
    public static String getExternalStoragePath() {
        String extern = "";
        // When external storage is not mounted, the initial value is returned rather than null.
        boolean exits = Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
        if (exits) {
            extern = Environment.getExternalStorageDirectory().toString();
        }
        return extern;
    }

    /**
     * 校验视频签名，服务器未给出签名时视为通过
     *
     * @param videoUrl               url地址
     * @param originalVideoSignature 服务器采样鉴权
     */
    public static Boolean checkVideoUrl(String videoUrl, String originalVideoSignature) throws IOException {
        String videoSignature = "";
        LogUtils.log("getVideoUrl", " from net = " + originalVideoSignature); //原始视频签名

        // Both null and empty server signatures pass without any network request.
        if (TextUtils.isEmpty(originalVideoSignature)) {
            return true;
        } else {
            // A network failure inside computeContentSignature yields the blank initial result,
            // which cannot equal the non-empty server signature, so the URL is rejected.
            videoSignature = VideoUrlUtils.computeContentSignature(videoUrl); //返回客户端的签名
            if (videoSignature.equals(originalVideoSignature)) {
                return true;
            }
        }
        return false;
    }

    /**
     * 根据视频开头的字节和文件大小计算签名
     *
     * @param filePath 视频url
     * @return 签名，失败时为空串
     */
    public static String computeContentSignature(String filePath) {
        String baseStr = "";
        HttpURLConnection conn = null;
        try {
            final URL url = new URL(filePath);
            conn = (HttpURLConnection) url.openConnection();
            conn.setConnectTimeout(10 * 1000);
            InputStream in = conn.getInputStream();
            int videoSize = conn.getContentLength();
            LogUtils.log("getVideo1KbContent", " length = " + videoSize); //视频文件大小

            // 在循环中向ByteArrayOutputStream写数据
            byte[] buffer = new byte[1024];
            int count;
            int num = 0;
            ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
            // Writes at most four chunks. Because the read runs before the counter test, a fifth
            // read happens and its data is discarded.
            while ((count = in.read(buffer)) > -1 && num <= 3) {
                byteArrayOutputStream.write(buffer, 0, count);
                num++;
            }
            byteArrayOutputStream.flush();
            //将ByteArrayOutputStream转化为ByteArrayInputStream
            InputStream inputStream = new ByteArrayInputStream(byteArrayOutputStream.toByteArray());
            byte[] raw = new byte[1024]; //读取前1024字节
            // A single read copies up to 1024 buffered bytes. If fewer arrived, the rest of raw
            // stays zero and is hashed as well.
            inputStream.read(raw);

            String md5 = Md5Utils.md5(raw);
            String s2 = Base64.encodeToString(md5.getBytes(), Base64.DEFAULT).trim();
            // The result is Base64(md5(Base64(md5(first 1024 bytes)) + length)), with each Base64
            // value trimmed of its trailing newline. An unknown length is -1 and is hashed as the
            // text -1.
            String s3 = Md5Utils.md5(s2 + String.valueOf(videoSize));
            baseStr = Base64.encodeToString(s3.getBytes(), Base64.DEFAULT).trim();
            LogUtils.log("getVideo1KbContent", "md5 = " + md5 + " s2 = " + s2 + " s3 = " + s3 + " baseStr = " + baseStr);


            // 关闭流
            byteArrayOutputStream.flush();
            byteArrayOutputStream.close();
            inputStream.close();
            in.close();

        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // Runs on both the success and the failure path.
            if (conn != null) {
                conn.disconnect();
            }
        }
        return baseStr;
    }

}
