package com.mi.AthleanX.model;

import java.io.Serializable;

/**
 * One video of the Learn screen. url holds the YouTube id the player is given.
 */
public class LearnMoreVideoModel implements Serializable{

	private String title;
	private String url;
	private String thumbnail;

	public LearnMoreVideoModel(String title, String url, String thumbnail) {
		super();
		this.title = title;
		this.url = url;
		this.thumbnail = thumbnail;
	}

	public String getTitle() {
		return title;
	}
	public String getUrl() {
		return url;
	}
	public String getThumbnail() {
		return thumbnail;
	}
}
