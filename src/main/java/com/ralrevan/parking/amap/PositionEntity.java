package com.ralrevan.parking.amap;

import java.io.Serializable;

/**
 * A place picked on the search screen. latitue and longitude are both 0 while it still has to be
 * resolved by a POI search; city is the area (name or area code) to search in.
 */
public class PositionEntity implements Serializable {
	private static final long serialVersionUID = 1L;

	public String address;
	public double latitue;
	public double longitude;
	public String city;

	public PositionEntity(double latitue, double longitude, String address, String city) {
		this.latitue = latitue;
		this.longitude = longitude;
		this.address = address;
		this.city = city;
	}
}
