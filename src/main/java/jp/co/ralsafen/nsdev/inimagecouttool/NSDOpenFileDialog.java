package jp.co.ralsafen.nsdev.inimagecouttool;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;
import android.os.Environment;
import android.util.Log;
import android.widget.Button;

import java.io.File;
import java.io.FilenameFilter;
import java.io.IOException;
import java.util.ArrayList;

import jp.co.ralsafen.nsdev.nsdevStdAdLibrary2.Nsdev_stdCommon;

/**----------------------------------------------------------<br>
 * ファイルオープンダイアログ。<br>
 * <br>
 * ・ダイアログ表示のみ。<br>
 * Write、Append、Readの各処理はインターフェース OpenFileAction を<br>
 * 実装したものを openFileAction に設定して渡す。<br>
 * <br>
 */

public class NSDOpenFileDialog {
	// メンバ
	private Context _ct					= null;
	private String path					= null;
	private String[] sDispExe			= null;

	public int defaultItem				= 0;
	public String[] items				= null;
	private String msg_open 			= null;			// 開く
	private String msg_cancel 			= null;			// キャンセル
	private String msg_move 			= null;			// 移動
	public OpenFileAction openFileAction = null;		// 処理用クラスのインターフェース設定

	// ファイル絞込み（拡張子は大文字小文字を無視）
	public FilenameFilter filenamefilter;

	// 上位フォルダを表わす項目
	private String sUpFolder						= ".." + File.separator;
	private String sUpFolder2						= ".." ;

	private String msg_open_title			= "";
	private String msg_open_or_move			= "";					// ダイアログ作成時に msg_open か msg_moveの差し替えを行う
	private boolean bOkButtonDisp			= true;

	// 既定のフォルダ
	private String _sDefault_EnvironmentFloder = "";

	/**
	 * @brief コンストラクタ。
	 * @param ct [in] コンテキスト
	 * @param msg_open_title [in] ダイアログタイトル名
	 * @param fullpath [in] 既定のフルパス名
	 * (例：\aaa\bbb\ccc\fff.txt )
	 * @param Extension [in] 絞込み拡張子の配列 (.TXT 等 ) null だと無視
	 * @param bOkButtonDisp [in] ＯＫボタンを表示するならtrue、falseなら項目の選択で即決定
	 */
	public NSDOpenFileDialog( Context ct, String msg_open_title, String fullpath, String[] Extension, boolean bOkButtonDisp ) {
		this._initialize( ct, msg_open_title, fullpath, Extension , bOkButtonDisp , "" );
	} // NSDOpenFileDialog();

	/**
	 * @brief コンストラクタ。既定のフォルダを指定する
	 * @param ct [in] コンテキスト
	 * @param msg_open_title [in] ダイアログタイトル名
	 * @param fullpath [in] 既定のフルパス名
	 * (例：\aaa\bbb\ccc\fff.txt )
	 * @param Extension [in] 絞込み拡張子の配列 (.TXT 等 ) null だと無視
	 * @param bOkButtonDisp [in] ＯＫボタンを表示するならtrue、falseなら項目の選択で即決定
	 * @param _sDefault_EnvironmentFloder_tmp [in] 既定のフォルダ
	 */
	public NSDOpenFileDialog( Context ct, String msg_open_title, String fullpath, String[] Extension, boolean bOkButtonDisp , String _sDefault_EnvironmentFloder_tmp ) {
		this._initialize( ct, msg_open_title, fullpath, Extension , bOkButtonDisp , _sDefault_EnvironmentFloder_tmp );
	} // NSDOpenFileDialog();

