/*
 * Turns a list of InflaterData into ListView rows and picks one of two row layouts from each
 * item's display style. Point rows show the name, x and y; point-group rows show the name and
 * count. Once setColor(true) is called, the row whose position equals the shared selected point or
 * group number in PgCommon.PgInfo gets a dark green background and the other rows are set to
 * transparent; otherwise backgrounds are left as they are.
 */
package jp.co.ralsafen.nsdev.inimagecouttool;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

import jp.co.ralsafen.nsdev.nsdevStdAdLibrary2.Nsdev_stdCommon;

/**------------------------------</br>
 * Point LIST の ListView アダプター</br>
 * </br>
 * </br>
 */
public class InflaterListAdapter extends BaseAdapter {
	private LayoutInflater layoutInflater = null;
	private ArrayList<InflaterData> listInflaterData = null;
	/**
	 * False by default, so getView leaves row backgrounds untouched until setColor(true) is
	 * called.
	 */
	private boolean bSetColor = false;								// 選択色OR解除色
	private Context _context = null;

	public InflaterListAdapter(Context context, ArrayList<InflaterData> listData) {
		this.layoutInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.listInflaterData = listData;
		_context = context;
	} // InflaterListAdapter()

	@Override
	public int getCount() {
		// The adapter keeps the caller's list itself, so changes to that list show once the
		// ListView refreshes.
		return listInflaterData.size();
	} // getCount()

	@Override
	public Object getItem(int position) {
		return listInflaterData.get(position);
	} // getItem()

	@Override
	public long getItemId(int position) {
		return position;
	} // getItemId()

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View viewTarget = convertView;
		// The style is read once, both to choose the layout for a new view and to choose which
		// fields to fill.
		int iStyle = listInflaterData.get(position).getDispStyle();

		// Viewを使い回しする時
		if( viewTarget == null ) {
			// レイアウトファイルから「リストの１行分のビュー」を生成
			switch( iStyle ) {
				// The default case falls through to case Style_Point, so an unknown style gets the
				// point layout. The second switch fills only the name for it.
				default:
				case PgCommonConstants.PointDispStyle.Style_Point:
					viewTarget = layoutInflater.inflate( R.layout.line_point, null );	// Points 用
					break;
				case PgCommonConstants.PointDispStyle.Style_PointGroup:
					viewTarget = layoutInflater.inflate( R.layout.line_pointgroup, null );	// Point Group 用
					break;
			}
		} // ノーキャッシュでの View 利用の場合

		// リスト型データを取り出す
		String sName = listInflaterData.get(position).getName();

		// 「リストの１行分のビュー」に対するデータと各項目のセット
		TextView tvName = (TextView) viewTarget.findViewById(R.id.tv_name);
		tvName.setText(sName);
		int iColor = 0;

		switch( iStyle ) {
			case PgCommonConstants.PointDispStyle.Style_Point:
				TextView tvX = (TextView) viewTarget.findViewById(R.id.tv_x);
				TextView tvY = (TextView) viewTarget.findViewById(R.id.tv_y);
				tvX.setText(listInflaterData.get(position).getX());
				tvY.setText(listInflaterData.get(position).getY());
				if( bSetColor ) {
					// Example: with iSelectPointNo at 2, only the third row turns dark green.
					if( PgCommon.PgInfo.iSelectPointNo == position ) {
						iColor = Nsdev_stdCommon.NSDResource.getColor( _context , R.color.darkgreen );
						viewTarget.setBackgroundColor( iColor );
					} else {
						// Setting transparent here matters because a recycled view would otherwise
						// keep the green from the row it showed before.
						viewTarget.setBackgroundColor( Color.TRANSPARENT );
					}
				}
				break;
			case PgCommonConstants.PointDispStyle.Style_PointGroup:
				TextView tvCount = (TextView) viewTarget.findViewById(R.id.tv_count);
				tvCount.setText(listInflaterData.get(position).getCount());
				if( bSetColor ) {
					if( PgCommon.PgInfo.iSelectPointGroupNo == position ) {
						iColor = Nsdev_stdCommon.NSDResource.getColor( _context , R.color.darkgreen );
						viewTarget.setBackgroundColor( iColor );
					} else {
						viewTarget.setBackgroundColor( Color.TRANSPARENT );
					}
				}
				break;
		} // switch( iStyle )

		return viewTarget;
	} // getView()

	/**
	 * 選択行の背景色をつける
	 */
	public void setColor( boolean b ) {
		// Takes effect on the next getView call; this method does not call notifyDataSetChanged.
		bSetColor = b;
	} // setColor()

} // end of class
