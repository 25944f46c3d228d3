/*
 * Stand-in for the maker's standard ad library, written for this project from the app's calls:
 * small toast, text, number and resource helpers.
 */
package jp.co.ralsafen.nsdev.nsdevStdAdLibrary2;

import android.content.Context;
import android.widget.Toast;

public class Nsdev_stdCommon {
	public static class NSDToast {
		public static void dispToastMessage(Context context, int resId, int duration) {
			Toast.makeText(context, resId, duration).show();
		}

		public static void dispToastMessage(Context context, String sMessage, int duration) {
			Toast.makeText(context, sMessage, duration).show();
		}
	}

	public static class NSDStr {
		// True for null and for "".
		public static boolean isNull(String str) {
			return (str == null) || (str.length() == 0);
		}

		public static boolean isEqual(String str1, String str2) {
			return (str1 == null) ? (str2 == null) : str1.equals(str2);
		}
	}

	public static class NSDNumeric {
		// 0 for null, empty or unparsable text.
		public static int ToInt(String str) {
			try {
				return Integer.parseInt(str);
			} catch (NumberFormatException e) {
				return 0;
			}
		}

		public static long ToLong(String str) {
			try {
				return Long.parseLong(str);
			} catch (NumberFormatException e) {
				return 0;
			}
		}
	}

	public static class NSDResource {
		@SuppressWarnings("deprecation")
		public static int getColor(Context context, int colorId) {
			return context.getResources().getColor(colorId);
		}

		public static int convertDpToPx(Context context, int dp) {
			return Math.round(dp * context.getResources().getDisplayMetrics().density);
		}
	}
}
