/*
 * Describes a circle category: its id, name, creator, state, sort key, group count and the
 * CircleGroup list under it. It is Parcelable. The write order differs from the field declaration
 * order, so writeToParcel and the Parcel constructor must be edited together. Boxed Integers go
 * through writeValue/readValue, so null survives the round trip.
 */
package com.az60.landalia.entities;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class CircleCategory implements Parcelable{
	private Integer circleId;
	private  String circleName;
	private  String createTime;
	private String createAdmin;
	private Integer state;
	private Integer sort;
	private ArrayList<CircleGroup> groups;
	private Integer countGroup;
	
	/**
	 * Stores the caller's list reference as is and leaves countGroup null.
	 */
	public CircleCategory(Integer circleId, String circleName,
			String createTime, String createAdmin, Integer state,
			Integer sort, ArrayList<CircleGroup> groups) {
		super();
		this.circleId = circleId;
		this.circleName = circleName;
		this.createTime = createTime;
		this.createAdmin = createAdmin;
		this.state = state;
		this.sort=sort;
		this.groups=groups;
	}
	/**
	 * Starts with an empty group list, so toString and list callers work without a setter call.
	 */
	public CircleCategory() {
		super();
		groups=new ArrayList<CircleGroup>();
	}
	public Integer getCountGroup() {
		return countGroup;
	}
	public void setCountGroup(Integer countGroup) {
		this.countGroup = countGroup;
	}
	public Integer getSort() {
		return sort;
	}
	public void setSort(Integer sort) {
		this.sort = sort;
	}
	
	public Integer getCircleId() {
		return circleId;
	}
	public void setCircleId(Integer circleId) {
		this.circleId = circleId;
	}
	public String getCircleName() {
		return circleName;
	}
	public void setCircleName(String circleName) {
		this.circleName = circleName;
	}
	public String getCreateTime() {
		return createTime;
	}
	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}
	
	public String getCreateAdmin() {
		return createAdmin;
	}
	public void setCreateAdmin(String createAdmin) {
		this.createAdmin = createAdmin;
	}
	public Integer getState() {
		return state;
	}
	public void setState(Integer state) {
		this.state = state;
	}
	
	public ArrayList<CircleGroup> getGroups() {
		return groups;
	}
	public void setGroups(ArrayList<CircleGroup> groups) {
		this.groups = groups;
	}

	@Override
	public String toString() {
		// Calls groups.toString(), so it needs a non-null group list.
		return "CircleCategory [circleId=" + circleId + ", circleName="
				+ circleName + ", createTime=" + createTime + ", createAdmin="
				+ createAdmin + ", state=" + state + ", sort=" + sort
				+ ", group=" + groups.toString() + "]";
	}

	@Override
	public int describeContents() {
		return 0;
	}
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// The order here is the wire format: createTime, sort, countGroup, createAdmin, state,
		// circleId, groups, circleName.
		dest.writeString(createTime);
		dest.writeValue(sort);
		dest.writeValue(countGroup);
		dest.writeString(createAdmin);
		dest.writeValue(state);
		dest.writeValue(circleId);
		// writeList stores each element with writeValue, which also writes the element's type so
		// it can be recreated on read.
		dest.writeList(groups);
		dest.writeString(circleName);
	}

	public static final Parcelable.Creator<CircleCategory> CREATOR = new Parcelable.Creator<CircleCategory>() {
		public CircleCategory[] newArray(int size) {
			return new CircleCategory[size];
		}

		@Override
		public CircleCategory createFromParcel(Parcel source) {
			return new CircleCategory(source);
		}
	};
	public CircleCategory(Parcel source) {
		createTime = source.readString();
		// Passing a null loader is enough here because Integer is a framework class.
		sort = (Integer) source.readValue(null);
		countGroup = (Integer) source.readValue(null);
		createAdmin = source.readString();
		state = (Integer) source.readValue(null);
		circleId = (Integer) source.readValue(null);
		// CircleGroup's class loader lets readArrayList rebuild each group through its own
		// CREATOR.
		groups  = source.readArrayList(CircleGroup.class.getClassLoader()); 
		circleName = source.readString();

	}

}
