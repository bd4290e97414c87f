/*
 * Holds one wheel row: a display text and a selected flag that WheelAdapter reads to choose the
 * row style.
 */
package com.qx.coach.widget.wheelview;

public class WheelItem {

    public String text;            // item显示的文本信息
	public boolean selected;     // item是否为选中状态;

	public String getText()
	{
		return text;
	}

	public boolean isSelected()
	{
		return selected;
	}

	public void setPosition(int position)
	{
		//not implemented.
	}

	public void setOffset(int offset)
	{
		//not implemented.
	}

	public void setSelected(boolean bSelected)
	{
		selected = bSelected;
	}

	public void setNumber(int number)
	{
		// Replaces the text with the number's decimal form, for example 7 becomes "7".
		text = String.valueOf(number);
	}

	public void setColor(int color)
	{
		//not implemented: WheelAdapter colours the rows.
	}

	public void setText(String str)
	{
		text = str;
	}

}
