/*
 * Keeps a single Firebase Cloud Messaging topic subscription for the today feature, using the
 * topic stored in preferences as the record of what is subscribed; a null value means none.
 * Subscribe and unsubscribe requests are not awaited: the preference is updated right after each
 * request is issued. subscribeTopic moves the user to an age-band topic, subscribePublicTopic only
 * acts when nothing is stored, and clearTopic removes whatever is stored.
 */
package com.dravaro.gulgram.ui.today.util;

import com.google.firebase.messaging.FirebaseMessaging;
import com.dravaro.gulgram.ui.today.firebase.TodayFirebaseConstant;
import com.dravaro.gulgram.utils.LogUtils;
import com.dravaro.gulgram.utils.PreferenceUtils;

import java.util.Objects;

public class TopicUtil {
    public static boolean isPublicTopic() {
        String subscribeTopic = PreferenceUtils.getTodayTopic();

        // No stored topic also counts as public.
        return subscribeTopic == null || Objects.equals(subscribeTopic, TodayFirebaseConstant.SUBSCRIBE_TOPIC_PUBLIC);
    }

    public static void subscribePublicTopic() {
        String topic = PreferenceUtils.getTodayTopic();
        if (topic == null) {
            FirebaseMessaging.getInstance().subscribeToTopic(TodayFirebaseConstant.SUBSCRIBE_TOPIC_PUBLIC);
            PreferenceUtils.setTodayTopic(TodayFirebaseConstant.SUBSCRIBE_TOPIC_PUBLIC);
            LogUtils.d("Subscribe Topic : " + TodayFirebaseConstant.SUBSCRIBE_TOPIC_PUBLIC);
        }
    }

    public static void clearTopic() {
        String currentTopic = PreferenceUtils.getTodayTopic();
        if (currentTopic != null) {
            FirebaseMessaging.getInstance().unsubscribeFromTopic(currentTopic);
            PreferenceUtils.setTodayTopic(null);
            LogUtils.d("Clear Topic : " + currentTopic);
        }
    }

    /**
     * Age 35 maps to SUBSCRIBE_TOPIC_2040; age 0 maps to null, which unsubscribes any stored topic
     * and leaves nothing stored.
     */
    public static void subscribeTopic(int age) {
        final String subscribeString = getSubscribeString(age);
        final String firstTopic = PreferenceUtils.getTodayTopic();

        // 동일한 같은 Topic으로 변경하는 경우
        if (Objects.equals(subscribeString, firstTopic)) {
            LogUtils.d("Topic Not Change : " + subscribeString);
            return;
        }

        // 기존에 등록되어 있는 값이 있는 경우 Unsubscribe
        if (firstTopic != null) {
            FirebaseMessaging.getInstance().unsubscribeFromTopic(firstTopic);
            // Clearing first keeps the preference null when the new topic is null.
            PreferenceUtils.setTodayTopic(null);
            LogUtils.d("Unsubscribe Topic : " + firstTopic);
        }

        if (subscribeString != null) {
            FirebaseMessaging.getInstance().subscribeToTopic(subscribeString);
            PreferenceUtils.setTodayTopic(subscribeString);
            LogUtils.d("Subscribe Topic : " + subscribeString);
        }
    }

    /**
     * Age 0 means no band. Bands are below 20, 20 to 39, 40 to 59 and 60 and over, so negative
     * ages fall into SUBSCRIBE_TOPIC_20_UNDER.
     */
    private static String getSubscribeString(int age) {
        String topic = null;

        if (age != 0) {
            if (age < 20) {
                topic = TodayFirebaseConstant.SUBSCRIBE_TOPIC_20_UNDER;
            }
            else if (age < 40) {
                topic = TodayFirebaseConstant.SUBSCRIBE_TOPIC_2040;
            }
            else if (age < 60) {
                topic = TodayFirebaseConstant.SUBSCRIBE_TOPIC_3060;
            }
            else {
                topic = TodayFirebaseConstant.SUBSCRIBE_TOPIC_50_OVER;
            }
        }

        return topic;
    }
}
