/*
 * Keeps fonts in a singly linked list of Node cells that stays sorted as each font is added.
 * addFont walks from head and splices the new cell in front of the first cell that should come
 * after it, or appends it at the tail. getList then copies the fonts out in that order. Every
 * comparison looks up both fonts' families through FontProvider.
 */
package com.dravaro.gulgram.font.sort;

import com.dravaro.gulgram.font.FontData;
import com.dravaro.gulgram.font.FontProvider;

import java.util.List;

public class LinkedFont {
    private Node head;

    /**
     * The new cell goes in front of the first cell for which isReplaceNode holds, so among equal
     * families the most recently added font comes first. Example: with A (downloaded) then C (not
     * downloaded), adding a downloaded B passes A because "A" sorts before "B", then stops at C
     * because C is not downloaded, giving A, B, C.
     */
    public void addFont(FontData font, boolean download) {
        Node node = new Node();
        node.setDownload(download);
        node.setObject(font);
        node.setNext(null);

        if (head != null) {
            Node prev = null;
            Node current = head;
            while (true) {
                if (isReplaceNode(current, node)) {
                    replaceNode(prev, current, node);
                    break;
                } else if (current.getNext() != null) {
                    prev = current;
                    current = current.getNext();
                } else {
                    current.setNext(node);
                    break;
                }
            }
        } else {
            head = node;
        }

    }

    /**
     * Adds to the caller's list without clearing it and returns that same list; an empty chain
     * leaves it unchanged.
     */
    public List<FontData> getList(List<FontData> res) {
        Node current = head;
        if (current != null) {
            while (true) {
                res.add(current.getObject());
                if (current.getNext() != null) {
                    current = current.getNext();
                } else {
                    break;
                }
            }
        }
        return res;
    }

    @Deprecated
    private void addNode(Node prev, Node current, Node node) {
        if (isReplaceNode(current, node)) {
            replaceNode(prev, current, node);
        } else {
            if (current.getNext() != null) {
                addNode(current, current.getNext(), node);
            } else {
                current.setNext(node);
            }
        }
    }

    private void replaceNode(Node prev, Node current, Node node) {
        // A null prev means current is the head, so the new cell becomes the new head.
        if (prev == null) {
            node.setNext(current);
            head = node;
        } else {
            node.setNext(current);
            prev.setNext(node);
        }
    }

    // Downloaded fonts come first, then fonts are ordered by family name.
    private boolean isReplaceNode(Node left, Node right) {
        if (left.isDownload() && !right.isDownload()) {
            return false;
        }

        if (!left.isDownload() && right.isDownload()) {
            return true;
        }
        return getFamily(left).compareTo(getFamily(right)) >= 0;
    }

    // FontData keeps no family, so it is read from the catalogue by index.
    private String getFamily(Node node) {
        return FontProvider.getInstance().getFontInfo(node.getObject().getFontIndex()).getFamily();
    }

}
