package com.norvero.Resource;

/**
 * One record of Data/kinds_of_death.json, read by GameData.loadData. id is level * 100 + kind;
 * each Death reads time and gives the other fields its own meaning (a count, a speed, a time).
 */
public class DeathData {
	public int id;
	public float time;
	public int DoorNumber;
	public float TouchRunSpeed;
	public float MoveBackSpeed;
	public float WeakenSpeed;
}