	/**
	 * @brief 事前準備
	 * @param ct [in] コンテキスト
	 * @param msg_open_title [in] ダイアログタイトル名
	 * @param fullpath [in] 既定のフルパス名
	 * (例：\aaa\bbb\ccc\fff.txt )
	 * @param Extension [in] 絞込み拡張子の配列 (.TXT 等 ) null だと無視
	 * @param bOkButtonDisp [in] ＯＫボタンを表示するならtrue、falseなら項目の選択で即決定
	 * @param _sDefault_EnvironmentFloder_tmp [in] 既定のフォルダ
	 */
	private void _initialize( Context ct,String msg_open_title,String fullpath,String[] Extension,boolean bOkButtonDisp,String _sDefault_EnvironmentFloder_tmp ) {
		// If fullpath does not exist, it is used as the folder unchanged and no file is
		// preselected.
		String sFolder	= fullpath;
		String sFile	= "";
		this._ct = ct;
		this._sDefault_EnvironmentFloder = _sDefault_EnvironmentFloder_tmp;

		// 表示拡張子の設定 - 未指定ならすべて一覧表示
		setDispExtension( Extension );

		// フルパスのファイル確認
		if( !Nsdev_stdCommon.NSDStr.isNull( fullpath ) ) {
			File file = new File( fullpath );
			if( file.exists() ){
				if( file.isDirectory() ) {
					sFolder = file.getPath() ;
				} else {
					sFolder = file.getParent();
					sFile	= file.getName();
				}
			}
		} else {
			// A null or empty fullpath starts the dialog at the root separator.
			sFolder = File.separator;
		}

		// 先頭の重複したセパレータを除く
		boolean bStart = NSDOpenFileDialog.isStartWith( sFolder , File.separator + File.separator );

		this.bOkButtonDisp = bOkButtonDisp;

		// Only one leading separator is dropped: "//sdcard" becomes "/sdcard", while "///x"
		// becomes "//x".
		if( bStart ) {
			this.path = sFolder.substring( 1 );
		} else {
			this.path = sFolder;
		}

		// init() comes after path is set: for the root it moves path to the folder it lists.
		// 初期フォルダ配列作成
		try {
			init( ct , sFolder , sFile , _sDefault_EnvironmentFloder );
		} catch (IOException e) {
			e.printStackTrace();
		}

		// リソース準備
		this.msg_open_title = msg_open_title ;
		setMsg( this.msg_open_title );
	} // _initialize()

	/**
	 * @brief リソース準備
	 * @param msg_open_title_tmp [in] ダイアログタイトル名
	 */
	private void setMsg(String msg_open_title_tmp) {
		msg_open	= _ct.getString( R.string.msg_open );
		msg_cancel	= _ct.getString( R.string.msg_cancel );
		msg_move	= _ct.getString( R.string.msg_move );

		msg_open_title = msg_open_title_tmp;
	} // setMsg()

	/**
	 * @brief 表示拡張子設定
	 * @param Extension 絞込み拡張子の配列 (.TXT 等 ) null だと無視
	 */
	public void setDispExtension( final String Extension[] ) {
		// A null array changes nothing, so sDispExe and filenamefilter stay as they were. A null
		// filter makes File.list() return every entry.
		if( Extension != null ) {
			sDispExe = new String[Extension.length];
			for( int ii=0 ; ii<Extension.length ; ii++ ) {
				// Extensions are normalized to upper case with a leading dot: "txt" becomes
				// ".TXT".
				sDispExe[ii] = Extension[ii].toUpperCase();
				// 拡張子の「.」の補完
				if( !NSDOpenFileDialog.isStartWith( sDispExe[ii] , "." ) ) {
					sDispExe[ii] = "." + sDispExe[ii];
				}
			}
			filenamefilter = new FilenameFilter() {
				@Override
				public boolean accept( File dir, String filename ) {
					boolean b = false;

					// 不可視フォルダ判定
					File file = new File( dir.getPath() );
					// The hidden test checks the listed directory itself, so no entry inside a
					// hidden directory passes.
					if( !file.isHidden() ) {
						String sPath = dir.getPath();
						// A separator is added only when missing, so the root "/" does not become
						// "//".
						if( !NSDOpenFileDialog.isEndWith( sPath , File.separator ) ) {
							sPath += File.separator;
						}
						file = new File( sPath + filename );
						// Entries whose exists() is false are rejected, whatever their name.
						if( file.exists() ) {
							if( file.isFile() ) {
								for( int i = 0; i < sDispExe.length; i++ ) {
									// Upper-casing the name makes the match case-insensitive:
									// "photo.jpg" ends with ".JPG".
									filename = filename.toUpperCase();
									b = NSDOpenFileDialog.isEndWith( filename , sDispExe[i] );
									if( b ) {
										break;
									}
								}
							} else if( file.isDirectory() ) {
								// フォルダは常に表示
								b = true;
							}
						}
					}
					return( b );
				}
			}; // filenamefilter = new FilenameFilter() {
		} // if( Extension != null ) {
	} // setDispExtension()

