/*
 * Creates and checks storage folders for model and face database files, reads and writes whole
 * files as strings, and hashes file content. getFileContent combines these: it reads the file if
 * it exists, otherwise uses a fixed placeholder, and returns MD5Encrypt.md5 of that text.
 */
package com.lordelin.skfacesdklite.skutils;

import android.os.Environment;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;

/**
 * Des:人脸库文件管理
 */
public class FileUtils {
    public static void isExist(String filePath) {
        File TempFile = new File(filePath);
        // mkdir creates only the last path element, so parent folders must already exist.
        if (TempFile.exists() == false) {
            TempFile.mkdir();
        }
    }

    public static boolean fileIsExists(String path) {
        // Any exception during the check returns false, the same as a missing path.
        try {
            File f = new File(path);
            if (!f.exists()) {
                return false;
            }
        } catch (Exception e) {
            return false;
        }
        return true;
    }

    //获取模型文件路径
    public static File createModelFilePath() {
        String strSDPath = Environment.getExternalStorageDirectory().getAbsolutePath();
        File fileBasePath = null;
        // When storage is not mounted, fileBasePath stays null, no folder is created, and the
        // result is a relative "Data.m".
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            File fileTemp = new File(strSDPath + "/Scale/Model");
            if (fileTemp.exists() == false) {
                fileTemp.mkdirs();//创建父文件夹
            }
            fileBasePath = fileTemp;
        }
        return new File(fileBasePath, "Data.m");  //返回包含文件名的完整文件路径
    }

    /**
     * Makes sure Face/Model and Face/FaceDatabase exist under external storage, then returns the
     * Model folder, or null when storage is not mounted.
     */
    public static File createFilePath() {
        String strSDPath = Environment.getExternalStorageDirectory().getAbsolutePath();
        File fileBasePath = null;
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            File fileTemp = new File(strSDPath + "/Face/Model");
            if (fileTemp.exists() == false) {
                fileTemp.mkdirs();//创建父文件夹
            }

            File fileTempDataBase = new File(strSDPath + "/Face/FaceDatabase");
            if (fileTempDataBase.exists() == false) {
                fileTempDataBase.mkdirs();//创建父文件夹
            }

            fileBasePath = fileTemp;

        }
        return fileBasePath;
    }

    public static String getFileContent(String path) {
        String fileContent = "";
        if (fileIsExists(path)) {
            fileContent = readSDFileContent(path);
        } else {
            // A missing file hashes the fixed string "00000" instead of file content.
            fileContent = "00000";
        }
        String md5 = MD5Encrypt.md5(fileContent);
        return md5;
    }

    public static String readSDFileContent(String fileName) {
        File file = new File(fileName);
        String content = "";
        try {
            FileInputStream in = new FileInputStream(file);
            // Reads available() bytes in a single read and decodes them with the platform charset;
            // any error returns an empty string.
            int length = in.available();
            byte[] buffer = new byte[length];
            in.read(buffer);
            content = new String(buffer);
            in.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return content;
    }

    //将字符串写入到文本文件中
    public static void writeStr2SdcardFile(String FileName, String str) {
        try {
            // Overwrites the file, encoding with the platform default charset.
            FileOutputStream fout = new FileOutputStream(FileName);
            byte[] bytes = str.getBytes();
            fout.write(bytes);
            fout.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
