/*
 * Holds one row for the point list adapter: a display style that picks the row layout, a name for
 * the left-hand text, and x, y and count strings for the right-hand fields, each with a plain
 * getter and setter.
 */
package jp.co.ralsafen.nsdev.inimagecouttool;

/**
 * リスト型アダプターで扱うデータ
 */
public class InflaterData {

	/**
	 * Defaults to 0; InflaterListAdapter compares it with the PointDispStyle constants.
	 */
	private int iDispStyle = 0;										// 表示タイプ
	private String sName = null;								// リスト表示：左寄で表示するテキスト
	private String ix = null;									//      x座標：右寄Items
	private String iy = null;									//      y座標：右寄Items
	private String iCount = null;							//      数量 ：右寄Items

	public int getDispStyle() {
		return iDispStyle;
	}

	public void setDispStyle( int dispStyle ) {
		iDispStyle = dispStyle;
	}

	public String getName() {
		return sName;
	}

	public void setName( String intData ) {
		this.sName = intData;
	}

	public String getX() {
		return ix;
	}

	public void setX( String intData ) {
		this.ix = intData;
	}

	public String getY() {
		return iy;
	}

	public void setY( String intData ) {
		this.iy = intData;
	}

	public String getCount() {
		return iCount;
	}

	public void setCount( String intData ) {
		this.iCount = intData;
	}

} // end of class
