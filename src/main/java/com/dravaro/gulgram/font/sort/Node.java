/*
 * Singly linked list cell for LinkedFont: it holds one FontData, the download flag that LinkedFont
 * sorts on, and the link to the next cell, where null ends the list.
 */
package com.dravaro.gulgram.font.sort;

import com.dravaro.gulgram.font.FontData;

public class Node {
    private FontData object;
    private Node next;
    private boolean isdown;

    public FontData getObject() {
        return object;
    }

    public void setObject(FontData object) {
        this.object = object;
    }

    public boolean isDownload() {
        return isdown;
    }

    public void setDownload(boolean download) {
        isdown = download;
    }

    public Node getNext() {
        return next;
    }

    public void setNext(Node next) {
        this.next = next;
    }

}