	/**
	 * @brief 初期化を行う（ファイル配列を作成する）。
	 * @param path [in]フルパス名
	 * @param str [in]初期選択するファイル名
	 * @throws IOException 
	 */
	public void init(
		String path,
		String str
	) throws IOException {
		init( null , path , str , "" );
	} // void init()

	/**
	 * @brief 初期化を行う（ファイル配列を作成する）。
	 * @param path [in]フルパス名
	 * @param str [in]初期選択するファイル名
	 * @param defaultFolder [in] 既定のフォルダ
	 * @throws IOException 
	 */
	public void init(
		String path,
		String str,
		String defaultFolder
	) throws IOException {
		init( null, path , str , defaultFolder );
	} // void init()

	/**
	 * @brief 初期化を行う（ファイル配列を作成する）。
	 * @param ct [in]コンテキスト
	 * @param path [in]フルパス名
	 * @param str [in]初期選択するファイル名
	 * @param defaultFolder [in] 既定のフォルダ
	 * @throws IOException 
	 */
	public void init(
		Context ct,
		String path,
		String str,
		String defaultFolder
	) throws IOException {

		try {
			File f = new File(path);
			// items is cleared first. If anything below throws, the exception is swallowed and
			// items stays null.
			items = null;
			// The canonical path equals the separator only for the root, so "/a/.." also counts as
			// root.
			boolean bIsCheck = Nsdev_stdCommon.NSDStr.isEqual( f.getCanonicalPath() , File.separator );

			// ルートの場合は外部ストレージ（なければシステムのルート）を表示する
			String[] list = null;
			// On API 24 and later, the root is replaced by external storage, or by the system root
			// if that is missing. this.path is updated so item paths resolve against the folder
			// actually listed.
			if( Build.VERSION.SDK_INT >= Build.VERSION_CODES.N ) {
				// 7.0以上の処理
				if( bIsCheck ) {
					File file = getExternalStorageDirectory_BeforeAPI29();
					if( ( file == null ) || ( !file.exists() ) ) {
						file = Environment.getRootDirectory();
					}
					path = file.getPath();
					this.path = path;
					list = file.list( filenamefilter );
				} else {
					list = f.list( filenamefilter );
				}
			} else {
				// 7.0未満の処理
				list = f.list( filenamefilter );
			}

			// 空なら上位フォルダのみ
			if( ( !bIsCheck ) && ( ( list == null ) || ( list.length == 0 ) ) ) {
				// A non-root folder with no matching entries still offers "../" so the user can
				// leave it. At the root, an empty listing leaves items null.
				list = new String[ 1 ];
				list[ 0 ] = sUpFolder;
			}

			if( list != null ) {
				// フォルダ名の末尾にセパレータを付ける
				for( int i=0 ; i<list.length ; i++ ) {
					boolean bUpfolder = Nsdev_stdCommon.NSDStr.isEqual( list[i] , sUpFolder );
					if( !bUpfolder ) {
						// Folders get a trailing separator, so "DCIM" is shown as "DCIM/". Later
						// code tells folders from files by this suffix.
						File files = new File( path + File.separator + list[i] );
						if( files.isDirectory() ) {
							list[i] = list[i] + File.separator;
						}
					}
				}
				// This normalizes a first entry of "..//" back to "../".
				boolean bUpfolder = Nsdev_stdCommon.NSDStr.isEqual( list[0] , sUpFolder + File.separator );
				if( bUpfolder ) {
					list[0] = sUpFolder;
				}

				// Outside the root, "../" is put first: {a.txt, b/} becomes {../, a.txt, b/}. The
				// root gets no up entry.
				if( ( !bIsCheck ) && ( !Nsdev_stdCommon.NSDStr.isEqual( list[0] , sUpFolder ) ) ) {
					// 先頭に上位フォルダを追加
					items = new String[list.length + 1];
					items[0] = sUpFolder;
					for( int i=0 ; i<list.length ; i++ ) {
						items[i+1] = list[i];
					}
				} else {
					items = list.clone();
				}

				// The preselected row is the first item equal to str, and it is 0 when str is
				// empty or has no match.
				defaultItem = 0;	// 初期選択位置
				if( !Nsdev_stdCommon.NSDStr.isNull( str ) ) {
					int iCount = items.length;
					for( int i=0 ; i<iCount ; i++ ) {
						if( Nsdev_stdCommon.NSDStr.isEqual( str , items[i] ) ) {
							defaultItem = i;
							break;
						}
					}
				}
			}
		} catch ( Exception e ) {
			// アプリが落ちないようにする
		}
	} // void init()

