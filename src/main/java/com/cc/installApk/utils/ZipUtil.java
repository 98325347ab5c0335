package com.cc.installApk.utils;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class ZipUtil {

    /**
     * 流式解压，不需要占用内存
     * @param zipStream  zip文件的输入流
     * @param outPathString 输出的文件路径
     */
    public static  void unZip(InputStream zipStream, String outPathString) throws IOException {
        // Closing this stream also closes the input stream passed in.
        try (ZipInputStream zipInputStream = new ZipInputStream(zipStream)) {
            ZipEntry zipEntry;
            String szName = "";
            // Entry names are appended directly, so "/x/files" plus "a/b.txt" becomes
            // "/x/files/a/b.txt".
            if (!outPathString.endsWith(File.separator)){
                outPathString+=File.separator;
            }

            while ((zipEntry = zipInputStream.getNextEntry()) != null) {
                szName = zipEntry.getName();
                if (zipEntry.isDirectory()) {
                    //创建文件夹
                    new File(outPathString + szName).mkdirs();
                } else {
                    writeToFile(outPathString+szName,zipInputStream);
                }

                //关闭当前ZipEntry
                zipInputStream.closeEntry();
            }
        }catch (Exception e){
            // Any error stops the remaining entries and is passed on to the caller.
            e.printStackTrace();
            throw e;
        }

    }

    /**
     * 写入文件
     * @param filePath 写出路径
     * @param zipInputStream 输入流
     */

    public static void writeToFile(String filePath, ZipInputStream zipInputStream) throws IOException {
        // This must not close zipInputStream, because the caller keeps reading later entries from
        // it. Errors here are passed on, so a failed entry stops unZip.
        BufferedOutputStream bufferedOutputStream = null;
        FileOutputStream fileOutputStream = null;
        try {
            File file = new File(filePath);
            File parentFile = file.getParentFile();
            //目标文件的父级文件夹目录
            if (parentFile != null && !parentFile.exists()) {
                // Archives need not contain directory entries, so missing parents are created
                // here.
                parentFile.mkdirs();
            }
            fileOutputStream = new FileOutputStream(file);
            bufferedOutputStream = new BufferedOutputStream(fileOutputStream, 1024);
            byte[] buffer = new byte[1024];
            int readLen = 0;
            //进行一些内容复制操作
            while ((readLen = zipInputStream.read(buffer)) != -1) {
                // read returns -1 at the end of the current entry, not the end of the archive.
                fileOutputStream.write(buffer, 0, readLen);
            }
        } finally {
            try {
                if (bufferedOutputStream!=null){
                    bufferedOutputStream.close();
                }
                if (fileOutputStream!=null){
                    fileOutputStream.close();
                }
            } catch (Exception e) {

            }

        }
    }
}
