/*
 * Reads a JSON array from the internal file Data/<data> and wraps it as the kinds_of_death field,
 * so that libGDX Json can parse it into a GameData.
 */
package com.norvero.Resource;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.utils.Json;

import java.util.ArrayList;

public class GameData {
	public ArrayList<DeathData> kinds_of_death = new ArrayList<DeathData>();
	
	public static GameData loadData(String data){
		Json json = new Json();
		String str = Gdx.files.internal("Data/" + data).readString();
		return json.fromJson(GameData.class, "{kinds_of_death:" + str + "}");
	}
}
