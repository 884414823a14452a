/*
 * Image helpers that resolve a content Uri to a file path through MediaStore, hold a file Uri, and
 * report a PopupWindow's visibility. They also classify a file by its leading bytes. getFileType
 * reads the header through getFileHeader, which hex-encodes it with bytesToHexString, and then
 * searches for that hex string in a comma-separated list of codes.
 */
package com.cylebex.tools;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.PopupWindow;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

public class MediaUtils implements View.OnClickListener {
	private PopupWindow popMedia = null;
	private Uri originalUri = null;
	private int showType = 4;
	
	private Context context;
	
	public MediaUtils() {
	}
	public MediaUtils(Context c) {
		this.context = c;
	}
	public MediaUtils(Context c,int showType) {
		this.context = c;
		this.showType = showType;
	}
	/**
	 * context must be an Activity, because managedQuery is an Activity method. The result falls
	 * back to uri.getPath() when there is no cursor, no rows or a null DATA value, and it is null
	 * for a null uri.
	 */
	public String getAbsoluteImagePath(Uri uri) {
		String imagePath = null;
		if(uri != null) {
			System.out.println("getAbsoluteImagePath    :" + uri.toString());
			String[] proj = { MediaStore.Images.Media.DATA };

            @SuppressWarnings("deprecation")
			Cursor cursor = ((Activity) context).managedQuery(uri, proj, null, null, null);
			
			// 据说这样可以防止出现getColumnIndexOrThrow引发的异常
			if(cursor == null) {
				imagePath = uri.getPath();
			} else {
				int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
				if(cursor.moveToFirst()) {
					imagePath = cursor.getString(column_index);
				}

				if(imagePath == null) {
					imagePath = uri.getPath();
				}
			}
		}
		
		return imagePath;
	}
	
	
	public Uri getOriginalUri() {
		return originalUri;
	}

	/**
	 * Stores a file Uri built from a local path; null clears it.
	 */
	public void setOriginalUri(String imageUrl) {
		if (imageUrl == null) {
			this.originalUri = null;
			
		} else {
			originalUri = Uri.fromFile(new File(imageUrl));
		}
	}

	
	/**
	 * Returns false when no popup exists, otherwise whether it is currently showing.
	 */
	public boolean getPopMedia() {
		if (popMedia == null) {
			return false;
		}
		
		return popMedia.isShowing();
	}
	
	/**
	 * 取出Media选择框
	 */
	public void dismissPopMedia() {
		if (popMedia != null) {
			popMedia.dismiss();
		}
	}
	
	@Override
	public void onClick(View v) {
		
	}
	
	
	/**
	 * 检查文件头是否是图片类型
	 */
	public  static int getFileType(String filePath,int filetype) {
		String FILE_TYPE_CODE;
		// A filetype of 1 selects the shorter code list; any other value selects the longer one.
		if(filetype==1){
			FILE_TYPE_CODE="FFD8FF,89504E47";

		}else{
			FILE_TYPE_CODE="FFD8FF,89504E47,47494638，424D46";
		}
        String headImg = getFileHeader(filePath);
        // Returns the character index where the hex header occurs in the code list, or -1 when the
        // header is null, empty or not found. For example, a header equal to the first code gives
        // 0, and one matching the start of the second gives 7, after the six characters and comma
        // before it. A header starting with 424D is searched by those four characters alone.
        return  headImg!=null && !headImg.equals("")?FILE_TYPE_CODE.indexOf(headImg.startsWith("424D")?"424D":headImg):-1;
    }

    /**
     * Reads up to three bytes and returns them as six upper-case hex characters, or null on any
     * exception. Bytes not filled by a short read stay zero and are still encoded.
     */
    public static String getFileHeader(String filePath) {
        FileInputStream is = null;
        String value = null;
        try {
            is = new FileInputStream(filePath);
            byte[] b = new byte[3];
            //读取图片字节数组
            is.read(b, 0, b.length);
            value = bytesToHexString(b);
        } catch (Exception e) {
        } finally {
            if (null != is) {
                try {
                    is.close();
                } catch (IOException e) {
                }
            }
        }
        return value;
    }
    //将字节数组转换为16进制字符串
    private static String bytesToHexString(byte[] src){
        StringBuilder stringBuilder = new StringBuilder();
        if (src == null || src.length <= 0)
            return null;
        for (int i = 0; i < src.length; i++){
            // Masking with 0xFF turns the signed byte into 0–255, so byte -1 becomes "FF" instead
            // of "FFFFFFFF". Values below 16 get a leading 0, so 10 becomes "0A".
            int v = src[i] & 0xFF;
            String hv = Integer.toHexString(v).toUpperCase();
            if (hv.length() < 2){
                stringBuilder.append(0);
            }
            stringBuilder.append(hv);
        }
        return stringBuilder.toString();
    }
	
}
