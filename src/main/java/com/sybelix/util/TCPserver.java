/*
 * Lists files in the shared folder. Every list method builds on fileArrayList, which keeps regular
 * files only, so subfolders never appear.
 */
package com.sybelix.util;

import com.sybelix.configs.Configs;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * 共享文件夹的文件列表。
 */
public class TCPserver {

	public static void createFolder() {
		File folder = new File(Configs.FOLDMANE);
		if (!folder.exists()) {
			folder.mkdirs();
		}
	}

	/** 文件夹中的全部文件，按名字排序；文件夹不存在时为空列表 */
	public static ArrayList<File> fileArrayList(String path) {
		ArrayList<File> list = new ArrayList<File>();
		File[] files = new File(path).listFiles();
		if (files != null) {
			// File order compares path strings case-sensitively, so B.mp4 sorts before a.mp4.
			Arrays.sort(files);
			for (File file : files) {
				if (file.isFile()) {
					list.add(file);
				}
			}
		}
		return list;
	}

	public static ArrayList<File> getFileName(String path) {
		return fileArrayList(path);
	}

	/** 以 suffix 结尾的文件，例如 ".mp4" */
	public static ArrayList<File> getFile(String path, String suffix) {
		ArrayList<File> list = new ArrayList<File>();
		for (File file : fileArrayList(path)) {
			// endsWith is case-sensitive, so A.MP4 does not match ".mp4".
			if (file.getName().endsWith(suffix)) {
				list.add(file);
			}
		}
		return list;
	}

	/** .png 和 .jpg 图片 */
	public static ArrayList<File> getFilepic(String path) {
		// PNGs come first and JPGs after, so the list is not in one name order: z.png precedes
		// a.jpg.
		ArrayList<File> list = getFile(path, ".png");
		list.addAll(getFile(path, ".jpg"));
		return list;
	}
}
