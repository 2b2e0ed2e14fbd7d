/*
 * Keeps a real EditText for the digits but hides its text, cursor and background and paints the
 * boxes and dots itself in onDraw. init reads optional XML attributes and sets up the input type,
 * the length filter, the paints and a text watcher. The watcher redraws on each change and tells
 * the listener when the length reaches passwordLength. performClick brings up the soft keyboard,
 * and getPassword returns the text only when it is complete.
 */
package com.valvifen.wallet.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.valvifen.wallet.QPWalletR;

/**
 * Pay-password box: passwordLength digit cells in a rounded border, each entered digit drawn as a
 * dot. Tapping it opens the number keyboard; the listener hears when every cell is filled.
 */
public class QPWalletPasswordInputView extends EditText {

    /**
     * These defaults hold when the view is built in code or the XML omits an attribute.
     */
    private int borderWidth = 2;
    private int borderColor = Color.GRAY;
    private float borderRadius = 6;
    /**
     * Drives the length filter, the cell count, the completion check and getPassword, so all of
     * them follow the value read from XML.
     */
    private int passwordLength = 6;
    private int passwordColor = Color.BLACK;
    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint dotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private InputCompleteListener inputCompleteListener;

    public QPWalletPasswordInputView(Context context) {
        super(context);
        init(null);
    }

    public QPWalletPasswordInputView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    private void init(AttributeSet attrs) {
        if (attrs != null) {
            TypedArray a = getContext().obtainStyledAttributes(attrs, QPWalletR.styleable.QPWalletPasswordInputView);
            borderWidth = a.getDimensionPixelSize(QPWalletR.styleable.QPWalletPasswordInputView_borderWidth, borderWidth);
            borderColor = a.getColor(QPWalletR.styleable.QPWalletPasswordInputView_borderColor, borderColor);
            borderRadius = a.getDimension(QPWalletR.styleable.QPWalletPasswordInputView_borderRadius, borderRadius);
            passwordLength = a.getInt(QPWalletR.styleable.QPWalletPasswordInputView_passwordLength, passwordLength);
            passwordColor = a.getColor(QPWalletR.styleable.QPWalletPasswordInputView_passwordColor, passwordColor);
            a.recycle();
        }
        setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
        // Set after the attributes are read, so the cap matches the configured length and the text
        // can never go past the point where completion fires.
        setFilters(new InputFilter[]{new InputFilter.LengthFilter(passwordLength)});
        setCursorVisible(false);
        // Transparent text hides the digits; onDraw paints one dot per character instead.
        setTextColor(Color.TRANSPARENT);
        setBackgroundDrawable(null);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(borderWidth);
        borderPaint.setColor(borderColor);
        dotPaint.setColor(passwordColor);
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                invalidate();
                // Fires each time an edit leaves the text at full length; deleting a digit and
                // typing it again fires once more.
                if (s.length() == passwordLength && inputCompleteListener != null) {
                    inputCompleteListener.onInputComplete();
                }
            }
        });
    }

    public void setInputCompleteListener(InputCompleteListener listener) {
        inputCompleteListener = listener;
    }

    /** The digits, or null while not all cells are filled. */
    public String getPassword() {
        String text = getText().toString();
        return text.length() == passwordLength ? text : null;
    }

    @Override
    public boolean performClick() {
        // super runs any click listener; focus and the keyboard request come after it.
        boolean handled = super.performClick();
        requestFocus();
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        // getSystemService may return null, so the keyboard is only requested when a manager
        // exists.
        if (imm != null) {
            imm.showSoftInput(this, InputMethodManager.SHOW_IMPLICIT);
        }
        return handled;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float w = getWidth();
        float h = getHeight();
        // Insetting by half the stroke keeps the whole border inside the view's bounds.
        float half = borderWidth / 2f;
        canvas.drawRoundRect(new RectF(half, half, w - half, h - half), borderRadius, borderRadius, borderPaint);
        // For example, width 300 and length 6 give 50-pixel cells, with dividers at x = 50, 100,
        // 150, 200 and 250.
        float cell = w / passwordLength;
        for (int i = 1; i < passwordLength; i++) {
            canvas.drawLine(cell * i, 0, cell * i, h, borderPaint);
        }
        int count = getText().length();
        // The dot radius is an eighth of the smaller of cell width and height; a 50-pixel cell and
        // a 40-pixel height give 5.
        float radius = Math.min(cell, h) / 8f;
        for (int i = 0; i < count; i++) {
            // Dot i is centred at cell * i + cell / 2, for example 25, 75, 125 and so on.
            canvas.drawCircle(cell * i + cell / 2, h / 2, radius, dotPaint);
        }
    }
}
