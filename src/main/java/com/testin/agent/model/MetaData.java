/*
 * A pending log read back by DBHelper, turned into JSON holding its type and data.
 */
package com.testin.agent.model;

import org.json.JSONObject;

public class MetaData {
	private String type;
	private String data;

	public void setType(String type) {
		this.type = type;
	}

	public void setData(String data) {
		this.data = data;
	}

	public JSONObject toJson() {
		try {
			// data goes in as a string, so its JSON text ends up escaped inside the object rather
			// than nested. A null value drops that key.
			return new JSONObject().put("type", type).put("data", data);
		} catch (Exception e) {
			return new JSONObject();
		}
	}
}
