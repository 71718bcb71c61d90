/*
 * Holds the five strings of one topic push notification. PushDetailDialog fills the fields by
 * direct package-private writes, PushUtils reads them to build the callable-function payload, and
 * isAvailable decides whether the data may be sent.
 */
package com.dravaro.gulgram.ui.today.manager;

public class PushData {
    String topic;
    String title;
    String message;
    String payloadKey;
    String payloadValue;

    /**
     * Returns true only when all five fields are non-null and contain at least one non-whitespace
     * character; for example, a message of "   " or a null topic makes it false.
     */
    public boolean isAvailable() {
        if ( topic           != null && !topic.isBlank()
          && title           != null && !title.isBlank()
          && message         != null && !message.isBlank()
          && payloadKey      != null && !payloadKey.isBlank()
          && payloadValue    != null && !payloadValue.isBlank()
        ) {
            return true;
        }
        return false;
    }

    public String getMessage() {
        return message;
    }
    public String getPayloadKey() {
        return payloadKey;
    }
    public String getPayloadValue() {
        return payloadValue;
    }
    public String getTitle() {
        return title;
    }
    public String getTopic() {
        return topic;
    }
    public void setMessage(String message) {
        this.message = message;
    }
    public void setPayloadKey(String payloadKey) {
        this.payloadKey = payloadKey;
    }
    public void setPayloadValue(String payloadValue) {
        this.payloadValue = payloadValue;
    }
    public void setTitle(String title) {
        this.title = title;
    }
    public void setTopic(String topic) {
        this.topic = topic;
    }
}
