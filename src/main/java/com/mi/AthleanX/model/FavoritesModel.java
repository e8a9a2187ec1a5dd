/*
 * Serializable record of one favorite: its week, favorite id, three thumbnail strings and a
 * numeric id, with the swipe flags and state inherited from SwipeTaskmodel.
 */
package com.mi.AthleanX.model;

import java.io.Serializable;

/**
 * SwipeTaskmodel is not Serializable, so its flags and state are not saved; a deserialized copy
 * gets them from that class's field initialisers, false and NONE.
 */
public class FavoritesModel extends SwipeTaskmodel implements Serializable{

 /**
  * The week is kept as a string, not a number.
  */
 String week;
 String favorite_id;
 String thumbnail1;
 String name;
 String thumbnail2;
 String thumbnail3;
 int id;

public FavoritesModel(String week, String favorite_id, String thumbnail1,String thumbnail2,String thumbnail3,int id) {
    super();
    this.week = week;
    this.favorite_id = favorite_id;
    this.thumbnail1 = thumbnail1;
    this.thumbnail2 = thumbnail2;
    this.thumbnail3 = thumbnail3;
    this.id=id;
}

/**
 * Leaves id at its default of 0.
 */
public FavoritesModel(String week, String favorite_id, String thumbnail1,String thumbnail2,String thumbnail3) {
	super();
	this.week = week;
	this.favorite_id = favorite_id;
	this.thumbnail1 = thumbnail1;
	this.thumbnail2 = thumbnail2;
	this.thumbnail3 = thumbnail3;
}

public String getWeek() {
	return week;
}

public void setWeek(String week) {
	this.week = week;
}

public String getFavorite_id() {
	return favorite_id;
}

public void setFavorite_id(String favorite_id) {
	this.favorite_id = favorite_id;
}

public String getThumbnail1() {
	return thumbnail1;
}

public void setThumbnail1(String thumbnail1) {
	this.thumbnail1 = thumbnail1;
}

public String getThumbnail2() {
	return thumbnail2;
}

public void setThumbnail2(String thumbnail2) {
	this.thumbnail2 = thumbnail2;
}

public String getThumbnail3() {
	return thumbnail3;
}

public void setThumbnail3(String thumbnail3) {
	this.thumbnail3 = thumbnail3;
}

public int getId() {
	return id;
}

public void setId(int id) {
	this.id = id;
}


}
