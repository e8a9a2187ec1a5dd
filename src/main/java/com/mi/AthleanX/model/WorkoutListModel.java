/*
 * Serializable row for one workout list entry: clip name, length, video and thumbnail paths, audio
 * name, lock and rest-day flags and equipment image.
 */
package com.mi.AthleanX.model;

import java.io.Serializable;

/**
 * All fields are strings, booleans or an int, so default Java serialization covers the whole
 * object.
 */
public class WorkoutListModel implements Serializable{

	String videoName;
	/**
	 * Length is held as text rather than a number.
	 */
	String videoLength;
	String videoPath; 
	String thumbnailPath;
	String audioName;
	boolean islocked;
	/**
	 * isRestDay and islocked are separate flags, set only by the constructor or their setters.
	 */
	boolean isRestDay;
	String equipImage;
	int id;
	
	/**
	 * audioName is not a parameter, so it stays null until setAudioName is called; id is left at
	 * 0.
	 */
	public WorkoutListModel(String videoName, String videoLength,
			String videoPath, String thumbnailPath, 
			boolean islocked, boolean isRestDay,String equipImage) {
		super();
		this.videoName = videoName;
		this.videoLength = videoLength;
		this.videoPath = videoPath;
		this.thumbnailPath = thumbnailPath;
		this.audioName = audioName;
		this.islocked = islocked;
		this.isRestDay = isRestDay;
		this.equipImage = equipImage;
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
	public String getThumbnailPath() {
		return thumbnailPath;
	}
	public void setThumbnailPath(String thumbnailPath) {
		this.thumbnailPath = thumbnailPath;
	}
	
	public String getAudioName() {
		return audioName;
	}
	public void setAudioName(String audioName) {
		this.audioName = audioName;
	}
	public boolean isLocked() {
		return islocked;
	}
	public void setLocked(boolean islocked) {
		this.islocked = islocked;
	}
	public boolean isRestDay() {
		return isRestDay;
	}
	public void setRestDay(boolean isRestDay) {
		this.isRestDay = isRestDay;
	}
	
	public String getEquipImage() {
		return equipImage;
	}

	public void setEquipImage(String equipImage) {
		this.equipImage = equipImage;
	}
}
