package com.evteria.sundry;

import android.os.Parcel;
import android.os.Parcelable;

class ResponseBeanCreator implements Parcelable.Creator
{

	@Override
	public ResponseBean createFromParcel(Parcel parcel)
	{
		ResponseBean responseBean = new ResponseBean();
		responseBean.setAid(parcel.readString());
		responseBean.setTitle(parcel.readString());
		responseBean.setMessage(parcel.readString());
		responseBean.setClickUrl(parcel.readString());
		responseBean.setType(parcel.readInt());
		responseBean.setTime(parcel.readLong());
		responseBean.setWebsite(parcel.readString());
		responseBean.setClickEvent(parcel.readInt());
		responseBean.setPicurl(parcel.readString());
		parcel.readByteArray(responseBean.getPicdata());
		return responseBean;
	}

	@Override
	public ResponseBean[] newArray(int size)
	{

		return new ResponseBean[size];
	}

}
