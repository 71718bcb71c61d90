/*
 * Holds one font entry, the link to the next node and the downloaded flag that LinkedFontOld sorts
 * on.
 */
package com.dravaro.gulgram.font.make.old;

public class NodeOld {
	private boolean isdown;
	private NodeOld next;
	private FontDataOld object;

	public NodeOld getNext() {
		return next;
	}

	public FontDataOld getObject() {
		return object;
	}

	public boolean isDownload() {
		return isdown;
	}

	public void setDownload(boolean isdownload) {
		this.isdown = isdownload;
	}

	public void setNext(NodeOld next) {
		this.next = next;
	}

	public void setObject(FontDataOld object) {
		this.object = object;
	}
}
