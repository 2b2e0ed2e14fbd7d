/*
 * EditText that tells a listener whenever the user picks paste from the text context menu, and
 * otherwise behaves as a normal field.
 */
package com.qihoo.around.sharecore;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * 可监听粘贴操作的EditText
 */
public class EditViewWithPaste extends EditText {

    private PasteActionListener pasteAction;

    public EditViewWithPaste(Context context) {
        super(context);
    }

    public EditViewWithPaste(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public EditViewWithPaste(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public boolean onTextContextMenuItem(int id) {
        switch (id) {
            case android.R.id.paste:
                // The listener runs before the superclass performs the paste, so the pasted text
                // is not in the field yet.
                if(pasteAction != null) pasteAction.onPaste();
                break;
            default:
                break;
        }
        // Every menu action, paste included, still reaches the superclass, so normal editing
        // behaviour is kept.
        return super.onTextContextMenuItem(id);
    }

    public void setPasteAction(PasteActionListener listener) {
        this.pasteAction = listener;
    }

    public interface PasteActionListener {
        void onPaste();
    }
}
