/*
 * Reads employees from an XML resource with a pull parser. parseEmployees walks the whole
 * document, creating the result list at the employees element and handing each employee start tag
 * to parseEmployee, which consumes that element up to its end tag and returns the filled Employee.
 * Both methods log XML and I/O errors and return whatever they built so far, which may be null.
 */
package com.quatetro.android.data;

import android.content.res.XmlResourceParser;
import android.util.Log;

import java.io.IOException;
import java.text.ParseException;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class EmployeeLoader {

	public static ArrayList<Employee> parseEmployees(XmlResourceParser xpp){

		ArrayList<Employee> employees = null;
		try {
			// Steps past the initial event before the loop reads the current event type.
			xpp.next();
			int eventType = xpp.getEventType();
			while (eventType!= XmlPullParser.END_DOCUMENT){
				if(eventType == XmlPullParser.START_DOCUMENT) {
				} else if(eventType == XmlPullParser.START_TAG) {
					if (xpp.getName().equals("employees")){
						employees = new ArrayList<Employee>();
					}
					// Requires an employees element to come first, since the list is only created
					// there.
					if (xpp.getName().equals("employee")){
						employees.add(parseEmployee(xpp));
					}

				} 
				eventType = xpp.next();

			}

		} catch (XmlPullParserException e) {
			Log.e("HRAndroid", e.getMessage());            	


		} catch (IOException e) {
			Log.e("HRAndroid", e.getMessage());
		}
		
		return employees;

	}

	public static Employee parseEmployee(XmlResourceParser xpp){

		Employee employee = null;

		try {
			int eventType = xpp.getEventType();
			while (eventType!= XmlPullParser.END_DOCUMENT){
				if(eventType == XmlPullParser.START_DOCUMENT) {
				} else if(eventType == XmlPullParser.START_TAG) {
					if (xpp.getName().equals("employee")){
						employee= new Employee();
						// Built as lastName, firstName; a missing attribute shows up as the text
						// null.
						employee.setPresName(xpp.getAttributeValue(null, "lastName")+", "+xpp.getAttributeValue(null, "firstName"));
						employee.setMatcle(xpp.getAttributeValue(null, "matcle"));
						employee.setTitle(xpp.getAttributeValue(null, "title"));
						employee.setMail(xpp.getAttributeValue(null, "mail"));
						employee.setPhoneNumber(xpp.getAttributeValue(null, "phoneNumber"));
						employee.setAddress(xpp.getAttributeValue(null, "address"));
						employee.setIcon(xpp.getAttributeResourceValue("http://schemas.android.com/apk/res/android", "icon", 0));
					}else if (xpp.getName().equals("absence")){
						try {
							employee.addAbsence(xpp.getAttributeValue(null, "datdeb"), xpp.getAttributeValue(null, "datfin"), xpp.getAttributeValue(null, "motif"));
						} catch (ParseException e) {
							Log.e("HRAndroid", "empoyee absence", e);
						}
					}

				} else if(eventType == XmlPullParser.END_TAG) {
					if (xpp.getName().equals("employee")){
						// Stops on the employee end tag without advancing, so the next call in
						// parseEmployees moves past it.
						break;
					}
				}
				eventType = xpp.next();

			}

		} catch (XmlPullParserException e) {
			Log.e("HRAndroid", e.getMessage());


		} catch (IOException e) {
			Log.e("HRAndroid", e.getMessage());
		}

		return employee;
	}
}
