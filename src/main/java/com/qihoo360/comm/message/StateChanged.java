/*
 * Event of type 4 recording a ConnectionState transition from an old state to a new one. Only the
 * new state is readable through a getter.
 */
package com.qihoo360.comm.message;

import com.qihoo360.comm.connection.ConnectionState;

public class StateChanged extends Action {

	protected ConnectionState oldState;
	protected ConnectionState newState;

	@Override
	public int getType() {
		return 4;
	}

	public StateChanged(ConnectionState initialState,
			ConnectionState nextState) {
		oldState = initialState;
		newState = nextState;
	}

	public ConnectionState getNewState() {
		return newState;
	}
}
