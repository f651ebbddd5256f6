/*
 * A seek bar whose touch dragging is off until setClickable(true) is called, because the flag
 * stored by setClickable decides whether touches reach SeekBar's own handling.
 */
package com.syrovan.yunding.wegit;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.SeekBar;

/**
 * 播放器时间轴控制条
 * <br/>Description: 使用父类的拖动方法与点击后跳至指定位置方法。屏蔽掉触屏事件。不派发触屏事件给父视图处理。
 */
public class PlayerSeekBar extends SeekBar{

	/**标识是否可拖*/
	private boolean dragable = false;
	
	public PlayerSeekBar(Context context) {
		super(context);
	}
	
	public PlayerSeekBar(Context context, AttributeSet attrs) { 
		super(context, attrs); 
	} 
	
	public PlayerSeekBar(Context context, AttributeSet attrs, int defStyle) { 
		super(context, attrs, defStyle); 
	} 
	
	/**屏蔽触屏事件(Touch事件不派发到父项处理)
	 * @see android.view.View#onTouchEvent(android.view.MotionEvent)*/
	@Override
	public boolean onTouchEvent(MotionEvent event) {	
		// Returning false when not draggable means the bar neither moves nor consumes the touch.
		return this.dragable ? super.onTouchEvent(event) : false;
	}
	
	/**重写setClickable的实现方式(使用isClickable标识控制是否进行拖动)*/
	@Override
	public void setClickable(boolean isClickable) {
		// Super is not called, so the inherited clickable state is left untouched and the method
		// only toggles dragging.
		this.dragable = isClickable;
	}
}
