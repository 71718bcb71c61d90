/*
 * Keeps font entries in a singly linked list with downloaded fonts before the rest and, within
 * each group, family names ascending. addFont walks from the head and inserts the new node before
 * the first node it should precede, or appends it at the end; getList appends the entries in that
 * order to the caller's list and returns it.
 */
package com.dravaro.gulgram.font.make.old;

import java.util.List;

public class LinkedFontOld {

	private NodeOld head;

	public LinkedFontOld() { }

	public void addFont(FontDataOld data, boolean isExists) {
		NodeOld node = new NodeOld();
		node.setDownload(isExists);
		node.setObject(data);
		node.setNext(null);

		if (head != null) {
			NodeOld pre = null;
			NodeOld cur = head;


			do {
				// The existing node is passed first, so true means the new node goes before it;
				// adding B to A, C lands between them, and an equal family goes first.
				if (isReplaceNode(cur, node)) {
					replaceNode(pre, cur, node);
					break;
				}
				else if (cur.getNext() == null) {
					cur.setNext(node);
					break;
				}
				pre = cur;
				cur = cur.getNext();
			}
			while (cur != null);

		}
		else {
			head = node;
		}
	}

	public List<FontDataOld> getList(List<FontDataOld> list) {
		NodeOld cur = head;

		if (cur != null) {
			do {
				list.add(cur.getObject());
				cur = cur.getNext();
			}
			while (cur != null);
		}
		return list;
	}

	@Deprecated
	private void addNode(NodeOld preNode, NodeOld newNode, NodeOld curNode) {

		if (isReplaceNode(newNode, curNode)) {
			replaceNode(preNode, newNode, curNode);

		}
		else if (newNode.getNext() == null) {
			newNode.setNext(curNode);
		}
		else {
			addNode(newNode, newNode.getNext(), curNode);
		}
	}

	private void replaceNode(NodeOld preNode, NodeOld newNode, NodeOld curNode) {
		if (preNode == null) {
			curNode.setNext(newNode);
			this.head = curNode;
		}
		else {
			curNode.setNext(newNode);
			preNode.setNext(curNode);
		}
	}

	private boolean isReplaceNode(NodeOld newNode, NodeOld curNode) {
		boolean replace = false;

		if (newNode.isDownload() && curNode.isDownload() == false) {
			replace = false;
		}
		else if (newNode.isDownload() == false && curNode.isDownload()) {
			replace = true;
		}
		else {
			String f1 = newNode.getObject().getFamily();
			String f2 = curNode.getObject().getFamily();

			int c = f1.compareTo(f2);

			if (c >= 0) {
				replace = true;
			}
		}
		return replace;
	}
}
