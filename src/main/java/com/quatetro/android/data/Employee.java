/*
 * Serializable employee record holding contact data, an avatar image and a list of absences.
 * Absences are added through addAbsence, which parses ISO date strings via Utils.isoDateFormat and
 * creates the list on first use, so getAbsences returns null until the first one is added. The
 * inner Absence class can turn itself into an all-day calendar Event, taking its title from the
 * enclosing employee's matcle. getImage decodes the stored byte array when present and otherwise
 * falls back to a bundled drawable.
 */
package com.quatetro.android.data;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.format.Time;

import com.quatetro.android.R;
import com.quatetro.android.Utils;
import com.quatetro.android.widgets.calendar.Event;

import java.io.Serializable;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Date;

public class Employee implements Serializable{
	
	private int icon;

	public String getPhoneNumber() {
		return phoneNumber;
	}

	public void setPhoneNumber(String phoneNumber) {
		this.phoneNumber = phoneNumber;
	}

	public String getMail() {
		return mail;
	}

	public void setMail(String mail) {
		this.mail = mail;
	}

	private String title;
	private String mail;
	private String phoneNumber;
	private int nudoss;
	private String presName;
	/**
	 * Raw encoded image bytes, decoded on each getImage call rather than cached.
	 */
	private byte[] bitmap;
	private String matcle;
	private String address;
	private ArrayList<Absence> absences;
	
	public int getIcon() {
		return icon;
	}

	public void setIcon(int icon) {
		this.icon = icon;
	}

	public void setBitmap(byte[] bitmap) {
		this.bitmap = bitmap;
	}

	public byte[] getBitmap() {
		return bitmap;
	}

	public String getMatcle() {
		return matcle;
	}

	public void setMatcle(String matcle) {
		this.matcle = matcle;
	}

	public void setPresName(String presName) {
		this.presName = presName;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getPresName() {
		return presName;
	}

	/**
	 * Decodes a fresh Bitmap on every call; Resources is only used for the fallback drawable when
	 * no bytes are stored.
	 */
	public Bitmap getImage(Resources res) {
		if (bitmap != null){ 
			return BitmapFactory.decodeByteArray(bitmap, 0, bitmap.length);
		}else{
			return BitmapFactory.decodeResource(res, R.drawable.unknown);
		}
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public ArrayList<Absence> getAbsences() {
		return absences;
	}

	public int getNudoss() {
		return nudoss;
	}

	public void setNudoss(int nudoss) {
		this.nudoss = nudoss;
	}
	

	/**
	 * If either date string fails to parse, ParseException is thrown before the list is touched,
	 * so a bad absence is never added.
	 */
	public Absence addAbsence(String datdeb, String datfin, String motif) throws ParseException{
		Absence absence = this.new Absence(datdeb, datfin, motif);
		if (absences == null){
			absences = new ArrayList<Absence>();
		}
		absences.add(absence);
		return absence;
	}
	
	public class Absence implements Serializable{
		private 	Date datdeb ;
		private 	Date datfin;
		private 	String motif;


		public Absence(){}
		public Date getDatdeb() {
			return datdeb;
		}
		public void setDatdeb(Date datdeb) {
			this.datdeb = datdeb;
		}
		public Date getDatfin() {
			return datfin;
		}
		public void setDatfin(Date datfin) {
			this.datfin = datfin;
		}
		public String getMotif() {
			return motif;
		}
		public void setMotif(String motif) {
			this.motif = motif;
		}
		
		/**
		 * startDay and endDay are Julian day numbers computed from the begin and end dates with
		 * the device time zone offset, read after normalize(true); start and end millis are zeroed
		 * because the event is all-day.
		 */
		public Event getAsEvent(){
			Event ev = new Event();
			ev.allDay = true;
			ev.title = "ev"+ getMatcle();
			Time mViewCalendar = new Time();
			mViewCalendar.set(getDatdeb().getTime());
			ev.startDay = Time.getJulianDay(mViewCalendar.normalize(true), mViewCalendar.gmtoff);
			mViewCalendar.set(getDatfin().getTime());
			ev.endDay = Time.getJulianDay(mViewCalendar.normalize(true), mViewCalendar.gmtoff);
			ev.setStartMillis(0);
			ev.setEndMillis(0);
			return ev;
		}
		
		public Absence(Date datdeb, Date datfin, String motif) {
			super();
			this.datdeb = datdeb;
			this.datfin = datfin;
			this.motif = motif;
		}
		public Absence(String datdeb, String datfin, String motif) throws ParseException {
			this(Utils.isoDateFormat.parse(datdeb), Utils.isoDateFormat.parse(datfin), motif);
		}		
	}
	
	
}