	/**
	 * This returns null if the call throws. The caller then falls back to the system root.
	 */
	private File getExternalStorageDirectory_BeforeAPI29() {
		File file = null;

		try {
			file = Environment.getExternalStorageDirectory();
		} catch( Exception e ) {
			//エラー
		}

		return file;
	} // getExternalStorageDirectory_BeforeAPI29()

	/**
	 * @brief ダイアログの表示
	 * @param ct [in] コンテキスト
	 * @param openmode [in] ＜Write/Append/Read＞を設定する
	 * @param str [in] 省略禁止・フルパス名
	 * (例：\aaa\bbb\ccc\fff.txt )
	 * @param Extension [in]絞込み拡張子の配列 (.TXT 等 )
	 * @return ダミー
	 */
	public int move( final Context ct, final NSDOpenFileDialog.OpenMode openmode, final String str, final String Extension[] ){
		// Each move builds a new dialog for the new path. The title, OK-button mode and
		// openFileAction are carried over, but the default folder is not.
		NSDOpenFileDialog ot = new NSDOpenFileDialog( _ct , msg_open_title , str , Extension , bOkButtonDisp );
		ot.openFileAction = openFileAction;
		AlertDialog.Builder adb;
		try {
			adb = ot.createOpenFileDialog( ct , openmode );

			// ダイアログを表示
			adb.show();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return( 0 );
	} // move()

	/**
	 * @brief ファイルオープンダイアログの作成
	 * @param ct [in] コンテキスト
	 * @param openmode [in] ＜Write/Append/Read＞
	 * @return ダイアログにするAlertDialog.Builder
	 * @throws IOException 
	 */
	public AlertDialog.Builder createOpenFileDialog(
		final Context ct,
		final OpenMode openmode
	) throws IOException {
		// These are the normalized upper-case extensions from setDispExtension(), or null.
		final String[] Extension = sDispExe;

		final Context context = ct;

		// チェック位置(index) - 初期値＝defaultItem
		final ArrayList<Integer> checkedItems = new ArrayList<Integer>();
		// This one-element list is a mutable holder shared by the listeners. Element 0 is the
		// chosen row.
		checkedItems.add( defaultItem );

		// The first button label follows the preselected row: a folder gives "move" and an
		// existing file gives "open".
		msg_open_or_move = msg_open;
		// ファイルが無ければただの移動ボタンにしておく
		if( items != null ) {
			File file = getItemFile( defaultItem );
			if( file.isDirectory() ) {
				msg_open_or_move = msg_move;
			} else {
				if( file.exists() ) {
					msg_open_or_move = msg_open;
				} else {
					// 存在する最も深いフォルダへ移る
					msg_open_or_move = msg_move;
					// If the preselected file does not exist, the dialog moves to the deepest
					// existing folder on its path and relists that folder.
					path = getDeepFolderPath( file.getPath() );
					items[defaultItem] = path;
					// init() rebuilds items and resets defaultItem to 0. The assignment above only
					// supplies the path argument.
					init( items[defaultItem] , "" );
				}
			}
		}

		AlertDialog.Builder adb = new AlertDialog.Builder( context );
		adb.setTitle( msg_open_title );
		// With the OK button, a tap only records the row and relabels the button. Without it, a
		// tap acts at once.
		if( bOkButtonDisp ) {
			adb
			.setSingleChoiceItems(
				items,
				defaultItem,
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick( DialogInterface dialog , int which ) {
						checkedItems.clear();
						checkedItems.add( which );
						File file = getItemFile( which );
						AlertDialog dlg = (AlertDialog)dialog;
						Button bt = dlg.getButton( AlertDialog.BUTTON_POSITIVE );
						// path stays the listed folder; the OK button resolves the row against it.
						if( file.isDirectory() ) {
							bt.setText( msg_move );
						} else {
							bt.setText( msg_open );
						}
					} // onClick()
				} // new DialogInterface.OnClickListener
			)	// setSingleChoiceItems()

			//========================================
			// 決定ボタン
			//========================================
			.setPositiveButton(
				msg_open_or_move,
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick( DialogInterface dialog , int which ) {
						// allowNeutral is true, so choosing a folder navigates into it instead of
						// being ignored.
						PositiveButton( context , checkedItems , openmode , Extension , true );
					}
				}
			)

			// キャンセル
			.setNegativeButton( msg_cancel , null );
		} else {
			adb
			.setItems(
				items,
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick( DialogInterface dialog , int which ) {
						checkedItems.clear();
						checkedItems.add( which );
						PositiveButton( context , checkedItems , openmode , Extension , true );
					} // onClick()
				} // new DialogInterface.OnClickListener
			)	// setItems()

