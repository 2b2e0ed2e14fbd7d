/*
 * Wraps an edit text, a clear button and a left button into one search field. Initialisation
 * attaches fixed internal listeners once, and the public setters only store callbacks in fields
 * that those listeners read when an event happens, so a callback can be replaced at any time. The
 * inner text watcher shows the clear button whenever there is text and forwards every change to
 * the external watcher if one is set.
 */
package com.qihoo.around.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.qihoo.around.R;

public class SearchEditView extends RelativeLayout {

	private final int lineLimit = 1;

	private ImageView cleanButton;
	View.OnClickListener cleanClickListener;

	/**
	 * External watcher; when it is null, changes are not forwarded.
	 */
	private TextWatcher textWatcher;

	EditViewWithPasteAction editText;
	private boolean hintVisible = true;
	String hintText;
	private ImageView leftButton;
	private View.OnClickListener searchClickListener;
	SearchEditViewListener eventListener;

	private View.OnClickListener menuClickListener;

	View.OnTouchListener touchListener;

	public SearchEditView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.initView(context);
	}

	public SearchEditView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.initView(context);
	}

	public SearchEditView(Context context) {
		super(context);
		this.initView(context);
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
	}

	private void initView(Context context) {
		inflate(context, R.layout.search_edit_view, this);
		// In the layout editor the children are not looked up, so the fields stay null there.
		if (!isInEditMode()) {
			editText = (EditViewWithPasteAction) findViewById(R.id.search_view_edit);
			cleanButton = (ImageView) findViewById(R.id.search_view_clean);
			leftButton = (ImageView) findViewById(R.id.search_left_btn);

			// Order matters: setFocusableInTouchMode(true) also makes the view focusable, so the
			// result is focusable in touch mode. In reverse order the second call would leave it
			// unfocusable.
			editText.setFocusable(false);
			editText.setFocusableInTouchMode(true);

			cleanButton.setOnClickListener(new SearchClearClickListener(this));

			editText.addTextChangedListener(new ClearTextWatcher());

			editText.setOnKeyListener(new SearchEditKeyListener(this));

			editText.setOnFocusChangeListener(new SearchEditFocusListener(this));

			editText.setOnTouchListener(new SearchEditTouchListener(this));
		}
	}

	public void setCleanButtonOnClickListener(View.OnClickListener clickListener) {
		this.cleanClickListener = clickListener;
	}

	public void setSearchButtonOnClickListener(
			View.OnClickListener clickListener) {
		this.searchClickListener = clickListener;
	}

	public void setSearchEditTextOnTouchListener(
			View.OnTouchListener touchListener) {
		this.touchListener = touchListener;
	}

	public void setMenuButtonOnClickListener(View.OnClickListener clickListener) {
		this.menuClickListener = clickListener;
	}

	public void setEditTextWatcher(TextWatcher textWatcher) {
		this.textWatcher = textWatcher;
	}

	public void requestEditFocus() {
		editText.requestFocus();
	}

	/**
	 * Moves the caret to the end, e.g. after "cafe" it sits at 4; the text change also updates the
	 * clear button.
	 */
	public void setText(String text) {
		editText.setText(text);
		Editable editable = editText.getText();
		editText.setSelection(editable.length());
	}

	/**
	 * Returns "" rather than null when the text is null or empty.
	 */
	public String getText() {
		Editable editable = editText.getText();
		if (editable != null && editable.length() > 0) {
			return editable.toString();
		}
		return "";
	}

	public EditText getEditText() {
		return editText;
	}

	public Editable getEditable() {
		return editText.getText();
	}

	/**
	 * Only the edit text changes; the container's own enabled state is left alone because super is
	 * not called.
	 */
	@Override
	public void setEnabled(boolean enabled) {
		editText.setEnabled(enabled);
	}

	/**
	 * TYPE_NULL stops text input from the keyboard; TYPE_CLASS_TEXT restores plain text.
	 */
	public void setEditable(boolean editable) {
		editText.setInputType(editable ? InputType.TYPE_CLASS_TEXT : InputType.TYPE_NULL);
	}

	/**
	 * Also sets the hint colour but leaves hintVisible unchanged, unlike the String overload.
	 */
	@SuppressLint("ResourceAsColor")
	public void setHint(int resId) {
		this.hintText = getResources().getString(resId);
		this.editText.setHint(resId);
		this.editText.setHintTextColor(getResources().getColor(R.color.hintcolor));
	}

	public void setHint(String hint) {
		this.hintText = hint;
		this.editText.setHint(hint);
		if (TextUtils.isEmpty(hint)) {
			// hintVisible is true exactly when the given hint is null or empty.
			hintVisible = true;
		} else {
			hintVisible = false;
		}
	}

	public interface SearchEditViewListener {
		public void onAction();
	}

	public void setEditViewListener(SearchEditViewListener callback) {
		this.eventListener = callback;
	}

	public class ClearTextWatcher implements TextWatcher {

		@Override
		public void afterTextChanged(Editable s) {
			if (textWatcher != null) {
				textWatcher.afterTextChanged(s);
			}
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
			if (textWatcher != null) {
				textWatcher.beforeTextChanged(s, start, count, after);
			}
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
			// The clear button is updated before the external watcher runs.
			if (s.toString().length() == 0) {
				cleanButton.setVisibility(View.GONE);
			} else {
				cleanButton.setVisibility(View.VISIBLE);
			}

			if (textWatcher != null) {
				textWatcher.onTextChanged(s, start, before, count);
			}
		}
	}
}
