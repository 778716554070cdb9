/*
 * Models a video-chat REST response: an error string plus a nested ResponseContent object whose
 * fields Gson maps to same-named JSON keys. Each outer getter other than getError forwards to that
 * nested object, reading its private fields directly, so callers never handle ResponseContent
 * themselves. Every forwarding getter dereferences responseContent without a check, so all of them
 * throw NullPointerException when the response carried no content.
 */
package com.valvinia.mobile.bl.entities.videoChat;

import com.valvinia.mobile.bl.entities.rest.BnhpRestBaseResponseEntity;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class VideoChat extends BnhpRestBaseResponseEntity
{

	/**
	 * Nothing in this class assigns it, so it holds whatever deserialization puts there, or null.
	 */
	private ResponseContent responseContent;

	public String getError()
	{
		return  error;
	}

	/**
	 * Also never assigned in this class; getError returns null unless deserialization filled it,
	 * and it does not depend on responseContent.
	 */
	private String error;


	/**
	 * Goes through the inner getter, unlike its siblings; the boxed Integer may be null, and
	 * unboxing it to int would then throw NullPointerException.
	 */
	public Integer getMetegZminut()
	{
		return responseContent.getMetegZminut();
	}

	/**
	 * Typed Object, so Gson stores whatever JSON shape arrives: a number as Double, text as
	 * String, an object as a map; callers must check the runtime type before casting.
	 */
	public Object getKodBankai() {
		return responseContent.kodBankai;
	}

	public String getExtra() {
		return responseContent.extra;
	}

	/**
	 * Also Object, with the same rule: the runtime type follows the JSON value, not a date class.
	 */
	public Object getReceiveDateTime() {
		return responseContent.receiveDateTime;
	}

	/**
	 * Numeric-looking settings arrive as text; a caller needing a number must parse it, e.g.
	 * Integer.parseInt("3") gives 3, and handle null or non-numeric strings itself.
	 */
	public String getMaxTries() {
		return responseContent.maxTries;
	}

	public String getQueryInterval() {
		return responseContent.queryInterval;
	}

	public String getTimeLimitForQueriesPeriod() {
		return responseContent.timeLimitForQueriesPeriod;
	}

	public String getNotAvailableHeader() {
		return responseContent.notAvailableHeader;
	}

	public String getNotAvailableBody() {
		return responseContent.notAvailableBody;
	}

	public String getNotAvailableFooter() {
		return responseContent.notAvailableFooter;
	}

	public String getErrorHeader() {
		return responseContent.errorHeader;
	}

	public String getErrorBody() {
		return responseContent.errorBody;
	}

	public String getScreenIndication() {
		return responseContent.screenIndication;
	}

	/**
	 * Integer rather than int, so an absent key yields null instead of 0.
	 */
	public Integer getProfile() {
		return responseContent.profile;
	}

	public String getPassword() {
		return responseContent.password;
	}

	public String getLang() {
		return responseContent.lang;
	}

	public String getUrl() {
		return responseContent.url;
	}

	public String getSnapper() {
		return responseContent.snapper;
	}

	public String getWowzaBroadcast() {
		return responseContent.wowzaBroadcast;
	}

	public String getWowzaRecieve() {
		return responseContent.wowzaRecieve;
	}

	public String getWowzaRecieveAndroid() {
		return responseContent.wowzaRecieveAndroid;
	}

	public String getWowzaBroadcastAndroid() {
		return responseContent.wowzaBroadcastAndroid;
	}

	/**
	 * Non-static inner class, so each instance belongs to an enclosing VideoChat; Java lets the
	 * outer class read its private fields, which the forwarding getters rely on.
	 */
	public class ResponseContent
	{
		@SerializedName("metegZminut")
		@Expose
		private Integer metegZminut;

		public Integer getMetegZminut()
		{
			return metegZminut;
		}

		@SerializedName("kodBankai")
		@Expose
		private Object kodBankai;
		@SerializedName("extra")
		@Expose
		private String extra;
		@SerializedName("receiveDateTime")
		@Expose
		private Object receiveDateTime;
		@SerializedName("maxTries")
		@Expose
		private String maxTries;
		@SerializedName("queryInterval")
		@Expose
		private String queryInterval;
		@SerializedName("timeLimitForQueriesPeriod")
		@Expose
		private String timeLimitForQueriesPeriod;
		@SerializedName("notAvailableHeader")
		@Expose
		private String notAvailableHeader;
		@SerializedName("notAvailableBody")
		@Expose
		private String notAvailableBody;
		@SerializedName("notAvailableFooter")
		@Expose
		private String notAvailableFooter;
		@SerializedName("errorHeader")
		@Expose
		private String errorHeader;
		@SerializedName("errorBody")
		@Expose
		private String errorBody;
		@SerializedName("screenIndication")
		@Expose
		private String screenIndication;
		@SerializedName("profile")
		@Expose
		private Integer profile;
		@SerializedName("password")
		@Expose
		private String password;
		@SerializedName("lang")
		@Expose
		private String lang;
		@SerializedName("url")
		@Expose
		private String url;
		@SerializedName("snapper")
		@Expose
		private String snapper;
		@SerializedName("wowzaBroadcast")
		@Expose
		private String wowzaBroadcast;
		@SerializedName("wowzaRecieve")
		@Expose
		private String wowzaRecieve;
		@SerializedName("wowzaRecieveAndroid")
		@Expose
		private String wowzaRecieveAndroid;
		@SerializedName("wowzaBroadcastAndroid")
		@Expose
		private String wowzaBroadcastAndroid;

		public Object getKodBankai() {
			return kodBankai;
		}

		public String getExtra() {
			return extra;
		}

		public Object getReceiveDateTime() {
			return receiveDateTime;
		}

		public String getMaxTries() {
			return maxTries;
		}

		public String getQueryInterval() {
			return queryInterval;
		}

		public String getTimeLimitForQueriesPeriod() {
			return timeLimitForQueriesPeriod;
		}

		public String getNotAvailableHeader() {
			return notAvailableHeader;
		}

		public String getNotAvailableBody() {
			return notAvailableBody;
		}

		public String getNotAvailableFooter() {
			return notAvailableFooter;
		}

		public String getErrorHeader() {
			return errorHeader;
		}

		public String getErrorBody() {
			return errorBody;
		}

		public String getScreenIndication() {
			return screenIndication;
		}

		public Integer getProfile() {
			return profile;
		}

		public String getPassword() {
			return password;
		}

		public String getLang() {
			return lang;
		}

		public String getUrl() {
			return url;
		}

		public String getSnapper() {
			return snapper;
		}

		public String getWowzaBroadcast() {
			return wowzaBroadcast;
		}

		public String getWowzaRecieve() {
			return wowzaRecieve;
		}

		public String getWowzaRecieveAndroid() {
			return wowzaRecieveAndroid;
		}

		public String getWowzaBroadcastAndroid() {
			return wowzaBroadcastAndroid;
		}

	}
}