			;
		}

		return( adb );
	} // createOpenFileDialog()

	/**
	 * @brief フルパス名の中で、存在する最も深いフォルダのパスを返す
	 * @param str [in] 省略禁止・フルパス名(例：\aaa\bbb\ccc\fff.txt )
	 * @return フォルダのパス（空ならセパレータ）
	 */
	private String getDeepFolderPath( String str ) {
		// Example: for "/a/b/c.txt" where only /a/b exists, the parts are "", "a", "b" and
		// "c.txt". s grows "/", "//a", "//a/b" and stops at c.txt, returning "//a/b". A null or
		// empty input returns the separator.
		String retstr = "";
		if( !Nsdev_stdCommon.NSDStr.isNull( str ) ) {
			String s = File.separator;
			String[] setstr = str.split( s , -1 );
			s = "";
			retstr = "";
			for( int i = 0 ; i < setstr.length; i++ ) {
				s = s + File.separator + setstr[i];
				File file = new File( s );
				if( file.exists() && file.isDirectory() ) {
					retstr = s;
				} else {
					break;
				}
			}
		}
		if( Nsdev_stdCommon.NSDStr.isNull( str ) ) {
			retstr = File.separator;
		}
		return retstr;
	} // getDeepFolderPath()

	/**
	 * @param idx [in] itemsの位置指定
	 * @return 選択項目のFile
	 */
	private File getItemFile( int idx ) {
		// items hold names relative to path, and folder names end with a separator.
		File file = new File( path + File.separator + items[idx] );
		return( file );
	} // getItemFile()

	/**
	 * @brief 選択項目の決定
	 * @param ct [in] コンテキスト
	 * @param list [in] 選択位置
	 * @param openmode [in] 対応表示モード
	 * @param Extension [in] 絞込み拡張子の配列
	 * @param allowNeutral [in] フォルダなら移動させるか
	 */
	private void PositiveButton(
		Context ct,
		ArrayList<Integer> list,
		OpenMode openmode,
		String[] Extension,
		boolean allowNeutral
	) {
		if( list.size() >= 1 ) {
			int ii = list.get( 0 );

			File file;
			// The "../" row resolves to the parent of the current path.
			if( Nsdev_stdCommon.NSDStr.isEqual( sUpFolder , items[ii] ) ) {
				file = new File( new File( path ).getParent() );
			} else {
				file = new File( path + File.separator + items[ii] );	// 選択データ
			}
			if( file.isDirectory() ) {
				// 選択リストがフォルダの場合は、MOVEの動作をさせる
				if( allowNeutral ) {
					// 繰り返しを防ぐためにファイルの場合へは進ませない
					clickNeutralButton(
						ct, list, openmode , Extension, false
					);
				}
			} else {
				// openFileAction must be set before a file can be chosen, because it is called
				// here without a check.
				switch( openmode ) {
					case Write:
						openFileAction.write( file );
						break;
					case Append:
						openFileAction.append( file );
						break;
					case Read:
						openFileAction.read( file );
						break;
					default:
						// エラー処理
						Log.d( "FileState" , openFileAction.toString() );
				}
			} // if file.isDirectory()
		} // if( list.size() >= 1 )
	} // PositiveButton()

	/**
	 * @brief フォルダ移動ボタンの動き
	 * @param ct [in] コンテキスト
	 * @param list [in] 選択位置
	 * @param openmode [in] 対応表示モード
	 * @param Extension [in] 絞込み拡張子の配列
	 * @param allowNeutral [in] ファイルなら決定処理へ進めるか
	 */
	private void clickNeutralButton(
		Context ct, ArrayList<Integer> list, OpenMode openmode, String[] Extension, boolean allowNeutral
	) {
		if( list.size() >= 1 ) {
			int ii = list.get( 0 );
			// The up entry moves to the parent of path through a fresh dialog.
			if( isEndWith( items[ii] , sUpFolder ) ) {
				move( ct, openmode, new File( path ).getParent() , Extension );
			} else {
				if( NSDOpenFileDialog.isEndWith( items[ii] , File.separator ) ) {
					// A path that already ends with a separator, such as "/", is not given a
					// second one.
					if( NSDOpenFileDialog.isEndWith( path , File.separator ) ) {
						move( ct, openmode, path + items[ii] , Extension );
					} else {
						move( ct, openmode, path + File.separator + items[ii] , Extension );
					}
				} else {
					// When called from PositiveButton with false, a file just reopens the current
					// folder. The two methods therefore call each other at most once.
					if( allowNeutral ) {
						PositiveButton( ct, list, openmode , Extension, false );
					} else {
						move( ct, openmode, path , Extension );
					}
				}
			} 
		} // if( list.size() >= 1 )
	} // clickNeutralButton()

	/**
	 * @brief 前文が一致するか？
	 * @param str [in] 省略禁止・対象文字列
	 * @param compare [in] 比較文字列
	 * @return 一致ならTrue
	 */
	public static boolean isStartWith(
		String str,
		String compare
	){
		// This returns false if either string is null or empty, or if str is shorter than compare:
		// isStartWith("//sd", "//") is true, isStartWith("/", "//") is false.
		boolean bRet = false;
		// 双方とも空でない場合のみ比較
		boolean bZero1 = Nsdev_stdCommon.NSDStr.isNull( str );
		boolean bZero2 = Nsdev_stdCommon.NSDStr.isNull( compare );
		if( ( !bZero1 ) && ( !bZero2 ) ) {
			if( str.length() == compare.length() ) {
				// 長さも同じなら一致か不一致
				bRet = Nsdev_stdCommon.NSDStr.isEqual( str , compare );
			} else {
				if( str.length() > compare.length() ) {
					// 短い方の長さで前文を抽出して比較
					bRet = Nsdev_stdCommon.NSDStr.isEqual( str.substring( 0, compare.length() ) , compare );
				}
			}
		}
		return bRet;
	} // isStartWith()

	/**
	 * @brief 後文が一致するか？
	 * @param str [in]省略禁止・対象文字列
	 * @param compare [in]比較文字列
	 * @return 一致ならTrue
	 */
	public static boolean isEndWith( String str , String compare ) {
		// The rules are the same as isStartWith(), but the suffix is compared: isEndWith("b/",
		// "/") is true.
		boolean bRet = false;
		// 双方とも空でない場合のみ比較
		boolean bZero1 = Nsdev_stdCommon.NSDStr.isNull( str );
		boolean bZero2 = Nsdev_stdCommon.NSDStr.isNull( compare );
		if( ( !bZero1 ) && ( !bZero2 ) ) {
			if( str.length() == compare.length() ) {
				// 長さも同じなら一致か不一致
				bRet = Nsdev_stdCommon.NSDStr.isEqual( str , compare );
			} else {
				if( str.length() > compare.length() ) {
					// 短い方の長さで後文を抽出して比較
					bRet = Nsdev_stdCommon.NSDStr.isEqual( str.substring( str.length() - compare.length() ) , compare );
				}
			}
		}
		return bRet;
	} // isEndWith()

	/**
	 * @brief 機能をインターフェース化
	 * Write      - 作成・上書き（保存）
	 * Append     - 追記
	 * Read       - 読込
	 */
	public static interface OpenFileAction {
		/**
		 * This class ignores the File returned by write() and append().
		 */
		public File write( File file );
		public File append( File file );
		public void read( File file );
		/**
		 * toString() is used only in the debug log for an unmatched open mode.
		 */
		@Override
		public String toString();
	} // interface OpenFileAction {

	/**
	 * ＜Write/Append/Read＞
	 */
	public enum OpenMode { Write, Append, Read };

} // end of class
