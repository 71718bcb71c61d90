/*
 * Static helpers copy a file byte for byte through StreamUtils.copy, delete the regular files
 * directly inside a directory, and strip the final extension from a name. A private instance
 * method copies the content behind a content Uri into the file named by another Uri's path, and
 * uses closeStream to close both streams while ignoring close failures. Each copy method opens its
 * source before its destination and closes them in reverse order in finally blocks, so a failure
 * while opening the destination still releases the source.
 */
package com.dravaro.gulgram.utils;

import android.content.Context;
import android.net.Uri;

import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class IOUtils {
  /**
   * file을 streamUtil을 이용해 copy
   * */
  public static void copyFile(String from, String to)
          throws IOException {
    // Wraps both paths in File objects and delegates, so a missing source shows up as the
    // FileNotFoundException thrown when it is opened.
    copyFile(new File(from), new File(to));
  }
  public static void copyFile(File from, File to)
          throws IOException {
    InputStream in = new FileInputStream(from);
    try {
      // The output is opened only after the input is open; if opening it fails, the outer finally
      // still closes the input.
      OutputStream out = new FileOutputStream(to);
      try {
        StreamUtils.copy(in, out);
      } finally {
        out.close();
      }
    } finally {
      in.close();
    }
  }
  
  public static void removeFilesInDir(File dir) {
    String[] fileList = dir.list();
    // dir.list() returns null when dir is not a directory or cannot be read, and the method then
    // does nothing.
    if (fileList == null) return;
    
    for (int i=0; i<fileList.length; i++) {
      String filename = fileList[i];
      File f = new File(dir, filename);
      removeFile(f);
    }
  }
  public static void removeFile(File f) {
    if(f != null && f.exists()) {
      // Only regular files are deleted, so subdirectories and their contents stay; the boolean
      // result of delete() is ignored, so a failed delete goes unreported.
      if(f.isFile()) {
        f.delete();
      }
    }
  }
  
  /**
   * String에서 extension 제거하고 return
   * */
  public static String removeExtension(String s) {
    // Cuts at the last dot only: "photo.final.png" gives "photo.final", "readme" comes back
    // unchanged, and ".nomedia" gives an empty string.
    int lastIndex = s.lastIndexOf(".");
    if(lastIndex == -1) {
      return s;
    }

    return s.substring(0, lastIndex);
  }


  /**
   * 원본 Uri의 내용을 대상 Uri의 파일로 복사
   */
  private void copyFile(Context context, Uri inputUri, Uri outputUri) throws NullPointerException, IOException {
    if (outputUri == null) {
      throw new NullPointerException("Output Uri is null - cannot copy image");
    }
    InputStream inputStream = null;
    OutputStream outputStream = null;
    try {
      try {
        inputStream = context.getContentResolver().openInputStream(inputUri); // Uri에 대한 input 스트림 생성
        // The Uri path is used as a plain file path, so outputUri must name a file the app can
        // write.
        outputStream = new FileOutputStream(new File(outputUri.getPath())); // FIlE 객체를 제작하고 스트림 생성
        if (inputStream != null) {
          byte[] buffer = new byte[1024];
          int length;
          // read returns -1 at end of stream, which ends the loop through the > 0 test.
          while ((length = inputStream.read(buffer)) > 0) { // 읽은 바이트가 있는 동안 루프
            outputStream.write(buffer, 0, length); // 버퍼에있는 내용을 출력 스트림에 쓰기
          }
        } else {
          throw new NullPointerException("InputStream for given input Uri is null");
        }
      } finally { // 성공, 실패와 관계없이 스트림을 닫는다
        // The input closes in the inner finally and the output in the outer one, so the output is
        // closed even when opening the input throws.
        closeStream(inputStream);
      }
    } finally {
      closeStream(outputStream);
    }
  }

  private void closeStream(Closeable stream) {
    if (stream != null) {
      try {
        stream.close();
      } catch (IOException e) {
        // 닫기 실패는 무시
      }
    }
  }
}
