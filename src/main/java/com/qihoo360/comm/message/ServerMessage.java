/*
 * Event of type 2 carrying a message id, server id, server type and raw payload. The constructor
 * fixes them and no getters expose them.
 */
package com.qihoo360.comm.message;

public class ServerMessage extends Action {
	protected long msgId;
	protected int serverId;
	protected int serverType;
	protected byte[] payload;
	
	
	@Override
	public int getType() {
		return 2;
	}


	public ServerMessage(long msgId, int serverId, int serverType,
			byte[] payload) {
		this.msgId = msgId;
		this.serverId = serverId;
		this.serverType = serverType;
		this.payload = payload;
	}

}
