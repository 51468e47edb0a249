/*
 * Enumerates server endpoints grouped by area; build turns one constant into a relative path,
 * which callers pass to APIHelper.bulidApiUrl.
 */
package com.ralrevan.parking;

public class API {
	
	public static enum user {
		index, login, update, sendcaptcha, logout
	}
	
	public static enum parking {
		index, doParking, stopParking, getWarning, inHotArea
	}

	public static enum warning {
		index, doWarning, detail
	}

	public static enum file {
		upload
	}
	
	public static enum feedback {
		index
	}
	
	public static enum html {
		index
	}
	
	/**
	 * The enum's simple name, a slash, then the constant's name: API.user.login gives user/login.
	 */
	public static String build(Enum<?> api) {
		return api.getClass().getSimpleName() + "/" + api.toString();
	}
}
