/*
 * Reads a text asset line by line, trims each line, and returns the lines as a list. Any exception
 * while opening or reading is swallowed, so the caller gets whatever lines were read before the
 * failure, which may be an empty list, and never an exception.
 */
package com.melralin.wechat.util;

import android.content.Context;
import android.content.res.AssetManager;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

public class FileUtil {
	public static List<String> readFileFromAssets(/**assets资产目录，安装后不可删除基数据目录*/
												  String assetFileName,
												  Context context){
		List<String> strings = new ArrayList<>();
		InputStream inputStream = null;
		InputStreamReader inputStreamReader = null;
		BufferedReader bufferedReader = null;
		String line;
		try {
			inputStream = context.getResources().getAssets()
					.open(assetFileName, AssetManager.ACCESS_RANDOM);
			inputStreamReader = new InputStreamReader(inputStream);
			bufferedReader = new BufferedReader(inputStreamReader);

			while ((line = bufferedReader.readLine()) != null) {
				// Trimming drops leading and trailing whitespace, so an indented or blank-padded
				// line is stored bare and a whitespace-only line becomes an empty string.
				strings.add(line.trim());
			}
			return strings;
		} catch (Exception e){
			e.getMessage();
		} finally {
			try {
				if (inputStreamReader != null) {
					inputStreamReader.close();
				}
				if (inputStream != null) {
					inputStream.close();
				}
				if (bufferedReader != null) {
					bufferedReader.close();
				}
			} catch (Exception e){
				e.getMessage();
			}
		}
		// Reached only through the catch, since the try returns directly on success; the list then
		// holds the lines read before the exception.
		return strings;
	}
}
