/*
 * Carries the custom fields of a push notification's extra JSON, filled by parsing that JSON into
 * this bean with keys matched to field names. Every field is a string with a plain getter and
 * setter, so a key missing from the JSON leaves its field null. The receiver reads soundType and
 * plays the local sound only when it equals "1".
 */
package com.garrofen.bean;

public class PushBean {
    private String workNo;//工单号
    private String messageId;
    private String encryptId;//加密id
    private String soundType;//声音类型，"1" 时播放本地提示音
    private String uuid;
    private String urlSign;

    public String getWorkNo() {
        return workNo;
    }

    public void setWorkNo(String workNo) {
        this.workNo = workNo;
    }

    public String getMessageId() {
        return messageId;
    }

    public void setMessageId(String messageId) {
        this.messageId = messageId;
    }

    public String getEncryptId() {
        return encryptId;
    }

    public void setEncryptId(String encryptId) {
        this.encryptId = encryptId;
    }

    public String getSoundType() {
        return soundType;
    }

    public void setSoundType(String soundType) {
        this.soundType = soundType;
    }

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public String getUrlSign() {
        return urlSign;
    }

    public void setUrlSign(String urlSign) {
        this.urlSign = urlSign;
    }
}
