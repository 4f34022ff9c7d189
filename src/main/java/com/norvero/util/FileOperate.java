/*
 * Static string helpers that split paths and file names and compare extensions with the suffix
 * constants. The extension is taken from the first dot, and a path only splits on "/".
 */
package com.norvero.util;

/**
 * 文件操作类
 */
public class FileOperate
{

	public static final String obj = ".obj";
	public static final String g3dj = ".g3dj";
	public static final String g3db = ".g3db";
	public static final String jpg = ".jpg";
	public static final String png = ".png";

	public static String getPreSuffix(String fileName)
	{
		// Splits at the first dot: "a.b.png" gives "a" here and ".b.png" as the suffix. A name
		// with no dot gives null.
		if (fileName.indexOf(".") != -1)
			return fileName.substring(0, fileName.indexOf("."));
		else
			return null;
	}

	public static String getSuffix(String fileName)
	{
		if (fileName.indexOf(".") != -1)
			return fileName.substring(fileName.indexOf("."), fileName.length());
		else
			return null;
	}

	public static boolean isValidPictureName(String fileName)
	{
		String sub = getSuffix(fileName);
		// The comparison is case-sensitive, so ".PNG" is not accepted. A suffix taken from the
		// first dot of a multi-dot name fails too.
		if (sub != null && (sub.equals(jpg) || sub.equals(png)))
			return true;
		else
			return false;
	}

	public static boolean isValidModelName(String fileName)
	{
		String sub = getSuffix(fileName);
		if (sub != null && (sub.equals(obj) || sub.equals(g3dj) || sub.equals(g3db)))
			return true;
		else
			return false;
	}

	public static String getFileName(String path)
	{
		// A path with no "/" returns null, even when it is a bare file name.
		int index = path.lastIndexOf("/");
		if (index != -1)
			return path.substring(index + 1, path.length());
		else
			return null;
	}

	/**
	 * 获得没有后缀的文件名字
	 */
	public static String getFileName_noSuffix(String path)
	{
		String fileName = FileOperate.getFileName(path);
		if (fileName != null)
		{
			int index = fileName.indexOf(".");
			if (index != -1)
			{
				return fileName.substring(0, index);
			}
			else
				return fileName;
		}
		else
			return null;
	}

	public static String getPreUnderline(String value)
	{
		// Cuts at the last underscore: "btn_play_1" gives "btn_play". With no underscore the
		// result is null.
		int index = value.lastIndexOf("_");
		if (index > -1)
			return value.substring(0, index);
		else
			return null;
	}

}
