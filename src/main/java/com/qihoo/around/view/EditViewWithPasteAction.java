/*
 * EditText that tells a registered PasteActionListener when the paste item of its text context
 * menu is chosen, then lets EditText handle the item as usual.
 */
package com.qihoo.around.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

public class EditViewWithPasteAction extends EditText {


    public interface PasteActionListener{
        void onPaste();
    }

    public EditViewWithPasteAction(Context context) {
        super(context);
    }



    public EditViewWithPasteAction(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public EditViewWithPasteAction(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean onTextContextMenuItem(int id) {
        // The listener runs before super applies the paste, so the text has not changed yet; the
        // result returned is super's either way.
        if (id == android.R.id.paste && pasteAction != null) {
            pasteAction.onPaste();
        }

        return super.onTextContextMenuItem(id);
    }

    private PasteActionListener pasteAction;

    public void setPasteAction(PasteActionListener pasteAction) {
        this.pasteAction = pasteAction;
    }


}
