/*
 * Rebuilds a ResponseBean from a Parcel by reading its fields in a fixed order: four strings, the
 * type as an int, the time as a long, the website, the click event, the background URL, and
 * finally the raw picture bytes.
 */
package com.evteria.sundry;

import android.os.Parcel;
import android.os.Parcelable;

class ResponseBeanCreator implements Parcelable.Creator
{

	@Override
	public ResponseBean createFromParcel(Parcel parcel)
	{
		ResponseBean responseBean = new ResponseBean();
		// A Parcel stores no field names, so these reads must follow the exact order in which the
		// bean's fields were written; one mismatch shifts every later field.
		responseBean.setAdid(parcel.readString());
		responseBean.setPicurl(parcel.readString());
		responseBean.setMessage(parcel.readString());
		responseBean.setTitle(parcel.readString());
		responseBean.setType(parcel.readInt());
		responseBean.setTime(parcel.readLong());
		responseBean.setWebsite(parcel.readString());
		responseBean.setClickEvent(parcel.readInt());
		responseBean.setBackgroundUrl(parcel.readString());
		responseBean.picData = parcel.createByteArray();
		return responseBean;
	}

	@Override
	public ResponseBean[] newArray(int size)
	{

		return new ResponseBean[size];
	}

}
