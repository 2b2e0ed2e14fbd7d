/*
 * Event of type 1 carrying a received message: its id, sender, raw bytes, and timing and priority
 * values, all set once by the constructor. getData returns the stored array itself rather than a
 * copy, so a caller that changes it also changes this event.
 */
package com.qihoo360.comm.message;

public class GotMessage extends Action {
	
	protected long id;
	protected String sender;
	protected byte[] data;
	
	protected long timestamp;
	protected int priority;
	protected long expireTime;
	protected long serverTime;
	protected long receiveTime;
	
	
	public GotMessage(long id, String sender, byte[] data,
			long timestamp, int priority, long expireTime, long serverTime, long receiveTime) {
		this.id = id;
		this.sender = sender;
		this.data = data;
		
		this.timestamp = timestamp;
		this.priority = priority;
		this.expireTime = expireTime;
		this.serverTime = serverTime;
		this.receiveTime = receiveTime;
	}

	@Override
	public int getType() {
		return 1;
	}
	
	public byte[] getData() {
		return data;
	}

}
