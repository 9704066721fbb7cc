/*
 * Holds one poster record (title, description, creator, link, image link, seat, numeric state and
 * creation date) and carries it between Android components as a Parcelable. Its only declared
 * constructor takes a Parcel, so the class has no no-argument constructor. writeToParcel and the
 * Parcel constructor must keep the same field order.
 */
package com.az60.landalia.entities;

import android.os.Parcel;
import android.os.Parcelable;

public class Posterinfo implements Parcelable {
	private String id;
	private String title;
	private String description;
	private String create_uid;
	private String url;
	private String img_url;
	private String seat_id;
	private Integer state;
	private String cretae_date;

	public String getSeat_id() {
		return seat_id;
	}

	public void setSeat_id(String seat_id) {
		this.seat_id = seat_id;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getCreate_uid() {
		return create_uid;
	}

	public void setCreate_uid(String create_uid) {
		this.create_uid = create_uid;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getImg_url() {
		return img_url;
	}

	public void setImg_url(String img_url) {
		this.img_url = img_url;
	}

	public Integer getState() {
		return state;
	}

	public void setState(Integer state) {
		this.state = state;
	}

	public String getCretae_date() {
		return cretae_date;
	}

	public void setCretae_date(String cretae_date) {
		this.cretae_date = cretae_date;
	}

	@SuppressWarnings("rawtypes")
	public static final Creator<Posterinfo> CREATOR = new PosterinfoCreator();

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(id);
		dest.writeString(title);
		dest.writeString(description);
		dest.writeString(create_uid);
		dest.writeString(url);
		dest.writeString(img_url);
		dest.writeString(seat_id);
		// state is written as its decimal text, so for example 3 becomes "3"; it must be non-null
		// here, because calling toString on null throws NullPointerException.
		dest.writeString(state.toString());
		dest.writeString(cretae_date);
	}

	/**
	 * Reads fields in the exact order writeToParcel wrote them.
	 */
	public Posterinfo(Parcel parcel) {
		id = parcel.readString();
		title = parcel.readString();
		description = parcel.readString();
		create_uid = parcel.readString();
		url = parcel.readString();
		img_url = parcel.readString();
		seat_id = parcel.readString();
		// Integer.valueOf parses the text written above back into a boxed Integer, so "3" restores
		// 3; text that is not a number would throw NumberFormatException.
		state = Integer.valueOf(parcel.readString());
		cretae_date = parcel.readString();
	}

	@Override
	public String toString() {
		return "Posterinfo [id=" + id + ", title=" + title + ", description=" + description + ", create_uid="
				+ create_uid + ", url=" + url + ", img_url=" + img_url + ", seat_id=" + seat_id + ", state=" + state
				+ ", cretae_date=" + cretae_date + "]";
	}

}
