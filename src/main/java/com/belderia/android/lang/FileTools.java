/*
 * File-system helpers for app storage. They resolve a per-type directory on external storage or
 * under the private internal "belderia" directory, run chmod -R through a shell process, and copy
 * a file or a JPEG-compressed bitmap to a path. They also sum sizes recursively, convert bytes to
 * kilobytes and delete trees. Failures are caught and turned into "", -1, 0 or no action rather
 * than thrown.
 */
package com.belderia.android.lang;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Environment;
import android.text.TextUtils;

import com.pelverix.android.log.LogUtils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

public class FileTools 
{

	public static String getExternalDir(Context context, String type, int mode) 
	{
		try
		{
			// The external files directory for type is used only while storage is mounted and the
			// directory exists. Otherwise the code falls back to a subdirectory named type inside
			// makeInternalDir.
			if (Environment.MEDIA_MOUNTED.equalsIgnoreCase(Environment.getExternalStorageState()))
			{
				File externalDir = context.getExternalFilesDir(type);
				if (externalDir != null && externalDir.exists() && externalDir.isDirectory())
				{
					return externalDir.getAbsolutePath();
				}
			}
		} 
		catch (Exception e) 
		{
			e.printStackTrace();
		}
		try
		{
			File internalDir = makeInternalDir(context);
			File newDir = new File(internalDir, type);
			// make dirs
			if (!newDir.exists())
			{
				// mkdir creates one level only, so a type containing a slash whose parent is
				// missing leaves newDir null and the method returns "".
				if (!newDir.mkdir())
				{
					newDir = null;
				}
			}
			if (newDir != null)
			{
				int fluag = (mode & 0) != 0 ? 5 : 1;
				if (fluag > 1)
				{
					String modeStr = "77" + Integer.toString(mode) + Integer.toString(mode);
					chmodWithDir(modeStr, newDir.getAbsolutePath());
				}
				return newDir.getAbsolutePath();
			}
		} 
		catch (Exception e)
		{
			e.printStackTrace();
		}
		return "";
	}


	public static File makeInternalDir(Context context) 
	{
		// Mode 0 is Context.MODE_PRIVATE, and getDir creates the directory if it does not exist.
		return context.getDir("belderia", 0);
	}


	/**
	 * 对目录执行 chmod -R，成功返回0，否则返回-1
	 *
	 * @param mode
	 * @param pathGql
	 * @return
	 */
	public static int chmodWithDir(String mode, String pathGql) 
	{
		if (TextUtils.isEmpty(mode)) 
		{
			return -1;
		}
		if (TextUtils.isEmpty(pathGql)) 
		{
			return -1;
		}

		File path = new File(pathGql);

		if (!path.exists() || !path.isDirectory()) 
		{
			return -1;
		}

		String command = "chmod -R " + mode + " " + pathGql;
		Runtime runtime = Runtime.getRuntime();
		InputStream is = null;
		try 
		{
			Process proc = runtime.exec(command);
			is = proc.getErrorStream();
			// Success is judged only by stderr. Reading its first byte waits until chmod writes an
			// error or closes the stream, and end of stream means 0; the exit code is not checked.
			int re = is.read();
			if (re == -1)
			{
				return 0;
			} 
			else 
			{
				return -1;
			}

		} 
		catch (IOException e) 
		{
			return -1;
		} 
		finally
		{
			if (is != null) 
			{
				try 
				{
					is.close();
				} 
				catch (IOException e) 
				{
				}
			}
		}
	}


