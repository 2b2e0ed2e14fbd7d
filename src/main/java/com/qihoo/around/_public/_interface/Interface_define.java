/*
 * Maps string tokens to enum constants for boolean flags, binder actions and command actions, and
 * defines the intent extra key "switch". Each enum keeps its token in a field. Its static
 * GetAction walks values() and compares tokens ignoring case. It returns null when nothing
 * matches, and a null argument also gets null.
 */
package com.qihoo.around._public._interface;

public class Interface_define {

	public static final String intent_Param_Switch = "switch";

	public static enum BOOL_VALUE {
		BOOL_TRUE("true", true),
		BOOL_FALSE("false", false);

		private String name;

		public String getName() {
			return name;
		}

		private boolean value;

		public boolean getValue() {
			return value;
		}

		BOOL_VALUE(String name, boolean v) {
			this.name = name;
			this.value = v;
		}

		/**
		 * This overload never returns null: true gives BOOL_TRUE and false gives BOOL_FALSE.
		 */
		public static BOOL_VALUE GetAction(boolean value) {
			return value ? BOOL_TRUE : BOOL_FALSE;
		}

		public static BOOL_VALUE GetAction(String name) {
			for (BOOL_VALUE act : values()) {
				if (act.getName().equalsIgnoreCase(name)) {
					return act;
				}
			}

			return null;
		}

	}

	public static enum Binder_Action {
		ACT_START("NOINT"),
		ACT_UISETTING("UISETTING");

		private String name;

		public String getName() {
			return name;
		}

		/**
		 * Enum constants are shared across the process, so renaming one changes what every later
		 * GetAction(String) call matches.
		 */
		public void setName(String name) {
			this.name = name;
		}

		Binder_Action(String name) {
			this.name = name;
		}

		public static Binder_Action GetAction(String name) {
			for (Binder_Action act : values()) {
				if (act.getName().equalsIgnoreCase(name)) {
					return act;
				}
			}

			return null;
		}
	}

	public static enum Cmd_Action {
		ACT_CMD_SETPUSH("SET_PUSH"),
		ACT_CMD_RECEIVE_USER_PRESENT("RECEIVE_USER_PRESENT"),
		ACT_CMD_START_DOWNLOAD_APK("SET_START_DOWNLOAD_APK");

		private String name;

		public String getName() {
			return name;
		}

		public void setName(String name) {
			this.name = name;
		}

		Cmd_Action(String name) {
			this.name = name;
		}

		public static Cmd_Action GetAction(String name) {
			for (Cmd_Action act : values()) {
				if (act.getName().equalsIgnoreCase(name)) {
					return act;
				}
			}

			return null;
		}
	}
	
	

}
