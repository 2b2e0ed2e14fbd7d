/*
 * Event of type 5 holding a user id, a state code and an array of user strings, all set at
 * construction.
 */
package com.qihoo360.comm.message;

public class PresenceUpdate extends Action {
	protected long userId;
	protected int state;
	protected String[] users;

	@Override
	public int getType() {
		return 5;
	}

	public PresenceUpdate(long userId, int state, String[] users) {

		this.userId = userId;
		this.state = state;
		this.users = users;
	}
}