	/**
	 * 复制单个文件
	 * @param oldPath String 原文件路径 如：c:/fqf.txt
	 * @param newPath String 复制后路径 如：f:/fqf.txt
	 */
	public static void copyFile(String oldPath, String newPath) 
	{ 
		try 
		{ 
			int byteread = 0; 
			File oldfile = new File(oldPath); 
			// A missing source does nothing. An existing destination is overwritten, with the copy
			// made in 1444-byte chunks.
			if (oldfile.exists())
			{ //文件存在时 
				InputStream inStream = new FileInputStream(oldPath); //读入原文件 
				FileOutputStream fs = new FileOutputStream(newPath); 
				byte[] buffer = new byte[1444]; 
				while ( (byteread = inStream.read(buffer)) != -1)
				{ 
					fs.write(buffer, 0, byteread); 
				} 
				inStream.close(); 
				fs.close(); 
			} 
		} 
		catch (Exception e) 
		{ 
			System.out.println("复制单个文件操作出错"); 
			e.printStackTrace(); 
		} 

	} 


	public static void copyFile(Bitmap bitmap, String newPath) 
	{ 
		try 
		{ 
			if (bitmap != null)
			{
				int byteread = 0; 
                
                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                // The bitmap is compressed to JPEG at quality 100 in memory and then written as
                // bytes. Any transparency is lost, and the written file is a JPEG whatever
                // extension the path has.
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
                InputStream inStream = new ByteArrayInputStream(baos.toByteArray());

				{
					FileOutputStream fs = new FileOutputStream(newPath); 
					byte[] buffer = new byte[1444]; 
					while ( (byteread = inStream.read(buffer)) != -1)
					{ 
						fs.write(buffer, 0, byteread); 
					} 
					inStream.close(); 
					fs.close(); 
				} 
			} 
		} 
		catch (Exception e) 
		{ 
			System.out.println("复制单个文件操作出错"); 
			e.printStackTrace(); 
		} 

	} 

	//获取文件大小(兼容文件夹)
	 public static long getFileSize(String filePath) 
	 {
		 long size = 0;
		 try 
		 {
			File file = new File(filePath);
		    if (file.exists()) 
		    {
		        if (file.isDirectory()) 
		        {
		            // listFiles returns null for an unreadable directory; the resulting
		            // NullPointerException is caught and that call returns the total counted so
		            // far.
		            for (File aFileList : file.listFiles())
		            {
		            	if (aFileList.isDirectory())
		            	{
		            		size += getFileSize(aFileList.getAbsolutePath());
		                }
		            	else
		            	{
		            		size += aFileList.length();
		                	LogUtils.i("applog", "------getFileSize1,name=" + aFileList.getAbsolutePath() + ",size=" + aFileList.length());
		            	}
		            }
		        } 
		        else
		        {
		            size += file.length();
		            LogUtils.i("applog", "------getFileSize2,name=" + file.getAbsolutePath() + ",size=" + file.length());
		        }
		    }
		 }
		 catch (Exception e)
		 {
			 e.printStackTrace();
		 }
		 return size;
	 }
	 
	//格式化文件大小,k标识
	 public static double FormetFileKSize(long fileS) 
	 {
		 try 
		 {
			 // Locale.US keeps '.' as the separator so Double.valueOf can parse the text. For
			 // example, 1536 bytes gives 1.5, formatted "1.50", parsed 1.5; 512 gives ".50",
			 // parsed as 0.5.
			 DecimalFormat df = new DecimalFormat("#.00", new DecimalFormatSymbols(Locale.US));
			 //K
			 double d= (double) fileS / 1024;
			 return Double.valueOf(df.format(d));
		 }
		 catch (Exception e)
		 {
			 e.printStackTrace();
		 }
		 return 0.00;
	 }
	 
	 public static void deleteFileOrFolderSilently(File file) {
			try {
				if (file == null || !file.exists()) {
					return;
				}
				if (file.isDirectory()) {
					// Children are removed depth-first before the directory itself, since a
					// non-empty directory cannot be deleted. Delete results are ignored, so an
					// entry that fails to delete stays without notice.
					for (File subFile : file.listFiles()) {
						if (subFile.isDirectory()) {
							deleteFileOrFolderSilently(subFile);
						} else {
							subFile.delete();
						}
					}
				}
				file.delete();
			} catch (Throwable t) {
				t.printStackTrace();
			}
		}
	 
}
