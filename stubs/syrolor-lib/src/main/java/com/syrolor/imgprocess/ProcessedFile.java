/*
 * Replacement of the maker's com.syrolor.imgprocess library, which no registry serves: only the
 * members that the program's files call, written from those callers.
 */
package com.syrolor.imgprocess;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;

/** A picture file, by its path, whose bytes may be held in memory (processed or loaded). */
public class ProcessedFile {

	private String filePath;
	private byte[] fileData;

	public String getFilePath() {
		return filePath;
	}

	public void setFilePath(String filePath) {
		this.filePath = filePath;
	}

	public byte[] getFileData() {
		return fileData;
	}

	public void setFileData(byte[] fileData) {
		this.fileData = fileData;
	}

	/** True when the bytes are held in memory. */
	public boolean isInMemory() {
		return fileData != null;
	}

	/** Reads the file at the path into memory. */
	public void loadData() throws IOException {
		fileData = Files.readAllBytes(Paths.get(filePath));
	}
}
