/*
 * Serializable holder for one search result video: name, length, video path, anatomy path, lock
 * flag and equipment code, each with a getter and setter.
 */
package com.mi.AthleanX.model;

import java.io.Serializable;

public class SearchVideoModel implements Serializable{

	private String videoName;
	/**
	 * Length is kept as text, not a number, so any parsing is up to the caller.
	 */
	private String videoLength;
	private String videoPath; 
	private String anatomyPath;
	private boolean islocked;
	private String equipCode;

	
	/**
	 * anatomyPath comes fourth and islocked fifth in the argument list, so callers pass the
	 * anatomy path before the lock flag.
	 */
	public SearchVideoModel(String videoName, String videoLength,
			String videoPath, String anatomyPath,
			boolean islocked, String equipCode) {
		super();
		this.videoName = videoName;
		this.videoLength = videoLength;
		this.videoPath = videoPath;
		this.islocked = islocked;
		this.anatomyPath = anatomyPath;
		this.equipCode = equipCode;
	}
	
	public String getVideoName() {
		return videoName;
	}
	public void setVideoName(String videoName) {
		this.videoName = videoName;
	}
	public String getVideoLength() {
		return videoLength;
	}
	public void setVideoLength(String videoLength) {
		this.videoLength = videoLength;
	}
	public String getVideoPath() {
		return videoPath;
	}
	public void setVideoPath(String videoPath) {
		this.videoPath = videoPath;
	}
	
	/**
	 * The lock flag is read through isLocked and written through setLocked.
	 */
	public boolean isLocked() {
		return islocked;
	}
	public void setLocked(boolean islocked) {
		this.islocked = islocked;
	}
	
	public String getAnatomyPath() {
		return anatomyPath;
	}

	public void setAnatomyPath(String filePath) {
		this.anatomyPath = filePath;
	}

	public String getEquipCode() {
		return equipCode;
	}

	public void setEquipCode(String equipCode) {
		this.equipCode = equipCode;
	}
	
}
