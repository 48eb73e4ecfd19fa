/*
 * serve turns the request URI directly into a File. Regular files get 200 with a MIME type guessed
 * from the name and the file's length. Folders, missing files and open failures all get the same
 * 404.
 */
package org.lorrenia.wfs.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;

/**
 * 基于 org.nanohttpd 的文件服务器：请求的路径就是文件的绝对路径，没有这个文件时回答 404。
 */
public class NanoHTTPD extends fi.iki.elonen.NanoHTTPD {

	public NanoHTTPD(String hostname, int port) {
		super(hostname, port);
	}

	@Override
	public Response serve(IHTTPSession session) {
		File file = new File(session.getUri());
		try {
			if (file.isFile()) {
				return newFixedLengthResponse(Response.Status.OK, getMimeTypeForFile(file.getName()),
						new FileInputStream(file), file.length());
			}
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}
		return newFixedLengthResponse(Response.Status.NOT_FOUND, MIME_PLAINTEXT, "Not Found");
	}
}
