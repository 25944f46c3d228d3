/*
 * Holds one row for the group list adapter: an index that becomes the radio button tag, a selected
 * flag, a name, a bitmap, and the RadioButton most recently bound to the row.
 */
package jp.co.ralsafen.nsdev.inimagecouttool;

import android.graphics.Bitmap;
import android.widget.RadioButton;

/**
 * リスト型アダプターで扱うデータ
 */
public class InflaterGroupData {

	private int index;
	private boolean bSelected = false;							// 選択かどうか
	private String sName = null;								// リスト表示：左寄で表示するテキスト
	private Bitmap bmp = null;									// リスト表示：Bitmap
	/**
	 * Replaced on each getView for this row, so it points at whichever recycled view currently
	 * shows the item.
	 */
	private RadioButton rb_item = null;							// リスト表示：右寄のRadioButton

	public int getIndex() {
		return index;
	}

	public void setIndex( int inData ) {
		this.index = inData;
	}

	public boolean getSelected() {
		return bSelected;
	}

	public void setSelected( boolean intData ) {
		this.bSelected = intData;
	}

	public String getName() {
		return sName;
	}

	public void setName( String intData ) {
		this.sName = intData;
	}

	public Bitmap getBitmap() {
		return this.bmp;
	}

	public void setBitmap( Bitmap intData ) {
		this.bmp = intData;
	}

	public RadioButton getRadioButton() {
		return rb_item;
	}

	public void setRadioButton( RadioButton intData ) {
		this.rb_item = intData;
	}

} // end of class
