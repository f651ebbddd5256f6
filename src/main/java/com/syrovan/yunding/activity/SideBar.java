/*
 * A vertical index strip of A to Z plus #. onDraw spreads INDEX_LETTERS evenly down the view and
 * highlights the touched letter. dispatchTouchEvent maps the touch's y position to a letter index
 * and, on each change to a valid slot, notifies the listener, shows the letter in the optional
 * overlay and redraws. selectedIndex links the two methods, with -1 for none; lifting the finger
 * resets it.
 */
package com.syrovan.yunding.activity;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.syrovan.yunding.MyApplication;
import com.syrovan.yunding.R;

public class SideBar extends View {
	private OnTouchingLetterChangedListener listener;
	public static String[] INDEX_LETTERS = new String[] { "A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L",
			"M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z", "#" };
	private int selectedIndex = -1;
	private final Paint paint = new Paint();
	private TextView overlayText;

	public SideBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public SideBar(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public SideBar(Context context) {
		super(context);
	}

	public void setOverlayText(TextView overlayText) {
		this.overlayText = overlayText;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int height = getHeight();
		int width = getWidth();
		// Integer division: a 540 px view gives each of the 27 letters 20 px, and any leftover
		// pixels stay below the last letter.
		int singleHeight = height / INDEX_LETTERS.length;
		for (int i = 0; i < INDEX_LETTERS.length; i++) {
			paint.setAntiAlias(true);
			paint.setTextSize(20);
			if (i == selectedIndex) {
				paint.setColor(MyApplication.context.getResources().getColor(R.color.app_blue));
				paint.setFakeBoldText(true);
			}
			float xPos = width / 2 - paint.measureText(INDEX_LETTERS[i]) / 2;
			// y is the text baseline, so letter i sits at the bottom of its slot: slot 0 draws at
			// singleHeight and slot 26 at 27 times singleHeight.
			float yPos = singleHeight * i + singleHeight;
			canvas.drawText(INDEX_LETTERS[i], xPos, yPos, paint);
			// reset clears the colour and bold set for the highlight, so only the selected letter
			// keeps them.
			paint.reset();
		}

	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		final int action = event.getAction();
		final float y = event.getY();
		final int oldIndex = selectedIndex;
		final OnTouchingLetterChangedListener listener = this.listener;
		// For example, y = 270 on a 540 px view gives 0.5 times 27, index 13, the letter N. A
		// touch past the bottom yields 27 or more, which the range check below ignores.
		final int changedIndex = (int) (y / getHeight() * INDEX_LETTERS.length);

		switch (action) {
		// Every action except ACTION_UP takes this branch, down and move included. The oldIndex
		// check makes the listener fire only when the letter changes, not on each move event.
		default:
			if (oldIndex != changedIndex) {
				if (changedIndex >= 0 && changedIndex < INDEX_LETTERS.length) {
					if (listener != null) {
						listener.onTouchingLetterChanged(INDEX_LETTERS[changedIndex]);
					}
					if (overlayText != null) {
						overlayText.setText(INDEX_LETTERS[changedIndex]);
						overlayText.setVisibility(View.VISIBLE);
					}

					selectedIndex = changedIndex;
					invalidate();
				}
			}
			break;

		case MotionEvent.ACTION_UP:
			selectedIndex = -1;
			invalidate();
			if (overlayText != null) {
				overlayText.setVisibility(View.INVISIBLE);
			}
			break;
		}
		// Returning true claims the whole gesture, so the later move and up events keep arriving
		// here.
		return true;
	}

	public void setOnTouchingLetterChangedListener(OnTouchingLetterChangedListener listener) {
		this.listener = listener;
	}

	public interface OnTouchingLetterChangedListener {
		public void onTouchingLetterChanged(String s);
	}

}
