/*
 * Picks images through the system picker, turns the picked result into a file path or content
 * Uris, and then decodes, saves and copies image and CSV files, branching on the API level with
 * KitKat and Q as the two cut-offs. getGalleryImagePath and getGalleryImageInfo turn an activity
 * result into NSD_ImageInfo, whose sFilePath or uri[] the readImageFile and readImageFileJustSize
 * overloads decode, sampled by calculateInSampleSize and optionally rotated. Saving goes to
 * Pictures or Documents folders, to the app's files directory, or on Q and up into MediaStore as a
 * pending row that is published after the write; before Q, written files are registered with
 * MediaStore by path through InformAndroid. The instance field _Error is shared state: several
 * read, copy and CSV methods clear it on entry and set it on failure instead of throwing, so
 * isError() must be read right after the call in question.
 */
package jp.co.ralsafen.nsdev.inimagecouttool;

import android.app.Activity;
import android.content.ClipData;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.ParcelFileDescriptor;
import android.provider.DocumentsContract;
import android.provider.MediaStore;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileDescriptor;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.nio.channels.FileChannel;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Calendar;

import jp.co.ralsafen.nsdev.nsdevStdAdLibrary2.Nsdev_stdCommon;

public class nsdev_gallery {

    /**
     * Failure flag read through isError(). readImageFileSize, the copyFile overloads and
     * saveCSV(saveArgumentInfo, ...) clear it on entry. readImageFile(Context, Uri, ...) only sets
     * it, so a true value there may be left over from an earlier call.
     * readImageFileJustSize(Context, Uri, ...) gets a reset through its call to readImageFileSize.
     */
    private boolean _Error = false;

    //region ***** inner class *****

    public static class RelativePathStyle {
        /**
         * Levels used by getPictureRelativePath: root gives the Pictures directory alone,
         * MyGallery appends the folder argument, and MyImage appends both the folder and the sub
         * folder.
         */
        public static final int Style_PictureRoot = 0;
        public static final int Style_PictureMyGallery = 1;
        public static final int Style_PictureMyImage = 2;
    }

    /**
     * Keys for getSystemFloder, which has a case only for PICTURES and DOCUMENTS; any other value
     * makes it return null.
     */
    public static class Nsdev_System_Folder_Style {
        public static final int Style_DIRECTORY_PICTURES = 1;
        public static final int Style_DIRECTORY_DOCUMENTS = 2;
        public static final int Style_DIRECTORY_DOWNLOADS = 3;
    }

    /**
     * nsdev_DirectoryStyle
     * iSaveDirctoryStyleで設定するフォルダーの種類
     */
    public static class nsdev_DirectoryStyle {

        /**
         * 未設定
         */
        public static final int Style_Unknown = 0;
        /**
         * DIRECTORY_PICTURES
         */
        public static final int Style_DIRECTORY_PICTURES = 1;
        /**
         * DIRECTORY_DOCUMENTS
         */
        public static final int Style_DIRECTORY_DOCUMENTS = 2;
        /**
         * DIRECTORY_DOWNLOADS
         */
        public static final int Style_DIRECTORY_DOWNLOADS = 3;
        /**
         * アプリ内のFilesディレクトリ
         */
        public static final int Style_DIRECTORY_Data_App_Files = 100;
    }

    /**
     * Carries both inputs and outputs of saveImage_Gallery. c, bmp, saveInfo and sMyGalleryFolder
     * are read. Before Q, SaveFilePath is read to decide whether an existing file is overwritten,
     * and after a save it holds the saved location. uriSaveFile receives the new MediaStore item
     * from createPicFile_API29 and is the write target of saveCSV(saveArgumentInfo, ...).
     */
    public static class saveArgumentInfo {
        /**
         * Starts as a default PNG setup with quality 0, so callers only set the fields they need.
         */
        public nsdev_saveInfo saveInfo = new nsdev_saveInfo();
        public Uri uriSaveFile;
        public String SaveFilePath;
        public String sMyGalleryFolder;
        /**
         * Context used for every resolver call made on behalf of this argument set.
         */
        public Context c;
        public Bitmap bmp;
    }

    /**
     * Describes a picked image or an image to create. sFilePath is set when a usable path is
     * known, otherwise uri holds one or more content Uris; several readers try sFilePath first and
     * fall back to uri[0]. context is needed by every Uri-based read or copy. sCreateFileName and
     * ExeStyle name and type a file being created.
     */
    public static class NSD_ImageInfo {
        public String sFilePath;
        public String sCreateFileName = "";
        /**
         * Used by copyBackupPic to choose the file extension and the image MIME type.
         */
        public int ExeStyle = nsdev_fileStyle.Style_PNG;    //nsdev_fileStyleで定義
        public Uri[] uri;
        public Context context;
    }

    /**
     * nsdev_fileStyle
     * ExeStyleで取得できる内部コードの種類
     */
    public static class nsdev_fileStyle {

        /**
         * PNGファイル
         */
        public static final int Style_PNG = 0;
        /**
         * JPGファイル
         */
        public static final int Style_JPEG = 1;
        /**
         * CSVファイル
         */
        public static final int Style_CSV = 10;
    }

    /**
     * nsdev_saveInfo
     * 保存時の設定情報
     */
    public static class nsdev_saveInfo {

        /**
         * 保存形式（nsdev_fileStyleで定義）
         */
        public int ExeStyle = nsdev_fileStyle.Style_PNG;
        /**
         * JPG保存時の画質
         */
        public int iQuality = 0;
        /**
         * MIMEタイプ
         */
        public String sMIME_TYPE = "";
        /**
         * 文字コード名
         */
        public String sCharsetName = "";
        /**
         * 作成するファイル名
         */
        public String sCreateFileName = "";
        /**
         *  内部データを保存するためのフォルダーを指定するスタイル（nsdev_DirectoryStyleで定義）
         */
        public int iSaveDirctoryStyle = nsdev_DirectoryStyle.Style_Unknown;
    }

    /**
     * Chooses the images collection in getUriToId(String, int); any other value returns null.
     */
    public static class Nsdev_Uri_Style {
        public static final int Style_EXTERNAL_CONTENT_URI = 0;
        public static final int Style_INTERNAL_CONTENT_URI = 1;
    }

    //endregion

    //region ***** ギャラリーから画像を取得  *****

