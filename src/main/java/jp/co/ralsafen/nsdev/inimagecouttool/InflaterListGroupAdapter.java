/*
 * Turns a list of InflaterGroupData into rows that each hold an image, a radio button and a
 * details button. Each bound radio button carries the item's index as its tag. A click clears
 * every item's selected flag, marks the clicked item, stores the tag in
 * PgCommon.PgInfo.iSelectPointStyleNo and refreshes the list, so exactly one button shows as
 * checked after the redraw. The details button gets the same index tag.
 */
package jp.co.ralsafen.nsdev.inimagecouttool;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RadioButton;

import java.util.ArrayList;

/**------------------------------</br>
 * Group LIST の ListView アダプター</br>
 * </br>
 * </br>
 */
public class InflaterListGroupAdapter extends BaseAdapter {
	private LayoutInflater layoutInflater = null;
	private ArrayList<InflaterGroupData> listInflaterGroupData = null;

	public InflaterListGroupAdapter(
		Context context, ArrayList<InflaterGroupData> listData
	) {
		layoutInflater = (LayoutInflater)context.getSystemService( Context.LAYOUT_INFLATER_SERVICE );
		listInflaterGroupData = listData;
	} // InflaterListGroupAdapter()

	@Override
	public int getCount() {
		return listInflaterGroupData.size();
	} // getCount()

	@Override
	public Object getItem( int position ) {
		return listInflaterGroupData.get( position );
	} // getItem()

	@Override
	public long getItemId( int position ) {
		return position;
	} // getItemId()

	@Override
	public View getView( int position, View convertView, ViewGroup parent ) {
		View viewTarget = null;

		// Viewを使い回しする時
		if( convertView == null ) {
			// レイアウトファイルから「リストの１行分のビュー」を生成
			convertView = layoutInflater.inflate( R.layout.line_group, null );
		} // ノーキャッシュでの View利用の場合
		viewTarget = convertView;

		// BITMAP & RadioButton をセット
		ImageView iv_item = (ImageView)viewTarget.findViewById( R.id.iv_item );
		Bitmap bmp = listInflaterGroupData.get( position ).getBitmap();
		iv_item.setImageBitmap( bmp );

		{
			// ＲＡＤＩＯ ボタンの実装
			listInflaterGroupData.get( position ).setRadioButton( null );
			RadioButton rb = (RadioButton)viewTarget.findViewById( R.id.rb_item );

			// 「リストの１行分のビュー」に対するデータと各項目のセット
			listInflaterGroupData.get( position ).setRadioButton( rb );
			rb.setText( listInflaterGroupData.get( position ).getName() );
			// The tag holds the item's index, not its list position; the click handler casts it
			// back to Integer.
			rb.setTag( listInflaterGroupData.get( position ).getIndex() );
			rb.setChecked( listInflaterGroupData.get( position ).getSelected() );

			// [ラジオボタン]イベント
			final InflaterGroupData igd = (InflaterGroupData)InflaterListGroupAdapter.this.getItem( position );
			rb.setOnClickListener( new View.OnClickListener() {
					@Override
					public void onClick( View v ) {
						int iSize = listInflaterGroupData.size();
						for( int ii = 0 ; ii < iSize ; ii++ ) {
							listInflaterGroupData.get( ii ).setSelected( false );
						}
						igd.setSelected( true );
						PgCommon.PgInfo.iSelectPointStyleNo = (Integer)v.getTag();
						// The redraw rebinds every row from its flag, which unchecks the
						// previously selected button.
						InflaterListGroupAdapter.this.notifyDataSetChanged();
					}
				}
			);
		}

		{
			// [詳細ボタン]タグセット
			Button btnDetails = (Button)viewTarget.findViewById( R.id.btn_details );
			btnDetails.setTag( listInflaterGroupData.get( position ).getIndex() );
		}

		return viewTarget;
	} // getView()

} // end of class
