/*
 * Concrete ExitDialog that uses the base exit behaviour unchanged.
 */
package com.qihoo.around.qmap.dialog;

public class ShortExitDialog extends ExitDialog {
}
