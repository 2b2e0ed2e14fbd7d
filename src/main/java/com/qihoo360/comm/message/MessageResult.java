/*
 * Event of type 3 pairing a message id with its result code.
 */
package com.qihoo360.comm.message;

public class MessageResult extends Action {
	protected long msgId;
	protected int resultCode;

	public MessageResult(long msgId, int resultCode) {
		this.msgId = msgId;
		this.resultCode = resultCode;
	}

	@Override
	public int getType() {
		return 3;
	}
}
