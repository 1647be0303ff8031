package com.welsavex.vcard.main.exception;

import android.util.SparseIntArray;

import com.a1219428434.egk.R;
import com.blankj.utilcode.util.Utils;

/**
 * The message is looked up from the error code at construction, so Utils.getApp() must be
 * available by then.
 */
public class ParseException extends RuntimeException
{
	// Error Code1 : App internal error
	// Error Code2 : File format not support
	// Error Code3 : Data is empty
	// Error Code4 : Data format error
	// Error Code6 : File not found
	public ParseException(int errorCode) {
		// Codes with no entry (e.g. 5) read back as 0, which getString rejects with
		// Resources.NotFoundException.
		super(Utils.getApp().getString(errorMessages.get(errorCode)));
	}

	public static final SparseIntArray errorMessages=new SparseIntArray();
	static
	{
		errorMessages.append(1,R.string.parse_err_app_internal);
		errorMessages.append(2,R.string.parse_file_format_not_support);
		errorMessages.append(3,R.string.parse_data_is_empty);
		errorMessages.append(4,R.string.parse_data_format_error);
		errorMessages.append(6, R.string.file_not_found);
	}

}
