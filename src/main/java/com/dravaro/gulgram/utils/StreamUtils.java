/*
 * Helpers that move data between streams, byte arrays and strings, reading in IO_BUFFER_SIZE
 * chunks or line by line. copy and Stream2ByteArray leave closing to the caller. Both string
 * readers close the stream they are given and print read errors instead of throwing them.
 */
package com.dravaro.gulgram.utils;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;

/***
 * Inputstream, OutpuStream 유틸리티 클래스
 *
 */
public class StreamUtils {

    /**
     * The buffer size used to read files.
     */
    public static final int IO_BUFFER_SIZE = 8 * 1024;

    /**
     * Copy the content of the input stream into the output stream, using a temporary
     * byte array buffer whose size is defined by {@link #IO_BUFFER_SIZE}.
     *
     */
    public static void copy(InputStream in, OutputStream out) throws IOException {
        // Only the input is checked. An empty input writes nothing, and neither stream is closed
        // here, so the caller owns both, as InsertJPG's try-with-resources does.
        if(in == null){
            throw new NullPointerException("InputStream is null");
        }

        byte[] b = new byte[IO_BUFFER_SIZE];
        int read;
        // read may return fewer bytes than the buffer holds, so each pass writes only the first
        // read bytes.
        while ((read = in.read(b)) != -1) {
            out.write(b, 0, read);
        }
    }

    /**
     * Buffers the whole remaining stream in memory and leaves it open; an already exhausted stream
     * gives an empty array.
     */
    public static byte[] Stream2ByteArray(InputStream in) throws IOException {
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();

        byte[] b = new byte[IO_BUFFER_SIZE];
        int read;
        while ((read = in.read(b)) != -1) {
            byteArrayOutputStream.write(b, 0, read);
        }
        byte[] byteArray = byteArrayOutputStream.toByteArray();



        return byteArray;
    }

    public static InputStream ByteAttay2Stream(byte[] inputData)
    {
        ByteArrayInputStream byteArrayInputStream = new ByteArrayInputStream(inputData);
        return byteArrayInputStream;
    }

    /**
     * Each line gets a trailing "\n", the last one included, so the two lines "a" and "b" become
     * "a\nb\n". Bytes are decoded with the platform default charset, and an IOException returns
     * the text read so far.
     */
    public static String convertStreamToString(InputStream is) {

        BufferedReader reader = new BufferedReader(new InputStreamReader(is));
        StringBuilder sb = new StringBuilder();

        String line = null;
        try {
            while ((line = reader.readLine()) != null) {
                sb.append(line + "\n");
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                is.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return sb.toString();
    }

    /**
     * Joins lines with no separator, so the lines "a" and "b" read as "ab"; a null stream gives
     * null rather than an empty string.
     */
    public static String readStream(InputStream is) {
        if(is == null) {
            return null;
        }

        StringBuilder sb = new StringBuilder();
        BufferedReader br = null;

        try {
            br = new BufferedReader(new InputStreamReader(is));
            String read = null;

            while ((read = br.readLine()) != null) {
                sb.append(read);
            }
            is.close();

        } catch (IOException ex){
            ex.printStackTrace();
        } finally {
            if (br != null) {
                try {
                    br.close();
                } catch (IOException ex) {
                    ex.printStackTrace();
                }
            }
        }

        return sb.toString();
    }
}
