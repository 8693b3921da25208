/*
 * Writes IOutput text into a TextView by appending, with println adding a line break; the
 * scrolling movement method set in the constructor lets the view scroll through text that outgrows
 * it.
 */
package com.hp.smartmobile;

import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.widget.TextView;

public class TextViewOutput implements IOutput {
	private TextView mTextView;

	public TextViewOutput(TextView textview) {
		this.mTextView = textview;
		this.mTextView.setMovementMethod(ScrollingMovementMethod.getInstance());
	}

	@Override
	public void println(String message) {
		mTextView.append(message);
		mTextView.append("\n");
	}

	@Override
	public void print(String message) {
		mTextView.append(message);
	}

	public void show() {
		mTextView.setVisibility(View.VISIBLE);
	}

	public void hide() {
		mTextView.setVisibility(View.GONE);
	}

	public void clear() {
		mTextView.setText("");
	}
}