    /**
     * 自分でREQUEST_CODEを作成しstartActivityForResult()を実行します。
     * もしくはREQUEST_CODEを引数とした、このoverrideの処理を実行して下さい。
     */
    public void callGallery(Activity activity, int REQUEST_CODE) {
        try {
            Intent intent = new Intent();
            intent.setType("image/*");
            // Before KitKat the picker is reached through GET_CONTENT. From KitKat on,
            // OPEN_DOCUMENT with CATEGORY_OPENABLE asks the document picker for items that can be
            // opened as streams. Either way, the result arrives in the activity's onActivityResult
            // under REQUEST_CODE.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
                intent.setAction(Intent.ACTION_GET_CONTENT);
            } else {
                intent.setAction(Intent.ACTION_OPEN_DOCUMENT);
                intent.addCategory(Intent.CATEGORY_OPENABLE);
            }
            // If no app handles the intent, startActivityForResult throws. The catch below prints
            // that and returns, so the caller gets no result callback.
            activity.startActivityForResult(intent, REQUEST_CODE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 自分でREQUEST_CODEを作成しstartActivityForResult()を実行します。
     * もしくはREQUEST_CODEを引数とした、このoverrideの処理を実行して下さい。
     */
    public void callGallery(Activity activity, int REQUEST_CODE, String[] sMiceTyps) {
        try {
            Intent intent = new Intent();
            // The wildcard type lets EXTRA_MIME_TYPES narrow the choice to the given list.
            intent.setType("*/*");
            intent.putExtra(Intent.EXTRA_MIME_TYPES, sMiceTyps);
            // With multiple selection the result can arrive as ClipData with no getData().
            // getGalleryImageInfo handles that by filling uri[] from every clip item, while
            // getGalleryImagePath uses only the first.
            intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
                intent.setAction(Intent.ACTION_GET_CONTENT);
            } else {
                intent.setAction(Intent.ACTION_OPEN_DOCUMENT);
                intent.addCategory(Intent.CATEGORY_OPENABLE);
            }
            activity.startActivityForResult(intent, REQUEST_CODE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Whether the pick is one document of the media documents provider, whose id is a media
     * store _ID. Several picked (ClipData only) or another provider's document is not.
     */
    private static boolean isMediaDocument(Intent intent) {
        return intent.getData() != null && "com.android.providers.media.documents".equals(intent.getData().getAuthority());
    }

    /**
     * 選択したギャラリーファイルのフルパスを取得  （MediaStore.Images.Media.DATAの値取得）
     */
    public String getGalleryImagePath(Context context, Intent intent) {

        String sFilePath = "";

        try {
            // Four routes. Before KitKat, the DATA column of the picked Uri. A pick that is not a
            // media document goes straight to the fallback below. KitKat to P looks up DATA by the
            // _ID carried in the document id. On Q and up only _ID is projected, so the value
            // returned there is the id string rather than a path.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
                //API 19 より前
                sFilePath = getGalleryImagePath_BeforeAPI19(context, intent);
            } else if (!isMediaDocument(intent)) {
                // The picked uri is used below.
            } else if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
                //API 19 以上API 29 より前
                sFilePath = getGalleryImagePath_BeforeAPI29(context, intent);
            } else {
                //API 29 以上
                String sDocId = DocumentsContract.getDocumentId(intent.getData());
                // Media provider document ids have the form type:id, e.g. image:42 splits into
                // image and 42 and sId is 42. An id without a colon makes sList[1] throw, and the
                // outer catch then returns an empty string without running the fallback.
                String[] sList = sDocId.split(":");
                String sId = sList[1];
                String sSelection = MediaStore.Images.Media._ID + "=?";
                String[] sSelectionArgs = {sId};
                String sCol[] = {MediaStore.Images.Media._ID};

                // Only one column is projected, so column index 0 is that column.
                Cursor cursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, sCol, sSelection, sSelectionArgs, null);
                if (cursor.moveToFirst()) {
                    int columnIndex = 0;
                    sFilePath = cursor.getString(columnIndex);
                }
                cursor.close();
            }

            // Reached for non-media picks, multi-selection, and lookups that found nothing.
            // getData() is preferred; otherwise ClipData item 0 is used. getFilePathFromUri turns
            // it into a path before Q, and into an id or display name on Q and up.
            if (Nsdev_stdCommon.NSDStr.isNull(sFilePath)) {
                Uri uri = null;
                if (intent.getData() != null) {
                    uri = intent.getData();
                } else {
                    ClipData clipData = intent.getClipData();
                    if (clipData.getItemCount() > 0) {
                        uri = clipData.getItemAt(0).getUri();
                    }
                }
                if (uri != null) {
                    sFilePath = getFilePathFromUri(context, uri);
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return sFilePath;
    }

    /**
     * Queries the picked Uri itself for DATA. Returns an empty string when there is no row or
     * anything throws.
     */
    private String getGalleryImagePath_BeforeAPI19(Context context, Intent intent) {

        String sFilePath = "";
        try {
            String[] sCol = {MediaStore.Images.ImageColumns.DATA};
            Cursor cursor = context.getContentResolver().query(intent.getData(), sCol, null, null, null);
            if (cursor.moveToFirst()) {
                int columnIndex = 0;
                sFilePath = cursor.getString(columnIndex);
            }
            cursor.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return sFilePath;
    }

    /**
     * Resolves DATA by the _ID taken from the document id, parsed as in the Q branch of
     * getGalleryImagePath. Returns an empty string on any failure.
     */
    private String getGalleryImagePath_BeforeAPI29(Context context, Intent intent) {

        String sFilePath = "";

        try {
            String sDocId = DocumentsContract.getDocumentId(intent.getData());
            String[] sList = sDocId.split(":");
            String sId = sList[1];
            String sSelection = MediaStore.Images.Media._ID + "=?";
            String[] sSelectionArgs = {sId};
            String sCol[] = {MediaStore.Images.Media.DATA};

            Cursor cursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, sCol, sSelection, sSelectionArgs, null);
            if (cursor.moveToFirst()) {
                int columnIndex = 0;
                sFilePath = cursor.getString(columnIndex);
            }
            cursor.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return sFilePath;
    }

    /**
     * 選択したギャラリーファイルの情報（フルパスまたはUri）を取得
     */
    public NSD_ImageInfo getGalleryImageInfo(Context context, Intent intent) {

        // Unlike getGalleryImagePath, the result can keep every picked Uri and, on Q and up, a Uri
        // built from the media id.
        NSD_ImageInfo imageInfo = new NSD_ImageInfo();
        String sValue = "";

        try {
            // Stored first so later Uri-based reads and copies of this info can reach a
            // ContentResolver.
            imageInfo.context = context;
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
                //API 19 より前
                getGalleryImageInfo_BeforeAPI19(context, intent, imageInfo);
            } else if (!isMediaDocument(intent)) {
                // The picked uri is used below.
            } else if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
                //API 19 以上API 29 より前
                sValue = getGalleryImageInfo_BeforeAPI29(context, intent, imageInfo);
            } else {
                //API 29 以上

                String sDocId = DocumentsContract.getDocumentId(intent.getData());
                String[] sSelectionArgs;
                // An id without a colon is used whole. With a colon, the part after the first
                // colon is taken, e.g. image:42 gives 42.
                if (sDocId.indexOf(":") == -1) {
                    sSelectionArgs = new String[]{sDocId};
                } else {
                    String[] sParse;
                    sParse = sDocId.split(":");
                    sSelectionArgs = new String[]{sParse[1]};
                }
                // Kept before the query so the Uri fallback at the end still has the id when the
                // query returns no row.
                sValue = sSelectionArgs[0];
                String sSelection = MediaStore.Images.Media._ID + "=?";
                String sCol[] = {MediaStore.Images.Media._ID};

                // The projection is _ID, so on Q sFilePath receives the id string when a row is
                // found, and the Uri is built from sValue further down.
                Cursor cursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, sCol, sSelection, sSelectionArgs, null);
                if (cursor.moveToFirst()) {
                    int columnIndex = 0;
                    imageInfo.sFilePath = cursor.getString(columnIndex);
                }
                cursor.close();
            }

            // Without a path, the picked Uris are stored. A single getData() gives a one-element
            // array; a multi-pick gives one entry per ClipData item, e.g. three picks fill uri[0]
            // to uri[2].
            if (Nsdev_stdCommon.NSDStr.isNull(imageInfo.sFilePath)) {
                if (intent.getData() != null) {
                    imageInfo.uri = new Uri[1];
                    imageInfo.uri[0] = intent.getData();
                } else {
                    ClipData clipData = intent.getClipData();
                    imageInfo.uri = new Uri[clipData.getItemCount()];
                    for (int i = 0; i < clipData.getItemCount(); i++) {
                        imageInfo.uri[i] = clipData.getItemAt(i).getUri();
                    }
                }
            }

            // On Q and up, a resolved media id gets a Uri under EXTERNAL_CONTENT_URI with the id
            // appended, e.g. 42. Infos that already hold picked Uris keep them.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                if (imageInfo.uri == null && !Nsdev_stdCommon.NSDStr.isNull(sValue)) {
                    imageInfo.uri = new Uri[1];
                    imageInfo.uri[0] = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, sValue);
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return imageInfo;
    }

    /**
     * Writes the DATA value of the picked Uri into imageInfo.sFilePath. The field stays unset when
     * there is no row or the query fails.
     */
    private void getGalleryImageInfo_BeforeAPI19(Context context, Intent intent, NSD_ImageInfo imageInfo) {
        try {
            String[] sCol = {MediaStore.Images.ImageColumns.DATA};
            Cursor cursor = context.getContentResolver().query(intent.getData(), sCol, null, null, null);
            if (cursor.moveToFirst()) {
                int columnIndex = 0;
                imageInfo.sFilePath = cursor.getString(columnIndex);
            }
            cursor.close();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Fills imageInfo.sFilePath from DATA, found by _ID, and returns the parsed id. The id is
     * parsed the same way as in the Q branch of getGalleryImageInfo.
     */
    private String getGalleryImageInfo_BeforeAPI29(Context context, Intent intent, NSD_ImageInfo imageInfo) {
        String sValue = "";

        try {
            String sDocId = DocumentsContract.getDocumentId(intent.getData());
            String[] sSelectionArgs;
            if (sDocId.indexOf(":") == -1) {
                sSelectionArgs = new String[]{sDocId};
            } else {
                String[] sParse;
                sParse = sDocId.split(":");
                sSelectionArgs = new String[]{sParse[1]};
            }
            sValue = sSelectionArgs[0];
            String sSelection = MediaStore.Images.Media._ID + "=?";
            String sCol[] = {MediaStore.Images.Media.DATA};

            Cursor cursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, sCol, sSelection, sSelectionArgs, null);
            if (cursor.moveToFirst()) {
                int columnIndex = 0;
                imageInfo.sFilePath = cursor.getString(columnIndex);
            }
            cursor.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return sValue;
    }
    //endregion

    //region ***** 画像ファイル  *****

    /**
     * ギャラリーから選択したファイルのサイズ取得
     * API29の処理切替が未実装ですので使用しないでください。
     */
    public BitmapFactory.Options readImageFileSize(String sFilePath) {

        // With inJustDecodeBounds, decodeFile returns no bitmap and only fills outWidth, outHeight
        // and the MIME type in the options. Null is returned when the path is not an existing
        // regular file.
        BitmapFactory.Options option = null;

        File file = new File(sFilePath);
        if (file.exists() && file.isFile()) {
            option = new BitmapFactory.Options();
            option.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(sFilePath, option);
        }
        return option;
    }

    /**
     * ギャラリーから選択したファイルのサイズ取得
     */
    public BitmapFactory.Options readImageFileSize(Context context, Uri uri) {

        // Cleared so isError() after this call reflects only this call. An open or decode failure
        // sets the flag, and the returned options may then be null.
        _Error = false;

        BitmapFactory.Options option = null;

        if (uri == null) {
            return null;
        }

        ContentResolver resolver = context.getContentResolver();
        ParcelFileDescriptor parcelFileDescriptor = null;
        try {
            // Opened read-only through the resolver, so content Uris that are not plain paths also
            // work. The descriptor is closed after the bounds decode.
            parcelFileDescriptor = resolver.openFileDescriptor(uri, "r");
            if (parcelFileDescriptor != null) {
                FileDescriptor fileDescriptor = parcelFileDescriptor.getFileDescriptor();
                if (fileDescriptor != null) {
                    Rect outPadding = new Rect();
                    option = new BitmapFactory.Options();
                    option.inJustDecodeBounds = true;
                    BitmapFactory.decodeFileDescriptor(fileDescriptor, outPadding, option);
                }

                parcelFileDescriptor.close();
            }

        } catch (IOException e) {
            e.printStackTrace();
            _Error = true;
        } catch (Exception e) {
            _Error = true;
        }
        return option;
    }

    /**
     * 引数のファイルパスからBitmap取得
     * API29の処理切替が未実装ですので使用しないでください。
     */
    public Bitmap readImageFile(String sFilePath) {

        // Decodes at full size with no sampling. decodeStream returns null for data it cannot
        // decode; an IOException is printed and leaves null.
        Bitmap bmp = null;

        File file = new File(sFilePath);
        if (file.exists() && file.isFile()) {
            try {
                FileInputStream fis = new FileInputStream(file);
                bmp = BitmapFactory.decodeStream(fis);
                fis.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return bmp;
    }

    /**
     * 引数の画像ファイルからBitmap取得
     *
     */
    public Bitmap readImageFile(Context context, Uri uri, int iWidth, int iHeight, int iRotate) {

        Bitmap bmp = null;

        if (uri == null) {
            return null;
        }

        ContentResolver resolver = context.getContentResolver();
        ParcelFileDescriptor parcelFileDescriptor = null;
        try {
            parcelFileDescriptor = resolver.openFileDescriptor(uri, "r");
            if (parcelFileDescriptor != null) {
                FileDescriptor fileDescriptor = parcelFileDescriptor.getFileDescriptor();
                if (fileDescriptor != null) {
                    // Decodes at full size; iWidth and iHeight only set the rotation pivot. The
                    // pivot uses integer halves, e.g. 1080x1920 pivots at (540, 960). createBitmap
                    // with filtering then applies the matrix to the whole decoded bitmap.
                    if (iRotate != 0) {

                        Matrix matrix = new Matrix();
                        matrix.setRotate(iRotate, (float) (iWidth / 2), (float) (iHeight / 2));

                        //表示画像生成
                        bmp = BitmapFactory.decodeFileDescriptor(fileDescriptor);
                        bmp = Bitmap.createBitmap(bmp, 0, 0, bmp.getWidth(), bmp.getHeight(), matrix, true);
                    } else {
                        bmp = BitmapFactory.decodeFileDescriptor(fileDescriptor);
                    }
                }

                parcelFileDescriptor.close();
            }

        } catch (IOException e) {
            e.printStackTrace();
            _Error = true;
        } catch (Exception e) {
            _Error = true;
        }
        return bmp;
    }

    /**
     * サンプリングサイズ取得  引数で画像の幅、高さを指定
     * API29の処理切替が未実装ですので使用しないでください。
     */
    public int getImageSampleSize(String sFilePath, int iWidth, int iHeight, int layoutPadding) {

        // Returns 0 when the file is missing or when any error, OutOfMemoryError included, is
        // caught. Otherwise it returns the calculateInSampleSize ratio computed from the
        // bounds-only decode.
        int iSampleSize = 0;
        try {
            File imgFile = new File(sFilePath);
            if (imgFile.exists() && imgFile.isFile()) {
                BitmapFactory.Options options = new BitmapFactory.Options();
                options.inJustDecodeBounds = true;

                BitmapFactory.decodeFile(sFilePath, options);
                iSampleSize = calculateInSampleSize(options, iWidth, iHeight);
            }

        } catch (OutOfMemoryError e) {
        } catch (Exception e) {
        }

        return iSampleSize;

    }


    /**
     * サンプリングサイズ取得
     * OutOfMemoryErrorの処理は呼出しの先頭で実装して下さい。
     */
    public int getImageSampleSize(Context context, Uri uri, int iWidth, int iHeight, int layoutPadding) {

        // Reads the bounds through readImageFileSize(Context, Uri), which clears and may set
        // _Error. Returns 0 for a null Uri or unreadable bounds. Example: a 4000x3000 image for a
        // 1000x1000 view gives 4.
        int iSampleSize = 0;
        if (uri != null) {
            BitmapFactory.Options options = readImageFileSize(context, uri);
            if (options != null) {
                iSampleSize = calculateInSampleSize(options, iWidth, iHeight);
            }
        }
        return iSampleSize;
    }

    public Bitmap readImageFileJustSize(String sFilePath, int iImageViewWidth, int iImageViewHeight, int iRotate) {
        Bitmap imgBitmap = null;
        try {
            File imgFile = new File(sFilePath);
            if (imgFile.exists() && imgFile.isFile()) {
                BitmapFactory.Options options = new BitmapFactory.Options();
                options.inJustDecodeBounds = true;
                BitmapFactory.decodeFile(sFilePath, options);

                // BitmapFactory treats values of 1 or less as 1 and rounds other values down to a
                // power of two, so a computed 3 decodes at half size.
                options.inSampleSize = calculateInSampleSize(options, iImageViewWidth, iImageViewHeight);
                // Must be reset before the real decode; otherwise decodeFile would again fill only
                // the bounds and return null.
                options.inJustDecodeBounds = false;
                if (iRotate != 0) {

                    Matrix matrix = new Matrix();
                    matrix.setRotate(iRotate, (float) (iImageViewWidth / 2), (float) (iImageViewHeight / 2));

                    //表示画像生成
                    imgBitmap = BitmapFactory.decodeFile(sFilePath, options);
                    imgBitmap = Bitmap.createBitmap(imgBitmap, 0, 0, imgBitmap.getWidth(), imgBitmap.getHeight(), matrix, true);
                } else {
                    imgBitmap = BitmapFactory.decodeFile(sFilePath, options);
                }
            }

        } catch (OutOfMemoryError e) {
            // Out-of-memory and every other caught failure give null instead of propagating.
            imgBitmap = null;
        } catch (Exception e) {
            imgBitmap = null;
        }
        return imgBitmap;
    }

    /**
     * サンプリングサイズを利用してBitmapを作成して返す
     * OutOfMemoryErrorの処理は呼出しの先頭で実装して下さい。
     */
    public Bitmap readImageFileJustSize(Context context, Uri uri, int iWidth, int iHeight, int iRotate) {

        Bitmap bmp = null;
        if (uri != null) {
            // readImageFileSize opens and closes its own descriptor and clears _Error. A null
            // result, from a null Uri or a failed open, leaves bmp null.
            BitmapFactory.Options options = readImageFileSize(context, uri);
            if (options != null) {

                options.inSampleSize = calculateInSampleSize(options, iWidth, iHeight);
                options.inJustDecodeBounds = false;

                ContentResolver resolver = context.getContentResolver();
                ParcelFileDescriptor parcelFileDescriptor = null;
                try {
                    // A second read-only descriptor is opened for the sampled decode.
                    parcelFileDescriptor = resolver.openFileDescriptor(uri, "r");
                    if (parcelFileDescriptor != null) {
                        FileDescriptor fileDescriptor = parcelFileDescriptor.getFileDescriptor();
                        if (fileDescriptor != null) {
                            Rect outPadding = new Rect();
                            BitmapFactory.decodeFileDescriptor(fileDescriptor, outPadding, options);

                            if (iRotate != 0) {

                                Matrix matrix = new Matrix();
                                matrix.setRotate(iRotate, (float) (iWidth / 2), (float) (iHeight / 2));

                                //表示画像生成
                                bmp = BitmapFactory.decodeFileDescriptor(fileDescriptor, outPadding, options);
                                bmp = Bitmap.createBitmap(bmp, 0, 0, bmp.getWidth(), bmp.getHeight(), matrix, true);
                            } else {
                                bmp = BitmapFactory.decodeFileDescriptor(fileDescriptor, outPadding, options);
                            }
                        }

                        parcelFileDescriptor.close();
                    }

                } catch (IOException e) {
                    e.printStackTrace();
                    _Error = true;
                } catch (Exception e) {
                    _Error = true;
                }

            }
        }
        return bmp;
    }

    /**
     * サンプリングサイズを利用してBitmapを作成して返す
     * OutOfMemoryErrorの処理は呼出しの先頭で実装して下さい。
     */
    public Bitmap readImageFileJustSize(NSD_ImageInfo imageInfo, int iWidth, int iHeight, int iRotate) {
        Bitmap bmp = null;
        // A known path goes through the File-based overload. Otherwise uri[0] is opened twice with
        // fresh streams, once for the bounds and once for the sampled decode, because the stream
        // used for the first decode cannot be rewound.
        if (!Nsdev_stdCommon.NSDStr.isNull(imageInfo.sFilePath)) {
            bmp = readImageFileJustSize(imageInfo.sFilePath, iWidth, iHeight, iRotate);
        } else {
            InputStream is = null;
            try {
                BitmapFactory.Options options = new BitmapFactory.Options();
                options.inJustDecodeBounds = true;

                is = imageInfo.context.getContentResolver().openInputStream(imageInfo.uri[0]);
                // The bounds-only decode returns null into bmp; only the options are filled.
                bmp = BitmapFactory.decodeStream(is, null, options);
                is.close();

                options.inSampleSize = calculateInSampleSize(options, iWidth, iHeight);
                options.inJustDecodeBounds = false;
                is = imageInfo.context.getContentResolver().openInputStream(imageInfo.uri[0]);
                bmp = BitmapFactory.decodeStream(is, null, options);
            } catch (IOException io) {
                // An IOException from opening a stream returns null here, since the bounds decode
                // left bmp null.
                return bmp;
            }
            // The second stream is closed outside the first try; a failure while closing is
            // ignored.
            try {
                is.close();
            } catch (IOException io) {
            }
        }
        return bmp;
    }

    /**
     * Bitmap画像を取得
     * OutOfMemoryErrorの処理は呼出しの先頭で実装して下さい。
     */
    public Bitmap readImageFile(NSD_ImageInfo imageInfo, int iWidth, int iHeight, int iRotate) {
        Bitmap bmp = null;
        // On Q and up only uri[0] is used, through the sampled Uri reader, so the result is scaled
        // down toward the requested size; without a Uri the result is null. Earlier versions try a
        // full-size decode first.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            if (getUri(imageInfo, 0) != null) {
                bmp = readImageFileJustSize(imageInfo.context, imageInfo.uri[0], iWidth, iHeight, iRotate);
            }

        } else {
            bmp = readImageFile_BeforeAPI29(imageInfo, iWidth, iHeight, iRotate);
        }
        return bmp;
    }

    private Bitmap readImageFile_BeforeAPI29(NSD_ImageInfo imageInfo, int iWidth, int iHeight, int iRotate) {
        Bitmap bmp = null;
        boolean bErrOut = false;
        // A full-size decode is tried first. The sampled readImageFileJustSize is used only when
        // that decode throws, typically with OutOfMemoryError on a large image. A decode that just
        // returns null does not trigger the fallback, and a missing file gives null.
        if (!Nsdev_stdCommon.NSDStr.isNull(imageInfo.sFilePath)) {
            File file = new File(imageInfo.sFilePath);
            if (file.exists() && file.isFile()) {
                try {
                    bmp = BitmapFactory.decodeFile(imageInfo.sFilePath);
                } catch (OutOfMemoryError e) {
                    bErrOut = true;
                } catch (Exception e) {
                    bErrOut = true;
                }
                if (bErrOut) {
                    bmp = readImageFileJustSize(imageInfo, iWidth, iHeight, iRotate);
                }

            }
        } else {
            InputStream is = null;
            // Without a path, uri[0] is decoded in full. An exception while opening or decoding it
            // triggers the same sampled fallback.
            try {
                is = imageInfo.context.getContentResolver().openInputStream(imageInfo.uri[0]);
                bmp = BitmapFactory.decodeStream(is);
                is.close();

            } catch (Exception e) {
                bErrOut = true;
            }
            if (bErrOut) {
                bmp = readImageFileJustSize(imageInfo, iWidth, iHeight, iRotate);
            }
        }
        return bmp;
    }
    //endregion

    //region ***** ファイル情報の取得  *****

    /**
     * Uriからファイルパスを取得（API29以上は_IDまたはDISPLAY_NAMEの値）
     */
    public String getFilePathFromUri(Context context, Uri uri) {
        return getFilePathFromUri(context, uri, false);
    }

    public String getFilePathFromUri(Context context, Uri uri, boolean _displayName) {

        String sPath = "";

        if (context == null || uri == null) {
            return sPath;
        }

        // Dispatches on the scheme. Content Uris are queried, file Uris return their path
        // directly, and any other scheme returns an empty string.
        switch (uri.getScheme()) {
            case ContentResolver.SCHEME_CONTENT:
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    String sColumn = "";
                    String _id = "";
                    String[] sArray = new String[1];

                    // 最初の列で値が取れなければ、もう一方の列で再取得
                    for (int index = 0; index < 2; index++) {
                        // Two attempts: the preferred column first (_ID, or DISPLAY_NAME when
                        // _displayName is true), then the other. The loop ends after the first
                        // attempt that yields a value or whose query returns null. For example, a
                        // row with no _ID value but display name photo.jpg returns photo.jpg.
                        switch (index) {
                            case 0:
                                if (_displayName) {
                                    sColumn = MediaStore.Images.Media.DISPLAY_NAME;
                                } else {
                                    sColumn = MediaStore.Images.Media._ID;
                                }
                                break;
                            case 1:
                                if (_displayName) {
                                    sColumn = MediaStore.Images.Media._ID;
                                } else {
                                    sColumn = MediaStore.Images.Media.DISPLAY_NAME;
                                }
                                break;
                        }
                        sArray[0] = sColumn;
                        Cursor cursor = context.getContentResolver().query(uri, sArray, null, null, null);
                        boolean bEnd;
                        if (cursor != null) {
                            if (cursor.moveToFirst()) {
                                int columnIndex = cursor.getColumnIndexOrThrow(sColumn);
                                _id = cursor.getString(columnIndex);
                            }
                            cursor.close();
                            // _id keeps its value across attempts, so a value found on the first
                            // pass is the one returned.
                            bEnd = !Nsdev_stdCommon.NSDStr.isNull(_id);
                        } else {
                            bEnd = true;
                        }
                        if (bEnd) {
                            break;
                        }
                    }
                    // On Q and up the result is an id or a display name, not a file system path.
                    sPath = _id;

                } else {
                    // Before Q the DATA column holds the absolute file path.
                    sPath = getFilePathFromUri_BeforeAPI29(context, uri);
                }
                break;
            case ContentResolver.SCHEME_FILE:
                sPath = uri.getPath();
                break;
        }

        return sPath;
    }

    /**
     * Returns an empty string when there is no row, the cursor is null, or the query throws, for
     * example when the provider has no DATA column.
     */
    private String getFilePathFromUri_BeforeAPI29(Context context, Uri uri) {

        String sPath = "";
        try {
            String[] sFilePathColumn = {MediaStore.Images.Media.DATA};
            Cursor cursor = context.getContentResolver().query(uri, sFilePathColumn, null, null, null);
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    int columnIndex = cursor.getColumnIndexOrThrow(sFilePathColumn[0]);
                    sPath = cursor.getString(columnIndex);
                }
                cursor.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return sPath;
    }

    /**
     * 配列からUriを取得
     */
    public Uri getUri(NSD_ImageInfo imageInfo, int iIndex) {
        Uri uri = null;
        try {
            // Returns uri[iIndex] only when the info, the array and the element exist and the
            // index is below the length. A negative index throws inside the try and also gives
            // null.
            if (imageInfo != null && imageInfo.uri != null && iIndex < imageInfo.uri.length && imageInfo.uri[iIndex] != null) {
                uri = imageInfo.uri[iIndex];
            }
        } catch (Exception e) {
        }
        return uri;
    }

    /**
     * _IDからUriを取得
     */
    public Uri getUriToId(String sID, int iStyle) {

        Uri uri = null;
        try {
            // External goes through getUriToId(String), and internal appends the id to
            // INTERNAL_CONTENT_URI. Another style, or an id that NSDStr.isNull reports, gives
            // null.
            switch (iStyle) {
                case Nsdev_Uri_Style.Style_EXTERNAL_CONTENT_URI:
                    uri = getUriToId(sID);
                    break;
                case Nsdev_Uri_Style.Style_INTERNAL_CONTENT_URI:
                    if (!Nsdev_stdCommon.NSDStr.isNull(sID)) {
                        uri = Uri.withAppendedPath(MediaStore.Images.Media.INTERNAL_CONTENT_URI, sID);
                    }
                    break;
            }
        } catch (Exception e) {
        }
        return uri;
    }

    /**
     * _IDからUriを取得  ExternalStorageを優先
     */
    public Uri getUriToId(String sID) {
        Uri uri = null;
        try {
            // Appends the id to the external images collection, e.g. 42 gives that collection's
            // Uri with /42 added.
            if (!Nsdev_stdCommon.NSDStr.isNull(sID)) {
                uri = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, sID);
            }
        } catch (Exception e) {
        }
        return uri;
    }

    //endregion

    //region ***** ファイルの作成  *****

    /**
     * ギャラリーに画像保存
     * 保存先のフォルダーを作成してからギャラリーに保存し、
     * saveArgumentInfoのSaveFilePathにファイル名を設定して返します。
     */
    public boolean saveImage_Gallery(saveArgumentInfo si) throws IOException {
        // Passes an empty name, so on Q and up the name is generated from the current time.
        return saveImage_Gallery(si, "");
    }

    /**
     * ギャラリーに画像保存
     * 保存先のフォルダーを作成してからギャラリーに保存し、
     * saveArgumentInfoのSaveFilePathにファイル名を設定して返します。
     */
    public boolean saveImage_Gallery(saveArgumentInfo si, String sFileName) throws IOException {

        boolean bResult = true;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {

            // A missing name becomes img_ followed by Date.toString() of the current time, which
            // contains spaces and colons.
            if (Nsdev_stdCommon.NSDStr.isNull(sFileName)) {
                sFileName = "img_" + Calendar.getInstance().getTime().toString();
            }
            String sName = "";
            if (si != null) {
                // The extension comes from saveInfo.ExeStyle with a leading dot, e.g. JPEG gives
                // .jpeg and CSV gives .csv.
                sName = getExName(si.saveInfo, ".png");
            } else {
                sName = ".png";
            }
            String sPath;
            sName = sFileName + sName;
            // App files branch. The path is filesDir/sMyGalleryFolder/name, any existing file
            // there is deleted first, and the image is written through a file Uri with no
            // MediaStore row. For example, folder album and name img1.png give
            // filesDir/album/img1.png, which is stored in SaveFilePath.
            if (si.saveInfo.iSaveDirctoryStyle == nsdev_DirectoryStyle.Style_DIRECTORY_Data_App_Files) {
                File file = si.c.getFilesDir();
                sPath = "";
                try {
                    String absolutePath = file.getCanonicalPath();
                    sPath = absolutePath + "/" + si.sMyGalleryFolder + "/" + sName;
                    deleteFile(sPath);
                } catch (IOException e) {
                    e.printStackTrace();
                }

                bResult = createDataPicFile_API29(sPath, si);
                si.SaveFilePath = sPath;
            } else {
                // Shared gallery branch. An earlier image with this display name is removed before
                // the new item is inserted, but only when exactly one row in the whole external
                // images collection has that name.
                deletePicFile_API29(sName, si);
                //ギャラリーにファイル作成
                bResult = createPicFile_API29(sName, si);
            }

        } else {
            bResult = saveImage_Gallery_BeforeAPI29(si, sFileName);
        }

        return bResult;
    }

    private boolean saveImage_Gallery_BeforeAPI29(saveArgumentInfo si, String sFileName) throws IOException {
        boolean bResult = true;

        //ギャラリーの保存先フォルダーを作成
        String sFolderPath = getSystemFloder(Nsdev_System_Folder_Style.Style_DIRECTORY_PICTURES, si.c).getCanonicalPath();
        // Ends in a slash, so the prefix test below matches only files inside this folder and not
        // a sibling folder whose name merely starts the same way.
        sFolderPath = sFolderPath + "/" + si.sMyGalleryFolder + "/";

        boolean bCreate = true;
        // If SaveFilePath already lies in the gallery folder (compared case-insensitively), that
        // file is overwritten instead of a new timestamped one being created. For example,
        // Pictures/album/img_x.png with folder album reuses that path.
        if (!Nsdev_stdCommon.NSDStr.isNull(si.SaveFilePath)) {
            //既にファイルが有る場合はギャラリーフォルダー作成は行わない。
            if (si.SaveFilePath.toUpperCase().startsWith(sFolderPath.toUpperCase())) {
                bCreate = false;
            }
        }
        File file;
        String sName;
        // New-file route. mkdir creates only the last level, so the Pictures directory itself must
        // exist. The file name is img_ plus the current time, with the extension from saveInfo.
        if (bCreate) {
            file = new File(sFolderPath);
            try {
                boolean bResultFolder = true;
                if (!file.exists()) {
                    bResultFolder = file.mkdir();
                }
            } catch (SecurityException e) {
                e.printStackTrace();
                throw e;
            }
            sName = "img_" + Calendar.getInstance().getTime().toString();
            sName = sName + (si == null ? ".png" : getExName(si.saveInfo, ".png"));
            sFileName = sFolderPath + sName;
            file = new File(sFileName);

            if (file.exists()) {
                String sNewName = "_" + String.format("%03d", 1);
            }
        } else {
            // Overwrite route. The old file and its images row, matched by DATA path, are removed
            // first, so the row that InformAndroid inserts after the write is the only one for
            // that path.
            sFileName = si.SaveFilePath;
            file = new File(sFileName);
            if (file.exists()) {
                file.delete();
                deleteGalleryFile(si.c, sFileName);
            }
            sName = sFileName.substring(sFileName.lastIndexOf("/") + 1);
        }

        //ギャラリーにファイル作成
        if (createPicFile(sFileName, si.bmp, si.saveInfo)) {
            // Reached only when createPicFile returns true; it rethrows write failures as
            // IOException, and those reach the caller instead of a false result.
            si.SaveFilePath = sFileName;

            //Androidへ通知
            InformAndroid(sFileName, si);

        } else {
            bResult = false;
        }

        return bResult;
    }

    /**
     * 引数の情報でAndroid 側へ登録してあるIDを取得
     */
    public String getPicFileId(Context context, String[] sSelection, String[] sSelectionArgs) {

        String sId = "";
        String selection = "";
        // Builds one placeholder per column name joined by AND, e.g. {a, b} gives a=? AND b=?, so
        // sSelectionArgs must match in length and order. An empty name array gives an empty
        // selection, which matches every image, and the first row's id is returned.
        for (int i = 0; i < sSelection.length; i++) {
            if (!Nsdev_stdCommon.NSDStr.isNull(selection)) {
                selection = selection + " AND ";
            }
            selection = selection + sSelection[i] + "=?";
        }

        // Returns the _ID of the first matching row in the external images collection, or an empty
        // string.
        Cursor cursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[]{MediaStore.Images.Media._ID}, selection, sSelectionArgs, null);
        if (cursor != null) {
            try {
                if (cursor.moveToFirst()) {
                    int columnIndex = cursor.getColumnIndexOrThrow(MediaStore.Images.Media._ID);
                    sId = cursor.getString(columnIndex);
                }

                cursor.close();
            } catch (Exception e) {
            }

        }
        return sId;
    }

    private void deleteGalleryFile(Context contex, String sFilePath) {
        try {
            // Removes the images row whose DATA equals the path. Any failure is ignored.
            contex.getContentResolver().delete(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, MediaStore.Images.ImageColumns.DATA + "=?", new String[]{sFilePath});
        } catch (Exception e) {
        }
    }

    private boolean createPicFile(String sFileName, Bitmap bmp, nsdev_saveInfo saveInfo) throws IOException {

        boolean result = true;
        try {
            FileOutputStream fos = new FileOutputStream(sFileName);
            // Without saveInfo, PNG at quality 100 is used. A given saveInfo brings its own
            // iQuality, which nsdev_saveInfo defaults to 0.
            int iExeStyle = nsdev_fileStyle.Style_PNG;
            int iQuality = 100;
            if (saveInfo != null) {
                iExeStyle = saveInfo.ExeStyle;
                iQuality = saveInfo.iQuality;
            }

            // PNG is lossless, so its quality argument is ignored; JPEG uses iQuality. Any other
            // style writes nothing and leaves an empty file, since the stream has already created
            // it.
            switch (iExeStyle) {
                case nsdev_fileStyle.Style_PNG:
                    bmp.compress(Bitmap.CompressFormat.PNG, 0, fos);
                    break;
                case nsdev_fileStyle.Style_JPEG:
                    bmp.compress(Bitmap.CompressFormat.JPEG, iQuality, fos);
                    break;
            }
            fos.flush();
            fos.close();

        } catch (IOException e) {
            e.printStackTrace();
            result = false;
            throw e;
        }

        return result;
    }

    /**
     * データフォルダーの削除
     */
    public boolean deleteFolderInFile(Context context, String sPath) {

        boolean bResult = true;
        try {
            File fileFolder = new File(sPath);
            File[] fileChildren;
            // A directory path clears that directory's direct children. A file path clears every
            // entry in its parent directory, the file itself included.
            if (fileFolder.isDirectory()) {
                fileChildren = fileFolder.listFiles();
            } else {
                File fileParent = new File(fileFolder.getParent());
                fileChildren = fileParent.listFiles();
            }
            // Each child is deleted on disk and its MediaStore row is removed by path.
            // Subdirectories are not descended into. A null listFiles result, for a missing or
            // unreadable directory, throws into the catch and gives false.
            for (int i = 0; i < fileChildren.length; i++) {
                String sFilePath = fileChildren[i].getPath();
                fileChildren[i].delete();
                deleteFolderInFile_sub(context, sFilePath);
            }
        } catch (Exception ex) {
            bResult = false;
        }
        return bResult;
    }

    private void deleteFolderInFile_sub(Context context, String sFilePath) {

        try {
            // The Files collection covers every media type, so rows for non-image files are
            // removed as well.
            context.getContentResolver().delete(MediaStore.Files.getContentUri("external"), MediaStore.Images.ImageColumns.DATA + "=?", new String[]{sFilePath});
        } catch (Exception e) {
        }

    }

    /**
     * 引数のファイルの削除
     */
    public boolean deleteFile(String sFilePath) {

        boolean bResult = true;
        // Returns true even when the file does not exist or delete() reports failure; false only
        // when an exception is thrown.
        try {
            File file = new File(sFilePath);
            if (file.exists()) {
                file.delete();
            }
        } catch (Exception e) {
            bResult = false;
        }
        return bResult;
    }

    /**
     * ギャラリーから引数のファイルを削除
     */
    private int deletePicFile_API29(String sFileName, saveArgumentInfo si) {

        int iResult = 0;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            ContentResolver resolver = si.c.getContentResolver();
            String sSelection = MediaStore.Images.Media.DISPLAY_NAME + "=?";
            String[] sSelectionArgs = new String[]{sFileName};
            String[] sProjection = new String[]{MediaStore.Images.Media._ID};

            // Searches the whole external images collection by DISPLAY_NAME, regardless of folder.
            Cursor cursor = resolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, sProjection, sSelection, sSelectionArgs, null);
            if (cursor != null) {
                try {
                    // Deletes only when exactly one row matches, so when two images in different
                    // folders share the name, both are kept. The return value is the resolver's
                    // deleted-row count, 0 when nothing was removed.
                    if (cursor.moveToFirst() && cursor.getCount() == 1) {
                        int indexId = cursor.getColumnIndexOrThrow(MediaStore.Images.Media._ID);

                        Uri uri = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, cursor.getString(indexId));
                        if (uri != null) {
                            iResult = resolver.delete(uri, null, null);
                        }
                    }
                } catch (Exception e) {
                }
                try {
                    cursor.close();
                } catch (Exception e) {
                }
            }
        }
        return iResult;
    }

    /**
     * ギャラリーに画像を作成
     */
    private boolean createPicFile_API29(String sFileName, saveArgumentInfo si) throws IOException {

        boolean bResult = false;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            int iExeStyle = nsdev_fileStyle.Style_PNG;
            int iQuality = 100;
            if (si.saveInfo != null) {
                iExeStyle = si.saveInfo.ExeStyle;
                iQuality = si.saveInfo.iQuality;
            }
            // The MIME type is image/ plus the extension name, so PNG gives image/png and JPEG
            // gives image/jpeg.
            String sExStyle = getExName(iExeStyle);
            String sMimType = "image/" + sExStyle;

            ContentValues values = new ContentValues();
            values.put(MediaStore.Images.Media.DISPLAY_NAME, sFileName);
            values.put(MediaStore.Images.Media.MIME_TYPE, sMimType);
            // Without sMyGalleryFolder no RELATIVE_PATH is given, so the item's location is chosen
            // by MediaStore.
            if (!Nsdev_stdCommon.NSDStr.isNull(si.sMyGalleryFolder)) {
                values.put(MediaStore.Images.Media.RELATIVE_PATH, Environment.DIRECTORY_PICTURES + "/" + si.sMyGalleryFolder);
            }

            // 出力時に Media.IS_PENDING を 1 にして公開対象外にする
            values.put(MediaStore.Images.Media.IS_PENDING, 1);

            Uri collection = MediaStore.Images.Media.getContentUri(MediaStore.VOLUME_EXTERNAL_PRIMARY);
            ContentResolver contentResolver = si.c.getContentResolver();
            // Once the row is inserted, the finally block below either publishes it (success) or
            // deletes it (failure).
            Uri item = contentResolver.insert(collection, values);

            OutputStream os = null;
            ParcelFileDescriptor pfd = null;
            try {
                // Write mode through a descriptor. The data is flushed and fd.sync() forces it to
                // storage before the stream is closed and the item is published.
                pfd = contentResolver.openFileDescriptor(item, "w", null);
                if (pfd != null) {
                    FileDescriptor fd = pfd.getFileDescriptor();
                    if (fd != null) {
                        os = new FileOutputStream(fd);

                        switch (iExeStyle) {
                            case nsdev_fileStyle.Style_PNG:
                                si.bmp.compress(Bitmap.CompressFormat.PNG, 0, os);
                                break;
                            case nsdev_fileStyle.Style_JPEG:
                                si.bmp.compress(Bitmap.CompressFormat.JPEG, iQuality, os);
                                break;
                        }
                        os.flush();
                        fd.sync();
                        os.close();

                        bResult = true;
                    }
                    pfd.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
                // The stream and descriptor are released before the error is passed on.
                if (os != null) os.close();
                if (pfd != null) pfd.close();
                throw e;
            } catch (Exception e) {
            } finally {
                // Publishing clears IS_PENDING, then SaveFilePath is built from the item's
                // DISPLAY_NAME and RELATIVE_PATH, and uriSaveFile receives the item.
                if (bResult) {
                    values.clear();
                    values.put(MediaStore.Images.Media.IS_PENDING, 0);
                    contentResolver.update(item, values, null, null);

                    String sSaveFile = getUriContentInfo(si.c, item, MediaStore.Images.ImageColumns.DISPLAY_NAME);
                    if (!Nsdev_stdCommon.NSDStr.isNull(sSaveFile)) {
                        String sRelativePath = getUriContentInfo(si.c, item, MediaStore.Images.ImageColumns.RELATIVE_PATH);
                        // A display name that lacks the relative path gets it prepended, e.g.
                        // Pictures/album/ and img1.png give Pictures/album/img1.png. An empty
                        // relative path is found at index 0, so the bare name is used.
                        if (sSaveFile.indexOf(sRelativePath) == -1) {
                            si.SaveFilePath = sRelativePath + sSaveFile;
                        } else {
                            si.SaveFilePath = sSaveFile;
                        }
                    }
                    si.uriSaveFile = item;
                } else {
                    // On failure the pending row is removed, so no empty item is left in the
                    // gallery.
                    contentResolver.delete(item, null, null);
                }

            }
        }

        return bResult ;
    }

    /**
     * データフォルダーに画像を作成（API29以上のファイル保存用処理）
     */
    private boolean createDataPicFile_API29(String path, saveArgumentInfo si) throws IOException {

        boolean bResult = false;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {

            int iExeStyle = nsdev_fileStyle.Style_PNG;
            int iQuality = 100;
            if (si.saveInfo != null) {
                iExeStyle = si.saveInfo.ExeStyle;
                iQuality = si.saveInfo.iQuality;
            }
            String sExStyle = getExName(iExeStyle);
            // Encodes like createPicFile_API29, but into a file Uri for the given path and with no
            // MediaStore row. The parent folder must already exist; otherwise opening fails and
            // the IOException is rethrown after closing.
            Uri item = Uri.fromFile(new File(path));
            ContentResolver contentResolver = si.c.getContentResolver();

            OutputStream os = null;
            ParcelFileDescriptor pfd = null;
            try {
                // Opened through the resolver, which also accepts file Uris.
                pfd = contentResolver.openFileDescriptor(item, "w", null);
                if (pfd != null) {
                    FileDescriptor fd = pfd.getFileDescriptor();
                    if (fd != null) {
                        os = new FileOutputStream(fd);

                        switch (iExeStyle) {
                            case nsdev_fileStyle.Style_PNG:
                                si.bmp.compress(Bitmap.CompressFormat.PNG, 0, os);
                                break;
                            case nsdev_fileStyle.Style_JPEG:
                                si.bmp.compress(Bitmap.CompressFormat.JPEG, iQuality, os);
                                break;
                        }
                        os.flush();
                        fd.sync();
                        os.close();

                        bResult = true;

                    }
                    pfd.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
                // The stream and descriptor are released before the error is passed on.
                if (os != null) os.close();
                if (pfd != null) pfd.close();
                throw e;
            } catch (Exception e) {
            }
        }

        return bResult;
    }

    /**
     * Uriを指定して情報取得
     */
    public String getUriContentInfo(Context context, Uri uri, String sFrield) {
        // Expects the content scheme, so a file Uri gives an empty string.
        return getUriContentInfo(context, uri, sFrield, ContentResolver.SCHEME_CONTENT);
    }

    /**
     * Uriを指定して情報取得
     */
    public String getUriContentInfo(Context context, Uri uri, String sFrield, String sScheme) {

        String sValue = "";
        try {
            // Reads one column of the first row. The result is an empty string when the Uri is
            // null, its scheme differs from sScheme, there is no row, the column is missing, or
            // anything throws.
            if (uri != null && Nsdev_stdCommon.NSDStr.isEqual(uri.getScheme(), sScheme)) {
                String sCol[] = {sFrield};
                Cursor cursor = context.getContentResolver().query(uri, sCol, null, null, null);
                if (cursor != null) {
                    try {
                        if (cursor.moveToFirst()) {
                            int columnIndex = cursor.getColumnIndexOrThrow(sCol[0]);
                            sValue = cursor.getString(columnIndex);
                        }

                    } catch (Exception e) {
                    }
                    cursor.close();
                }
            }
        } catch (Exception e) {
        }
        return sValue;
    }

    /**
     * 引数のファイルをMediaStoreへ登録
     */
    private void InformAndroid(Context context, String sFile) {
        InformAndroid(context, sFile, "");
    }

    /**
     * 引数のファイルをMediaStoreへ登録
     */
    public void InformAndroid(Context context, String sFile, String _MIME_TYPE) {

        // The title is the text after the last slash, e.g. /x/album/a.jpg gets title a.jpg. The
        // row records the file's path in DATA and the MIME type, which is image/png when none is
        // given.
        String sName = sFile.substring(sFile.lastIndexOf("/") + 1);
        ContentValues values = new ContentValues();
        ContentResolver contentResolver = context.getContentResolver();
        String sMIME_TYPE = _MIME_TYPE;
        if (Nsdev_stdCommon.NSDStr.isNull(sMIME_TYPE)) {
            sMIME_TYPE = "image/png";
        }

        values.put(MediaStore.Images.Media.MIME_TYPE, sMIME_TYPE);
        values.put(MediaStore.Images.Media.TITLE, sName);
        values.put(MediaStore.Images.Media.DATA, sFile);

        // The insert targets the images collection for every caller, including saveCSV.
        contentResolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);

    }

    private void InformAndroid(String sFile, saveArgumentInfo si) {
        InformAndroid(si.c, sFile);
    }

    /**
     * Each ratio is an integer division, done before the float cast. For a 4000x3000 image and a
     * 1080x1920 view, 4000/1080 gives 3 and 3000/1920 gives 1, and the larger value, 3, is
     * returned. An image smaller than the view gives 0, which BitmapFactory treats like 1. The
     * view sizes must be non-zero.
     */
    private int calculateInSampleSize(BitmapFactory.Options option, int iWindowWidth, int iWindowHeight) {

        //縦横の縮小率を求める
        float scaleWidth = (float) (option.outWidth / iWindowWidth);
        float scaleHeight = (float) (option.outHeight / iWindowHeight);

        // Both ratios are already whole numbers, so the floor keeps the value unchanged before the
        // int conversion.
        Float scale = Math.max(scaleWidth, scaleHeight);
        scale = (float) Math.floor(scale);
        return scale.intValue();
    }
    //endregion

    //region ***** インターナルストレージに保存する処理  *****

    /**
     * インターナルストレージに保存用の画像ファイルに保存するフルパス取得
     * （アプリのfilesフォルダー配下）
     */
    public String getBackupDataPicPath(Context context, String sSaveFolder, String sSaveSubFolder) {
        return getBackupDataPicPath(context, sSaveFolder, sSaveSubFolder, null);
    }


    public String getBackupDataPicPath(Context context, String sSaveFolder, String sSaveSubFolder, nsdev_saveInfo si) {
        String sFilePath = "";
        // Creates filesDir/sSaveFolder, then builds the path under sSaveFolder/sSaveSubFolder; the
        // called overload creates the sub folder with mkdirs. With si null, a PNG named img001 is
        // used, e.g. data and pics give filesDir/data/pics/img001.png.
        if (createDataPictureFolder(sSaveFolder, context)) {
            String sFolder = sSaveFolder;
            if (!Nsdev_stdCommon.NSDStr.isNull(sSaveSubFolder)) {
                sFolder = sFolder + "/" + sSaveSubFolder;
            }
            if (si == null) {
                sFilePath = getBackupDataPicPath(context, sFolder);
            } else {
                sFilePath = getBackupDataPicPath(context, sFolder, si);
            }
        }
        return sFilePath;
    }

    /**
     * インターナルストレージに保存用の画像ファイルのフルパスを取得
     * （アプリのfilesフォルダー配下）
     */
    public void getBackupDataPicPath(String sSaveFolder, String sSaveSubFolder, NSD_ImageInfo imageInfo) {
        getBackupDataPicPath(sSaveFolder, sSaveSubFolder, imageInfo, true);
    }

    /**
     * インターナルストレージに保存用の画像ファイルのフルパスを取得
     * （アプリのfilesフォルダー配下）
     * imageInfo.sCreateFileNameを保存用ファイル名とする。（拡張子なし）
     */
    public void getBackupDataPicPath(String sSaveFolder, String sSaveSubFolder, NSD_ImageInfo imageInfo, boolean bExternalStorage) {
        getBackupDataPicPath(sSaveFolder, sSaveSubFolder, imageInfo, bExternalStorage, null);
    }

    /**
     * インターナルストレージに保存用の画像ファイルのフルパスを取得
     * （アプリのfilesフォルダー配下）
     * imageInfo.sCreateFileNameを保存用ファイル名とする。（拡張子なし）
     */
    public void getBackupDataPicPath(String sSaveFolder, String sSaveSubFolder, NSD_ImageInfo imageInfo, boolean bExternalStorage, nsdev_saveInfo saveInfo) {

        boolean bExecute = true;
        // With bExternalStorage true on Q and up nothing is done, and imageInfo.sFilePath keeps
        // its old value.
        if (bExternalStorage) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                bExecute = false;
            }
        }
        if (bExecute) {

            nsdev_saveInfo si;
            if (saveInfo == null) {
                si = new nsdev_saveInfo();
            } else {
                si = saveInfo;
            }

            // A passed saveInfo is modified here: its sCreateFileName is overwritten with the name
            // from imageInfo.
            si.sCreateFileName = imageInfo.sCreateFileName;

            if (createDataPictureFolder(sSaveFolder, imageInfo.context)) {
                String sFolder = sSaveFolder;
                if (!Nsdev_stdCommon.NSDStr.isNull(sSaveSubFolder)) {
                    sFolder = sFolder + "/" + sSaveSubFolder;
                }
                if (si == null) {
                    imageInfo.sFilePath = getBackupDataPicPath(imageInfo.context, sFolder);
                } else {
                    imageInfo.sFilePath = getBackupDataPicPath(imageInfo.context, sFolder, si);
                }
            }
        }
    }

    public String getBackupDataPicPath(Context context, String sSaveSubFolder) {
        nsdev_saveInfo _si = new nsdev_saveInfo();
        // A fresh PNG setup with no name, so the file is img001.png.
        _si.ExeStyle = nsdev_fileStyle.Style_PNG;
        return getBackupDataPicPath(context, sSaveSubFolder, _si);
    }

    public String getBackupDataPicPath(Context context, String sSaveSubFolder, nsdev_saveInfo si) {
        String sName = "";

        String sFolderPath = "";
        File file = context.getFilesDir();
        try {
            // The folder is filesDir plus sSaveSubFolder with a trailing slash. mkdirs creates
            // nested levels such as data/pics in one call; a failed mkdirs is not reported.
            sFolderPath = file.getCanonicalPath() + "/" + sSaveSubFolder + "/";
        } catch (IOException e) {
            e.printStackTrace();
        }
        file = new File(sFolderPath);
        try {
            boolean bResult = true;
            if (!file.exists()) {
                bResult = file.mkdirs();
            }
        } catch (SecurityException e) {
            e.printStackTrace();
            throw e;
        }

        String sFileName = "";

        // getExName(si, ...) ignores its default whenever si is present, so the switch gives the
        // same value: JPEG yields .jpeg and CSV yields .csv.
        String sExName = getExName(si, ".png");
        String sMyImgName = "";
        switch (si.ExeStyle) {
            case nsdev_fileStyle.Style_PNG:
                sExName = getExName(si, ".png");
                break;
            case nsdev_fileStyle.Style_JPEG:
                sExName = getExName(si, ".jpg");
                break;
        }

        // The name is sCreateFileName without an extension, or img001, so repeated calls with the
        // same settings return the same path.
        if (si == null || Nsdev_stdCommon.NSDStr.isNull(si.sCreateFileName)) {
            sMyImgName = "img001";
        } else {
            sMyImgName = si.sCreateFileName;
        }
        sFileName = sMyImgName + sExName;
        sName = sFolderPath + sFileName;

        return sName;
    }

    /**
     * インターナルストレージの存在チェック
     */
    public boolean isBackupPicPath(Context context, String sSaveFolder, String sSaveSubFolder) {
        return isBackupPicPath(context, sSaveFolder, sSaveSubFolder, null);
    }

    /**
     * インターナルストレージの存在チェック
     */
    public boolean isBackupPicPath(Context context, String sSaveFolder, String sSaveSubFolder, nsdev_saveInfo si) {
        boolean bRet = false;
        try {
            String sSaveSubDir = sSaveFolder;
            if (!Nsdev_stdCommon.NSDStr.isNull(sSaveSubFolder)) {
                sSaveSubDir = sSaveFolder + "/" + sSaveSubFolder;
            }
            String sFolderPath = "";
            // Checks the folder under the Pictures root from getSystemFloder, which is
            // app-specific on Q and up and the public directory before Q. Returns true only when
            // sSaveFolder/sSaveSubFolder exists there.
            File file = getSystemFloder(Nsdev_System_Folder_Style.Style_DIRECTORY_PICTURES, context);
            try {
                sFolderPath = file.getCanonicalPath() + "/" + sSaveSubDir + "/";
            } catch (IOException e) {
                e.printStackTrace();
            }
            file = new File(sFolderPath);
            bRet = file.exists();
        } catch (Exception e) {
        }
        return bRet;
    }

    public File getPictureFolder(Context context, String sSaveFolder, String sSaveSubFolder) {
        File file = null;

        try {
            String sSaveSubDir = sSaveFolder;
            if (!Nsdev_stdCommon.NSDStr.isNull(sSaveSubFolder)) {
                sSaveSubDir = sSaveFolder + "/" + sSaveSubFolder;
            }
            String sFolderPath = "";
            file = getSystemFloder(Nsdev_System_Folder_Style.Style_DIRECTORY_PICTURES, context);
            try {
                sFolderPath = file.getCanonicalPath() + "/" + sSaveSubDir + "/";
            } catch (IOException e) {
                e.printStackTrace();
            }
            // Builds the File without creating the folder. Null is returned only when an exception
            // happens before this line, e.g. a null root from getSystemFloder.
            file = new File(sFolderPath);
        } catch (Exception e) {
        }
        return file;
    }

    /**
     * インターナルストレージのデータ保存用のフォルダーを返す。
     */
    public File getDataPictureFolder(Context context, String sSaveFolder, String sSaveSubFolder) {
        File file = null;
        try {
            String sSaveSubDir = sSaveFolder;
            if (!Nsdev_stdCommon.NSDStr.isNull(sSaveSubFolder)) {
                sSaveSubDir = sSaveFolder + "/" + sSaveSubFolder;
            }
            String sFolderPath = "";
            // Rooted at the app's private files directory instead of the Pictures root; the folder
            // is not created.
            file = context.getFilesDir();
            try {
                sFolderPath = file.getCanonicalPath() + "/" + sSaveSubDir + "/";
            } catch (IOException e) {
                e.printStackTrace();
            }
            file = new File(sFolderPath);
        } catch (Exception e) {
        }
        return file;
    }
    //endregion

    //region ***** 共通のファイル作成  *****

    /*
     * 書き込み可能なフォルダー「/sdcard/top_folder/sub_folder/」のファイルのフルパスを返します。
     * 必要であればフォルダーを作成します。
     */
    public String getBackupPicPath(Context context, String sSaveFolder, String sSaveSubFolder) {
        return getBackupPicPath(context, sSaveFolder, sSaveSubFolder, null);
    }

    /*
     * 書き込み可能なフォルダー「/sdcard/top_folder/sub_folder/」のファイルのフルパスを返します。
     * 必要であればフォルダーを作成します。
     */
    public String getBackupPicPath(Context context, String sSaveFolder, String sSaveSubFolder, nsdev_saveInfo si) {
        String sName = "";
        // The Pictures root is the app-specific external Pictures directory on Q and up and the
        // public one before Q. sSaveFolder is created with mkdir, and the sub folder by the called
        // overload's mkdirs.
        if (createPictureFolder(sSaveFolder, context)) {
            String sFolder = sSaveFolder;
            if (!Nsdev_stdCommon.NSDStr.isNull(sSaveSubFolder)) {
                sFolder = sFolder + "/" + sSaveSubFolder;
            }
            if (si == null) {
                sName = getBackupPicPath(context, sFolder);
            } else {
                sName = getBackupPicPath(context, sFolder, si);
            }
        }
        return sName;
    }

    /*
     * 書き込み可能なフォルダー「/sdcard/top_folder/sub_folder/」のファイルのフルパスをimageInfo.sFilePathにセットします。
     * 必要であればフォルダーを作成します。
     */
    public void getBackupPicPath(String sSaveFolder, String sSaveSubFolder, NSD_ImageInfo imageInfo) {
        getBackupPicPath(sSaveFolder, sSaveSubFolder, imageInfo, true);
    }

    /*
     * 書き込み可能なフォルダー「/sdcard/PictureFolder/top_folder/sub_folder/」のファイルのフルパスをimageInfo.sFilePathにセットします。
     * bExternalStorageがtrueでAPI29以上の場合は何もしません。
     */
    public void getBackupPicPath(String sSaveFolder, String sSaveSubFolder, NSD_ImageInfo imageInfo, boolean bExternalStorage) {

        boolean bExecute = true;
        if (bExternalStorage) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                bExecute = false;
            }
        }
        if (bExecute) {
            // Uses a new saveInfo on every call, so the file is a PNG named by
            // imageInfo.sCreateFileName or img001.
            nsdev_saveInfo si = new nsdev_saveInfo();
            si.sCreateFileName = imageInfo.sCreateFileName;
            if (createPictureFolder(sSaveFolder, imageInfo.context)) {
                String sFolder = sSaveFolder + "/" + sSaveSubFolder;
                imageInfo.sFilePath = getBackupPicPath(imageInfo.context, sFolder, si);
            }
        }
    }

    public String getBackupPicPath(Context context, String sSaveSubFolder) {
        nsdev_saveInfo _si = new nsdev_saveInfo();
        _si.ExeStyle = nsdev_fileStyle.Style_PNG;
        return getBackupPicPath(context, sSaveSubFolder, _si);
    }

    /*
     * 書き込み可能なフォルダーのファイルのフルパスを返します。
     * 必要であればフォルダーを作成します。
     */
    public String getBackupPicPath(Context context, String sSaveSubFolder, nsdev_saveInfo si) {

        String sName = "";

        String sFolderPath = "";
        // Example: sub folder album/cats, sCreateFileName cat1 and JPEG give Pictures
        // root/album/cats/cat1.jpeg. The folders are created with mkdirs.
        File file = getSystemFloder(Nsdev_System_Folder_Style.Style_DIRECTORY_PICTURES, context);
        try {
            sFolderPath = file.getCanonicalPath() + "/" + sSaveSubFolder + "/";
        } catch (IOException e) {
            e.printStackTrace();
        }
        file = new File(sFolderPath);
        try {
            boolean bResult = true;
            if (!file.exists()) {
                bResult = file.mkdirs();
            }
        } catch (SecurityException e) {
            e.printStackTrace();
            throw e;
        }

        String sFileName = "";

        String sExName = getExName(si, ".png");
        String sMyImgName = "";
        if (si == null || Nsdev_stdCommon.NSDStr.isNull(si.sCreateFileName)) {
            sMyImgName = "img001";
        } else {
            sMyImgName = si.sCreateFileName;
        }
        sFileName = sMyImgName + sExName;
        sName = sFolderPath + sFileName;

        return sName;
    }

    public String getBackupPath(Context context, String sSaveFolder, String sSaveSubFolder, nsdev_saveInfo si) {

        String sName = "";

        String sFolderPath = "";
        // A CSV path under the Documents root from getSystemFloder, which on KitKat to P is the
        // public Documents directory and before KitKat the public Downloads directory.
        File file = getSystemFloder(Nsdev_System_Folder_Style.Style_DIRECTORY_DOCUMENTS, context);
        try {
            sFolderPath = file.getCanonicalPath() + "/" + sSaveFolder + "/" + sSaveSubFolder + "/";
        } catch (IOException e) {
            e.printStackTrace();
        }
        file = new File(sFolderPath);
        try {
            boolean bResult = true;
            if (!file.exists()) {
                bResult = file.mkdirs();
            }
        } catch (SecurityException e) {
            e.printStackTrace();
            throw e;
        }

        String sFileName = "";

        // The file name is fixed at data001. The extension follows si's ExeStyle, so a PNG style
        // gives .png; .csv is used only when si is null.
        String sExName = getExName(si, ".csv");
        String sMyImgName = "data001";
        sFileName = sMyImgName + sExName;
        sName = sFolderPath + sFileName;

        return sName;
    }

    public String getBackupFloder(Context context, String sSaveFolder, String sSaveSubFolder) {

        String sFolderPath = "";
        // On API 29 and above getSystemFloder needs the context for the app's own Documents folder.
        File file = getSystemFloder(Nsdev_System_Folder_Style.Style_DIRECTORY_DOCUMENTS, context);
        try {
            sFolderPath = file.getCanonicalPath() + "/" + sSaveFolder + "/" + sSaveSubFolder + "/";
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Returns the folder path with a trailing slash after trying to create it; a failed mkdirs
        // is not reported.
        file = new File(sFolderPath);
        try {
            boolean bResult = true;
            if (!file.exists()) {
                bResult = file.mkdirs();
            }
        } catch (SecurityException e) {
            e.printStackTrace();
            throw e;
        }
        return sFolderPath;
    }

    private boolean createPictureFolder(String sSaveFolder, Context context) {

        boolean bResult = true;
        File file = getSystemFloder(Nsdev_System_Folder_Style.Style_DIRECTORY_PICTURES, context);
        String sFolderPath = "";
        try {
            sFolderPath = file.getCanonicalPath() + "/" + sSaveFolder + "/";
        } catch (IOException e) {
            e.printStackTrace();
        }
        file = new File(sFolderPath);
        try {
            // mkdir creates only the last level, so it relies on the Pictures root existing. The
            // method returns true in every case that does not throw; a SecurityException is
            // rethrown.
            if (!file.exists()) {
                file.mkdir();
            }
        } catch (SecurityException e) {
            e.printStackTrace();
            throw e;
        }
        return bResult;
    }

    /**
     * データ保存フォルダーの作成（ContextのgetFilesDir()配下）
     */
    private boolean createDataPictureFolder(String sSaveFolder, Context context) {

        boolean bResult = true;
        File file = context.getFilesDir();
        String sFolderPath = "";
        try {
            sFolderPath = file.getCanonicalPath() + "/" + sSaveFolder + "/";
        } catch (IOException e) {
            e.printStackTrace();
        }
        file = new File(sFolderPath);
        try {
            // mkdirs creates any missing parents under filesDir; its result is not checked.
            if (!file.exists()) {
                file.mkdirs();
            }
        } catch (SecurityException e) {
            e.printStackTrace();
            throw e;
        }
        return bResult;
    }

    public boolean saveImage(Context context, Bitmap bmp, String sPath) throws IOException {
        return saveImage(context, bmp, sPath, null);
    }

    public boolean saveImage(Context context, Bitmap bmp, String sPath, nsdev_saveInfo si) throws IOException {

        boolean bResult = true;
        // An existing file and its images row are removed first. The bitmap is then written by
        // createPicFile (PNG when si is null), and the path is registered with the default
        // image/png type.
        File file = new File(sPath);
        if (file.exists()) {
            file.delete();
            deleteGalleryFile(context, sPath);
        }

        //画像をファイルに保存
        if (createPicFile(sPath, bmp, si)) {
            //Androidへ通知
            InformAndroid(context, sPath);
        } else {
            bResult = false;
        }

        return bResult;
    }

    /**
     * CSVファイルを作成
     */
    public boolean saveCSV(Context context, ArrayList<String> data, String sPath, nsdev_saveInfo si) {

        boolean bResult = true;
        File file = new File(sPath);
        if (file.exists()) {
            file.delete();
            deleteGalleryFile(context, sPath);
        }

        // si must not be null, because sCharsetName and sMIME_TYPE are read from it. Without a
        // charset name, the platform default charset is used.
        String sCharSetName = si.sCharsetName;
        if (Nsdev_stdCommon.NSDStr.isNull(sCharSetName)) {
            Charset charset = Charset.defaultCharset();
            sCharSetName = charset.displayName();
        }

        try {
            File fileW = new File(sPath);
            // println ends every line, the last one included, with the system line separator. An
            // unknown charset name throws UnsupportedEncodingException, which is an IOException
            // and gives false.
            PrintWriter fileWriter = new PrintWriter(new BufferedWriter(new OutputStreamWriter(new FileOutputStream(fileW), sCharSetName)));
            for (int i = 0; i < data.size(); i++) {
                fileWriter.println(data.get(i));
            }
            // PrintWriter keeps its write errors; checkError reports them.
            if (fileWriter.checkError()) bResult = false;
            fileWriter.close();
            // Registered in the images collection with si.sMIME_TYPE, or image/png when that is
            // empty.
            InformAndroid(context, sPath, si.sMIME_TYPE);
        } catch (IOException ie) {
            bResult = false;
        }

        return bResult;
    }

    /**
     * CSVファイルを作成
     */
    public boolean saveCSV(saveArgumentInfo si, ArrayList<String> data) {

        // Runs only on API 29 and above, and writes to si.uriSaveFile, which must already be set.
        // An error inside the write loop sets _Error and makes the result false.
        boolean bResult = false;
        _Error = false;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            String sCharSetName = si.saveInfo.sCharsetName;
            if (Nsdev_stdCommon.NSDStr.isNull(sCharSetName)) {
                Charset charset = Charset.defaultCharset();
                sCharSetName = charset.displayName();
            }

            ContentResolver resolver = si.c.getContentResolver();
            ParcelFileDescriptor parcelFileDescriptor = null;
            try {
                // Write mode on the existing item at uriSaveFile.
                parcelFileDescriptor = resolver.openFileDescriptor(si.uriSaveFile, "w");
                if (parcelFileDescriptor != null) {
                    FileDescriptor fileDescriptor = parcelFileDescriptor.getFileDescriptor();
                    if (fileDescriptor != null) {
                        OutputStream os = new FileOutputStream(fileDescriptor);

                        try {
                            // Lines are joined by the system separator with none after the last
                            // line, e.g. [a, b] writes a, separator, b. This differs from the
                            // path-based saveCSV, which also ends the last line.
                            byte[] byteArray = System.getProperty("line.separator").getBytes(sCharSetName);
                            for (int i = 0; i < data.size(); i++) {
                                byte[] bytes = data.get(i).getBytes(sCharSetName);
                                os.write(bytes);
                                if (i < data.size() - 1) {
                                    os.write(byteArray);
                                }
                            }

                        } catch (Exception ie) {
                            _Error = true;
                        }
                        // sync runs even after a write error, before close. A sync failure is
                        // caught below and also sets _Error.
                        fileDescriptor.sync();
                        os.close();

                    }
                    parcelFileDescriptor.close();
                }
                bResult = !_Error;

            } catch (IOException e) {
                e.printStackTrace();
                _Error = true;
            } catch (Exception e) {
                _Error = true;
            }
        }

        return bResult;
    }

    /**
     * 引数のソース画像ファイル（uriで指定したファイル）を引数のsTargetPath（フルパス）へコピーする。
     * API29以上のみ実行。
     */
    public boolean copyBackupPic(NSD_ImageInfo sourceFileInfo, String sTargetPath) {
        // Runs only on API 29 and above. copyFile swallows its own errors, so the result follows
        // isError().
        boolean bResult = false;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            try {
                // The target is opened through a file Uri, so its parent folder must already
                // exist.
                copyFile(sourceFileInfo, sTargetPath);
                bResult = !_Error;
            } catch (Exception e) {
            }
        }

        return bResult;
    }

    /**
     * 引数のソース画像ファイル（uriで指定したファイル）をギャラリー（DIRECTORY_PICTURES配下）へコピーする。
     * ファイル名はimageInfo.sCreateFileName、作成したUriはimageInfo.uri[0]にセットされる。
     * API29以上のみ実行。
     */
    public boolean copyBackupPic(NSD_ImageInfo sourceFileInfo, String sSaveFolder, String sSaveSubFolder, NSD_ImageInfo imageInfo) {
        // Runs only on API 29 and above. It replaces any gallery entry with the same display name,
        // inserts a pending row, copies the source into it, then publishes it.
        // copyFile(NSD_ImageInfo, Uri) reports failures through _Error rather than throwing; a
        // failed copy removes the new entry and returns false.
        boolean bResult = false;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            String sFileName = imageInfo.sCreateFileName;
            int iFileExStyle = imageInfo.ExeStyle;

            // A name without a dot gets the extension for ExeStyle, e.g. cat1 with JPEG becomes
            // cat1.jpeg. A name that already has a dot is used as given.
            if (sFileName.lastIndexOf(".") == -1) {
                sFileName = sFileName + "." + getExName(iFileExStyle);
            }
            //ギャラリーフォルダーの同名ファイルを削除
            saveArgumentInfo si = new saveArgumentInfo();
            si.c = imageInfo.context;
            deletePicFile_API29(sFileName, si);

            ContentValues values = new ContentValues();
            String sMimType = "image/" + getExName(imageInfo.ExeStyle);
            values.put(MediaStore.Images.Media.DISPLAY_NAME, sFileName);
            values.put(MediaStore.Images.Media.MIME_TYPE, sMimType);
            String _path = Environment.DIRECTORY_PICTURES;
            boolean bPath = false;
            // The relative path is Pictures/sSaveFolder when a folder is given, otherwise
            // Pictures/sSaveSubFolder, otherwise none. The two are not combined here: album and
            // cats give Pictures/album.
            if (!Nsdev_stdCommon.NSDStr.isNull(sSaveFolder)) {
                bPath = true;
                _path = _path + "/" + sSaveFolder;
            } else {
                if (!Nsdev_stdCommon.NSDStr.isNull(sSaveSubFolder)) {
                    bPath = true;
                    _path = _path + "/" + sSaveSubFolder;
                }
            }
            if (bPath) {
                if (!Nsdev_stdCommon.NSDStr.isNull(_path)) {
                    values.put(MediaStore.Images.Media.RELATIVE_PATH, _path);
                }
            }
            values.put(MediaStore.Images.Media.IS_PENDING, 1);
            Uri collection = MediaStore.Images.Media.getContentUri(MediaStore.VOLUME_EXTERNAL_PRIMARY);
            ContentResolver contentResolver = imageInfo.context.getContentResolver();
            // imageInfo.uri is replaced by a one-element array holding the new item, or null when
            // the insert failed.
            imageInfo.uri = new Uri[1];
            imageInfo.uri[0] = contentResolver.insert(collection, values);

            if (imageInfo.uri[0] != null) {
                try {
                    copyFile(sourceFileInfo, imageInfo.uri[0]);
                    if (_Error) throw new IOException("copy failed");
                    values.clear();
                    values.put(MediaStore.Images.Media.IS_PENDING, 0);
                    contentResolver.update(imageInfo.uri[0], values, null, null);
                    bResult = true;
                } catch (Exception e) {
                    try {
                        contentResolver.delete(imageInfo.uri[0], null, null);
                    } catch (Exception ex) {
                    }

                }
            }
        }

        return bResult;
    }

    //endregion

    //region ***** 外部ストレージへのファイルコピー  *****

    /**
     * Uriからファイル名を取得して返す。
     */
    public String getFileNameFromUri(Context context, Uri uri) {

        String fileName = "";
        try {
            if (uri != null) {
                // Content Uris give DISPLAY_NAME from the first row, and file Uris give the last
                // path segment. Another scheme, a null scheme, a null Uri or any failure gives an
                // empty string.
                switch (uri.getScheme()) {
                    case ContentResolver.SCHEME_CONTENT:
                        Cursor cursor = null;
                        try {
                            String[] projection = {
                                    MediaStore.MediaColumns.DISPLAY_NAME
                            };
                            cursor = context.getContentResolver().query(uri, projection, null, null, null);
                            if (cursor != null && cursor.moveToFirst()) {
                                int index = cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.DISPLAY_NAME);
                                fileName = cursor.getString(index);
                            }
                        } catch (Exception e) {
                        } finally {
                            if (cursor != null) {
                                cursor.close();
                            }
                        }
                        break;
                    case ContentResolver.SCHEME_FILE:
                        File file = new File(uri.getPath());
                        fileName = file.getName();
                        break;
                }
            }
        } catch (Exception e) {
        }
        return fileName;
    }

    private String getPictureRelativePath(int iStyle, String sPath, String sSubPath) {

        String sPathG = Environment.DIRECTORY_PICTURES;
        String sValueG = sPath;
        // For example, MyImage with album and cats gives Pictures/album/cats, MyGallery gives
        // Pictures/album, and root gives Pictures. An empty part is skipped instead of adding a
        // bare slash.
        if (iStyle != RelativePathStyle.Style_PictureRoot) {
            if (!Nsdev_stdCommon.NSDStr.isNull(sValueG)) {
                sPathG = sPathG + "/" + sValueG;
            }
        }
        sValueG = sSubPath;
        if (iStyle == RelativePathStyle.Style_PictureMyImage) {
            if (!Nsdev_stdCommon.NSDStr.isNull(sValueG)) {
                sPathG = sPathG + "/" + sValueG;
            }
        }
        return sPathG;
    }

    /**
     * 有効なファイル名を判断。
     */
    public boolean isFile(String sFilePath) {
        boolean bResult = true;
        File file = new File(sFilePath);
        // True only for an existing regular file; a directory or a missing path gives false.
        if (file.exists()) {
            if (!file.isFile()) {
                bResult = false;
            }
        } else {
            bResult = false;
        }
        return bResult;
    }

    public void copyFile(Context context, String sFile, String sTargetFile, boolean bSetAbsolute) throws IOException {
        copyFile(context, sFile, sTargetFile, bSetAbsolute, true);
    }

    /**
     * ファイルコピー
     */
    public void copyFile(Context context, String sFile, String sTargetFile, boolean bSetAbsolute, boolean bInformMedia) throws IOException {

        // Every failure, including the length check below, is caught at the end and only sets
        // _Error. Callers learn of failure through isError(), not through the declared exception.
        _Error = false;

        File file;
        File fileTarget;

        FileInputStream fis = null;
        FileOutputStream fos = null;
        FileChannel inChannel = null;
        FileChannel outChannel = null;

        try {
            file = new File(sFile);
            fileTarget = new File(sTargetFile);
            // An existing target is deleted along with its MediaStore Files row, so registering
            // the copy later inserts a fresh row.
            if (fileTarget.exists() == true) {
                fileTarget.delete();
                deleteFolderInFile_sub(context, fileTarget.getPath());
            }

            fis = new FileInputStream(file);
            inChannel = fis.getChannel();

            // ファイルコピー
            fos = new FileOutputStream(fileTarget);
            outChannel = fos.getChannel();
            try {
                // Copies from position 0 up to the source size. transferFrom may copy fewer bytes,
                // and the length check below turns that into a failure.
                outChannel.transferFrom(inChannel, 0, inChannel.size());
            } finally {
                // Closed here so the lengths compared below are final. The outer finally closes
                // them again, which has no effect on channels and streams that are already closed.
                if (inChannel != null) {
                    inChannel.close();
                }
                if (outChannel != null) {
                    outChannel.close();
                }
                if (fis != null) {
                    fis.close();
                }
                if (fos != null) {
                    fos.close();
                }
            }

            // コピーしたファイルのバイトサイズを比較
            if (file.length() != fileTarget.length()) {
                throw new IOException("Failed to copy full contents from '" + file + "' to '" + fileTarget + "'");
            }

            // bSetAbsolute = true のとき、最終更新日を同じにする
            if (bSetAbsolute == true) {
                fileTarget.setLastModified(file.lastModified());
            }
            // Registers the target through InformAndroid with the default image/png type, in the
            // images collection.
            if (bInformMedia) {
                //即メデイアに通知
                InformAndroid(context, fileTarget.getPath());
            }
        } catch (Exception ex) {

            _Error = true;

        } finally {
            try {
                if (inChannel != null) {
                    inChannel.close();
                }
                if (outChannel != null) {
                    outChannel.close();
                }
                if (fis != null) {
                    fis.close();
                }
                if (fos != null) {
                    fos.close();
                }
            } catch (Exception ex) {
            }

        }
    }

    public void copyFile(Context context, NSD_ImageInfo sorceInfo, String sTargetFile, boolean bSetAbsolute) throws IOException {
        copyFile(context, sorceInfo, sTargetFile, bSetAbsolute, true);
    }

    /**
     * ファイルコピー
     * sFilePathが設定されていればそのファイルを、無ければuri[0]をコピーする。
     * sFilePathのコピーでbInformMediaがtrueの場合、Android側へメデイア登録
     */
    public void copyFile(Context context, NSD_ImageInfo sorceInfo, String sTargetFile, boolean bSetAbsolute, boolean bInformMedia) throws IOException {
        _Error = false;
        try {
            // A path source uses the channel copy, which resets _Error and may set it. Otherwise
            // uri[0] is streamed into the target file. With neither, nothing happens and _Error
            // stays false. bSetAbsolute and bInformMedia affect only the path branch.
            if (!Nsdev_stdCommon.NSDStr.isNull(sorceInfo.sFilePath)) {
                copyFile(context, sorceInfo.sFilePath, sTargetFile, bSetAbsolute, bInformMedia);
            } else if (sorceInfo.uri != null && sorceInfo.uri.length > 0 && sorceInfo.uri[0] != null) {
                File fileTarget = new File(sTargetFile);
                if (fileTarget.exists() == true) {
                    fileTarget.delete();
                    deleteFolderInFile_sub(context, fileTarget.getPath());
                }
                // try-with-resources closes the input stream; storeFile closes the output and
                // reports write errors through _Error.
                try (InputStream is = context.getContentResolver().openInputStream(sorceInfo.uri[0])) {
                    storeFile(fileTarget, is);
                }
            }
        } catch (Exception ex) {
            _Error = true;
        }
    }

    public void copyFile(NSD_ImageInfo sorceInfo, Uri targetUri) {

        _Error = false;

        FileInputStream fis = null;
        FileOutputStream fos = null;
        // Only uri[0] of the source is copied; sFilePath is not consulted here.
        Uri uri = getUri(sorceInfo, 0);
        if (uri == null) {
            return;
        }
        ContentResolver resolver = sorceInfo.context.getContentResolver();
        ParcelFileDescriptor parcelFileDescriptor = null;
        try {
            parcelFileDescriptor = resolver.openFileDescriptor(uri, "r");
            if (parcelFileDescriptor != null) {

                // The target is opened for writing through its own descriptor. storeFile closes
                // the output stream built on it.
                ParcelFileDescriptor outParcelFileDescriptor = resolver.openFileDescriptor(targetUri, "w");
                if (outParcelFileDescriptor != null) {

                    FileDescriptor fileDescriptor = parcelFileDescriptor.getFileDescriptor();
                    if (fileDescriptor != null) {
                        FileDescriptor outFileDescriptor = outParcelFileDescriptor.getFileDescriptor();
                        if (outFileDescriptor != null) {
                            fis = new FileInputStream(fileDescriptor);
                            fos = new FileOutputStream(outFileDescriptor);
                            storeFile(fos, fis);
                        }
                    }
                    outParcelFileDescriptor.close();
                }

                parcelFileDescriptor.close();
            }

        } catch (IOException e) {
            e.printStackTrace();
            _Error = true;
        } catch (Exception e) {
            _Error = true;
        } finally {
            // The source is closed on the error paths too.
            try {
                if (parcelFileDescriptor != null) parcelFileDescriptor.close();
            } catch (IOException e) {
            }
        }
    }

    public void copyFile(NSD_ImageInfo sorceInfo, String sTargetFile) {

        _Error = false;

        FileInputStream fis = null;
        FileOutputStream fos = null;
        // The target is a file Uri. An existing target file is deleted first, without touching
        // MediaStore, and its parent folder must exist for the open to succeed.
        File file = new File(sTargetFile);
        Uri targetUri = Uri.fromFile(file);
        if (file.exists() == true) {
            file.delete();
        }

        Uri uri = getUri(sorceInfo, 0);
        if (uri == null) {
            return;
        }
        ParcelFileDescriptor parcelFileDescriptor = null;
        try {
            ContentResolver resolver = sorceInfo.context.getContentResolver();
            parcelFileDescriptor = resolver.openFileDescriptor(uri, "r");
            if (parcelFileDescriptor != null) {

                ParcelFileDescriptor outParcelFileDescriptor = resolver.openFileDescriptor(targetUri, "w");
                if (outParcelFileDescriptor != null) {

                    FileDescriptor fileDescriptor = parcelFileDescriptor.getFileDescriptor();
                    if (fileDescriptor != null) {
                        FileDescriptor outFileDescriptor = outParcelFileDescriptor.getFileDescriptor();
                        if (outFileDescriptor != null) {
                            fis = new FileInputStream(fileDescriptor);
                            fos = new FileOutputStream(outFileDescriptor);
                            storeFile(fos, fis);
                        }
                    }
                    outParcelFileDescriptor.close();
                }

                parcelFileDescriptor.close();
            }

        } catch (IOException e) {
            e.printStackTrace();
            _Error = true;
        } catch (Exception e) {
            _Error = true;
        } finally {
            // The source is closed on the error paths too.
            try {
                if (parcelFileDescriptor != null) parcelFileDescriptor.close();
            } catch (IOException e) {
            }
        }
    }

    private void storeFile(File file, InputStream is) {
        OutputStream os = null;
        try {
            // Opens the target file and hands it to the stream overload, which closes it.
            os = new FileOutputStream(file);
            storeFile(os, is);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private void storeFile(OutputStream os, InputStream is) {
        // Copies in 1024-byte chunks until read returns -1, e.g. a 2500-byte source takes reads of
        // 1024, 1024 and 452 bytes. The input stream is not closed here and stays owned by the
        // caller.
        byte[] buffer = new byte[1024];
        int bytesRead;
        try {
            try {
                // Any failure in the loop, including a null stream, sets _Error instead of
                // throwing.
                while ((bytesRead = is.read(buffer)) != -1) {
                    os.write(buffer, 0, bytesRead);
                }
                os.flush();
                // A file is synced here, before the close below releases its descriptor.
                if (os instanceof FileOutputStream) ((FileOutputStream) os).getFD().sync();
            } catch (IOException | NullPointerException ioe) {
                _Error = true;
            } catch (Exception e) {
                _Error = true;
            }
        } finally {
            try {
                // The output is closed in every case; a close failure also sets _Error.
                os.close();
            } catch (IOException e) {
                _Error = true;
                e.printStackTrace();
            } catch (Exception e) {
                _Error = true;
                e.printStackTrace();
            }
        }
    }

    public boolean isError() {
        // Reflects the most recent method that cleared or set the flag, so read it right after the
        // call in question.
        return _Error;
    }

    //endregion

    //region ***** フォルダーの取得 *****

    private File getSystemFloder(int iStyle, Context context) {
        File file = null;
        // On Q and up, the app's external files directory for the type is used;
        // getExternalFilesDir may return null when shared storage is unavailable. Before Q, the
        // public directory is used. Any other style gives null.
        switch (iStyle) {
            case Nsdev_System_Folder_Style.Style_DIRECTORY_PICTURES:
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    file = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
                } else {
                    file = getSystemFloder_Picture_BeforeAPI29();
                }
                break;
            case Nsdev_System_Folder_Style.Style_DIRECTORY_DOCUMENTS:
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    file = context.getExternalFilesDir(Environment.DIRECTORY_DOCUMENTS);
                } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    file = getSystemFloder_Documents_BeforeAPI29();
                } else {
                    // DIRECTORY_DOCUMENTS exists only from KitKat on, so earlier versions use the
                    // public Downloads directory.
                    file = getSystemFloder_Documents_BeforeAPI19();
                }
                break;
        }
        return file;
    }

    private File getSystemFloder_Picture_BeforeAPI29() {
        String sPath = Environment.DIRECTORY_PICTURES;
        return Environment.getExternalStoragePublicDirectory(sPath);
    }

    private File getSystemFloder_Documents_BeforeAPI29() {
        String sPath = Environment.DIRECTORY_DOCUMENTS;
        return Environment.getExternalStoragePublicDirectory(sPath);
    }

    private File getSystemFloder_Documents_BeforeAPI19() {
        String sPath = Environment.DIRECTORY_DOWNLOADS;
        return Environment.getExternalStoragePublicDirectory(sPath);
    }

    //endregion

    //region ***** ファイル拡張子 の取得 *****

    private String getExName(nsdev_saveInfo si, String sDef) {
        String sName = sDef;
        // With si present, the default is ignored and the extension follows ExeStyle with a
        // leading dot, e.g. JPEG gives .jpeg. Only a null si returns sDef.
        if (si != null) {
            sName = getExName(si.ExeStyle);
            if (!Nsdev_stdCommon.NSDStr.isNull(sName)) {
                sName = "." + sName;
            }
        }
        return sName;
    }

    /**
     * ファイルの拡張子からStyleを取得
     */
    public int getFileExeStyle(String sFilePath) {
        int iValue = nsdev_fileStyle.Style_PNG;
        if (!Nsdev_stdCommon.NSDStr.isNull(sFilePath)) {
            // Matches the suffix case-insensitively, e.g. photo.JPG gives JPEG. Any unrecognised
            // suffix, and a missing path, count as PNG.
            String sName = sFilePath.toUpperCase();
            if (sName.endsWith(".PNG")) {
                iValue = nsdev_fileStyle.Style_PNG;
            } else if (sName.endsWith(".JPEG") || sName.endsWith(".JPG")) {
                iValue = nsdev_fileStyle.Style_JPEG;
            } else if (sName.endsWith(".CSV")) {
                iValue = nsdev_fileStyle.Style_CSV;
            }
        }
        return iValue;
    }

    /**
     * ExeStyleを拡張子に置き換え
     */
    public String getExName(int iExeStyle) {
        String sExName = "";
        // Returns the bare extension without a dot. JPEG maps to jpeg, which also forms image/jpeg
        // in the MIME types built elsewhere in this class. Unknown codes give an empty string.
        switch (iExeStyle) {
            case nsdev_fileStyle.Style_PNG:
                sExName = "png";
                break;
            case nsdev_fileStyle.Style_JPEG:
                sExName = "jpeg";
                break;
            case nsdev_fileStyle.Style_CSV:
                sExName = "csv";
                break;
        }
        return sExName;
    }
    //endregion
}
