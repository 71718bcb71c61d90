/*
 * Sends text to a remote translation endpoint in an HTTP POST and returns the raw response body as
 * a string. The nested static classes describe a reply whose translated text sits at
 * message.result.translatedText. translate blocks on network I/O, so it belongs off the main
 * thread. Any failure is logged and the original text is returned unchanged.
 */
package com.dravaro.gulgram.utils;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

public class NaverPapago {
    public static class PapagoData {
        Message message;

        public Message getMessage() {
            return message;
        }

        public void setMessage(Message message) {
            this.message = message;
        }
    }

    public static class Message {
        Result result;

        public Result getResult() {
            return result;
        }

        public void setResult(Result result) {
            this.result = result;
        }
    }

    public static class Result {
        String translatedText;

        public String getTranslatedText() {
            return translatedText;
        }

        public void setTranslatedText(String translatedText) {
            this.translatedText = translatedText;
        }
    }

    public static String translate(String text) {
        // Starts as the input, so an exception before the body is read returns the untranslated
        // text.
        String response = text;
        HttpURLConnection con = null;
        DataOutputStream wr = null;
        BufferedReader br = null;
        try {
            // Form-encodes the text for the request body; for example "good day" becomes
            // "good+day".
            String text2 = URLEncoder.encode(text, "UTF-8");
            String apiURL = "https://openapi.naver.com/v1/language/translate";
            URL url = new URL(apiURL);
            con = (HttpURLConnection) url.openConnection();
            con.setRequestMethod("POST");
            con.setRequestProperty("X-Naver-Client-Id", "YOUR_NAVER_CLIENT_ID");
            con.setRequestProperty("X-Naver-Client-Secret", "YOUR_NAVER_CLIENT_SECRET");
            String postParams = "source=ko&target=en&text=" + text2; // original language: ko, target language: en
            con.setDoOutput(true);
            wr = new DataOutputStream(con.getOutputStream());
            wr.writeBytes(postParams);
            wr.flush();
            wr.close();
            int responseCode = con.getResponseCode();
            if(responseCode==200) { // 정상 호출
                br = new BufferedReader(new InputStreamReader(con.getInputStream()));
            } else {  // 에러 발생
                // On a non-200 status the error body is read instead, so callers get that body
                // back in place of a translation, not the input text.
                br = new BufferedReader(new InputStreamReader(con.getErrorStream()));
            }
            String inputLine;
            StringBuilder sb = new StringBuilder();
            while ((inputLine = br.readLine()) != null) {
                sb.append(inputLine);
            }
            br.close();
            response = sb.toString();
            LogUtils.d(text+ " -> " +response);
        } catch (Exception e) {
            LogUtils.e(e);
        } finally {
            // Closing again here covers the paths where an exception skipped the earlier close
            // calls.
            CloseableUtil.Close(wr);
            CloseableUtil.Close(br);
            if (con != null) {
                con.disconnect();
            }
        }
        return response;
    }
}
