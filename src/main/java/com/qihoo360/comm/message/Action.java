/*
 * Base for connection events. Each subclass fixes a type code from 1 to 5, and toString turns that
 * code into a constant-style name.
 */
package com.qihoo360.comm.message;

import java.io.Serializable;

public abstract class Action implements Serializable {
	abstract public int getType();

	@Override
	public String toString() {

		// Any code outside 1 to 5 falls through the switch and keeps this name.
		String name = "INVALID_ACTION";

		switch (getType()) {
            case 1:
                name = "ACTION_GOT_MSG";
                break;

            case 2:
                name = "ACTION_GOT_SRV_MSG";
                break;

            case 3:
                name = "ACTION_GOT_MSG_RESULT";
                break;

            case 4:
                name = "ACTION_STATE_CHANGED";
                break;

            case 5:
                name = "ACTION_PRESENCE_UPDATED";
                break;
		}

		return name;
	}
}
