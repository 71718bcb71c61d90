/*
 * Runs as a background thread that finds the device's public IP address by asking a shuffled list
 * of plain-text IP echo services one at a time. The first answer is saved with
 * PreferenceUtils.setIPAddress. run exits early when AndroidUtils reports no network.
 * sendGetRequest returns null on failure, which moves the loop on to the next service, and the
 * loop stops at the first non-null reply.
 */
package com.dravaro.gulgram.utils;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class MyIPThread extends Thread {

    /**
     * 자기 아이피를 받아와서 저장하는데 IP_SERVER_LIST 서버마다 중단이 되는 경우가 있음
     * 몇개의 주소를 섞어서 응답이 올 때까지 차례로 시도
     */
    private final String[] IP_SERVER_LIST = {
            "https://api.ip.pe.kr",
            "https://ipapi.co/ip",
            "https://checkip.amazonaws.com",
            "https://wtfismyip.com/text",
            "https://ipinfo.io/ip",
            "https://icanhazip.com",
            "https://ipecho.net/plain",
            "https://tnedi.me",
            "https://ident.me"
    };

    @Override
    public void run() {
        super.run();
        if(AndroidUtils.isNetworkConnected() == false) {
            LogUtils.d("IPAddress Network Error");
            return;
        }

        // Shuffling spreads the requests across the services, so a service that is down is not
        // always tried first; each run builds a fresh copy and leaves IP_SERVER_LIST unchanged.
        List<String> serverList = getShuffledIPServerList();
        for(String url : serverList) {
            String result = sendGetRequest(url);
            // If every service fails, nothing is stored and any earlier saved address remains.
            if (result != null) {
                LogUtils.d("IP Request : " + "url=" + url + " , " + "result=" + result);
                PreferenceUtils.setIPAddress(result);
                break;
            }
        }
    }

    private  List<String> getShuffledIPServerList() {
        List<String> shuffledServerList = new ArrayList<>();
        Collections.addAll(shuffledServerList, IP_SERVER_LIST);
        Collections.shuffle(shuffledServerList);
        return shuffledServerList;
    }

    private String sendGetRequest(String urlString) {
        HttpURLConnection connection = null;
        String result = null;
        try {
            URL url = new URL(urlString);
            connection = (HttpURLConnection) url.openConnection();
            connection.setRequestMethod("GET");
            // Connecting and each read wait are capped at 2000 ms, so a stalled service is
            // abandoned rather than blocking the loop.
            connection.setConnectTimeout(2000);
            connection.setReadTimeout(2000);

            int responseCode = connection.getResponseCode();
            // Any status other than 200 counts as a failure and returns null, so the next server
            // is tried.
            if(responseCode != HttpURLConnection.HTTP_OK) {
                LogUtils.e("Error: IP Address HTTP response code " + responseCode);
                return result;
            }

            try(BufferedReader reader = new BufferedReader(new InputStreamReader(connection.getInputStream())) ) {
                StringBuilder response = new StringBuilder();
                String line;
                while((line = reader.readLine()) != null) {
                    response.append(line);
                }
                result = response.toString();
            }

        } catch(Exception e) {
            // Malformed URLs, timeouts and I/O errors all end up here and are recorded to
            // Crashlytics through LogUtils.e instead of propagating.
            LogUtils.e(e);
        } finally {
            if(connection != null) {
                // disconnect runs on every path, including the early return for a non-200 status.
                connection.disconnect();
            }
        }

        return result;
    }
}
